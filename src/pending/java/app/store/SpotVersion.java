package app.store;

import io.realm.d1_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * version holds the idDiv written by replaceSpotVersions, which never stores -1. A -1 from
 * findSpotVersion therefore means no matching row or a failed lookup.
 */
public class SpotVersion extends RealmObject implements d1_2 {
    protected String spotid;
    protected int version;

    public SpotVersion() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getVersion() {
        return v();
    }

    public void setVersion(int version) {
        i(version);
    }

    public void setSpotId(String spotId) {
        b(spotId);
    }

    @Override
    public String a() {
        return spotid;
    }

    @Override
    public void b(String value) {
        spotid = value;
    }

    @Override
    public void i(int v) {
        version = v;
    }

    @Override
    public int v() {
        return version;
    }
}
