/*
 * Stores an int version per spot id. replaceSpotVersions clears and rebuilds the whole table from
 * UnusableId entries, storing idDiv as the version. findSpotVersion reads the first row whose
 * spotid matches and returns -1 when none does.
 */
package app.store;

import io.realm.app_store_SpotVersionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class SpotVersion extends RealmObject implements app_store_SpotVersionRealmProxyInterface {
    protected String spotid;
    /**
     * replaceSpotVersions skips entries whose idDiv is -1, so the -1 that findSpotVersion returns
     * does not collide with rows written there.
     */
    protected int version;

    public SpotVersion() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    public void setSpotId(String spotId) {
        realmSet$spotid(spotId);
    }

    @Override
    public String realmGet$spotid() {
        return spotid;
    }

    @Override
    public void realmSet$spotid(String value) {
        spotid = value;
    }

    @Override
    public void realmSet$version(int v) {
        version = v;
    }

    @Override
    public int realmGet$version() {
        return version;
    }
}
