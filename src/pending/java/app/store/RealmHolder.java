package app.store;

import io.realm.b0_2;

public class RealmHolder {
    private long timestamp =0L;
    private b0_2 realm;

    public b0_2 getRealm() {
        return realm;
    }

    public void setRealm(b0_2 realm) {
        this.realm = realm;
        // Each new realm restarts the age that RealmProvider compares with cacheTimeoutMs.
        this.timestamp =System.currentTimeMillis();
    }

    public long getTimestamp(){
        return timestamp;
    }
}
