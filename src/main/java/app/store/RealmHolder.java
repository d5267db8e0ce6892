/*
 * Pairs a Realm with the time it was last set, so RealmProvider can age it out.
 */
package app.store;

import io.realm.Realm;

public class RealmHolder {
    private long timestamp =0L;
    private Realm realm;

    public Realm getRealm() {
        return realm;
    }

    public void setRealm(Realm realm) {
        this.realm = realm;
        this.timestamp =System.currentTimeMillis();
    }

    public long getTimestamp(){
        return timestamp;
    }
}
