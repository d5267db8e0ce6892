/*
 * Persists pairs of manufacturerId and iBeaconUuid in Realm, with iBeaconUuid as the primary key,
 * and keeps one static list of them in memory. getAllDevices queries Realm only while that list is
 * null and afterwards returns the same list to every caller. saveDevices replaces the stored set
 * inside a single transaction and, only after the commit succeeds, makes the caller's list the new
 * cache. equals and toString read both fields through the realmGet$ accessors.
 */
package app.store;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.app_store_AvailableDeviceRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import app.dialog2.Logger;

import java.util.Arrays;
import java.util.List;

public class AvailableDeviceRecord extends RealmObject implements app_store_AvailableDeviceRecordRealmProxyInterface {
    public String manufacturerId;
    @PrimaryKey
    public String iBeaconUuid;

    /**
     * Shared by all threads and Realm instances. It starts as null and is never set back to null,
     * so once a read or save succeeds, later getAllDevices calls skip the database.
     */
    private static volatile List<AvailableDeviceRecord> cachedDevices = null;

    public AvailableDeviceRecord(){
        // Realm's generated proxy subclasses need their object context injected when constructed.
        // Plain instances built with new skip this step.
        if (this instanceof RealmObjectProxy){
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null when realm is null or on failure. Otherwise it returns the cached list, or the
     * query result passed through realm.copyFromRealm.
     */
    static public List<AvailableDeviceRecord> getAllDevices(Realm realm){
        if (null==realm){
            return null;
        }
        Logger.d("AvailableDevice getAll check cache|"+
                (cachedDevices ==null ? "null":Arrays.toString(cachedDevices.toArray()))
        );
        // A cache hit returns the same list instance to every caller.
        if (cachedDevices!=null){
            return cachedDevices;
        }
        try {
            RealmQuery<AvailableDeviceRecord> query =realm.where(AvailableDeviceRecord.class);
            List deviceList=query.findAll();
            if (deviceList !=null){
                Logger.d("AvailableDevice getAll size|"+deviceList.size());
                Logger.d("AvailableDevice getAll read|"+Arrays.toString(deviceList.toArray()));
                // copyFromRealm makes unmanaged copies, so the cached list stays readable after
                // this realm is closed.
                cachedDevices =realm.copyFromRealm(deviceList);
            }
            // If findAll returned null, the cache is left as it was, so null is returned on a
            // first call.
            return cachedDevices;
        }catch (Exception e){
            Logger.e("",e);
            return null;
        }
    }
    // Deletes stored devices not in deviceList, then writes deviceList and caches it.
    static public void saveDevices(Realm realm ,List<AvailableDeviceRecord> deviceList){

        if (null==realm){
            return;
        }
        try {
            realm.beginTransaction();
            RealmQuery<AvailableDeviceRecord> query =realm.where(AvailableDeviceRecord.class);

            // Each pass appends NOT(manufacturerId equals x AND iBeaconUuid equals y), so the
            // query matches stored rows that equal none of the given pairs. For example, with
            // [(A,u1),(B,u2)], a stored (A,u3) matches and is deleted. An empty list adds no
            // condition, so every row is deleted. A null list throws here, and the catch cancels
            // the transaction.
            for (AvailableDeviceRecord device : deviceList){
                query
                        .not()
                        .beginGroup()
                        .equalTo("manufacturerId",device.realmGet$manufacturerId())
                        .and()
                        .equalTo("iBeaconUuid",device.realmGet$iBeaconUuid())
                        .endGroup();
                query.and();
            }

            RealmResults results= query.findAll();
            Logger.d("AvailableDevice check deleted");
            for (Object device : results){
                Logger.d("AvailableDevice set deleted|"+device);
            }
            // Deleting and writing share one transaction, so a failure later in the block rolls
            // back the deletions too.
            results.deleteAllFromRealm();
            Logger.d("AvailableDevice set size|"+deviceList.size());
            Logger.d("AvailableDevice set write|"+Arrays.toString(deviceList.toArray()));
            if (deviceList.size()>0){
                // The write upserts by the primary key iBeaconUuid, so an existing row with the
                // same UUID takes the new manufacturerId.
                realm.copyToRealmOrUpdate(deviceList);
            }
            realm.commitTransaction();
            // Reached only after a successful commit, so the cache keeps its old value when the
            // save fails.
            cachedDevices =deviceList;
        }catch (Exception e){
            // The transaction may not be open if beginTransaction itself threw, so cancel is
            // guarded.
            if (realm.isInTransaction()){
                realm.cancelTransaction();
            }
            Logger.e("",e);
        }
    }

    public String getManufacturerId() {
        return realmGet$manufacturerId();
    }

    public void setManufacturerId(String manufacturerId) {
        realmSet$manufacturerId(manufacturerId);
    }

    public String getIBeaconUuid() {
        return realmGet$iBeaconUuid();
    }

    public void setIBeaconUuid(String iBeaconUuid) {
        realmSet$iBeaconUuid(iBeaconUuid);
    }

    /**
     * The UUID hex that BleScanner matches in the manufacturer data after the iBeacon header.
     */
    public String getFilterData() {
        return realmGet$iBeaconUuid();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof AvailableDeviceRecord)) {
            return false;
        }

        AvailableDeviceRecord bd = (AvailableDeviceRecord)obj;

        // Two records are equal only when both fields are non-null on this record and match the
        // other record's. A record with a null field is therefore not equal even to itself.
        return  ( this.realmGet$manufacturerId() != null &&
                this.realmGet$manufacturerId().equals(bd.realmGet$manufacturerId()) &&
                this.realmGet$iBeaconUuid() != null &&
                this.realmGet$iBeaconUuid().equals(bd.realmGet$iBeaconUuid()) );
    }

    @Override
    public void realmSet$manufacturerId(String realmGet$manufacturerId) {
        this.manufacturerId = realmGet$manufacturerId;
    }

    @Override
    public String realmGet$manufacturerId() {
        return this.manufacturerId;
    }

    @Override
    public void realmSet$iBeaconUuid(String realmGet$iBeaconUuid) {
        this.iBeaconUuid = realmGet$iBeaconUuid;
    }

    @Override
    public String toString(){
        // String concatenation prints null fields as "null", giving "manufacturerId|iBeaconUuid",
        // the form seen in the Logger lines above.
        return ""+realmGet$manufacturerId()+"|"+realmGet$iBeaconUuid();
    }

    @Override
    public String realmGet$iBeaconUuid() {
        return this.iBeaconUuid;
    }
}
