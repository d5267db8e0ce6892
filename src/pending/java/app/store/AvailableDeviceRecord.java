package app.store;

import io.realm.RealmQuery;
import io.realm.b0_2;
import io.realm.internal.p_2;
import io.realm.o0_2;
import io.realm.r0_2;
import io.realm.x0_2;

import logging.Logger;

import java.util.Arrays;
import java.util.List;

public class AvailableDeviceRecord extends o0_2 implements x0_2 {
    public String manufacturerId;
    public String iBeaconUuid;

    /**
     * Shared by all threads. Once it is non-null, getAllDevices returns it, and saveDevices
     * replaces it.
     */
    private static volatile List<AvailableDeviceRecord> cachedDevices = null;

    public AvailableDeviceRecord(){
        if (this instanceof p_2){
            ((p_2)this).z();
        }
    }

    /**
     * Returns null when realm is null or on failure. Otherwise it returns the cached list, or the
     * query result passed through realm.w0.
     */
    static public List<AvailableDeviceRecord> getAllDevices(b0_2 realm){
        if (null==realm){
            return null;
        }
        Logger.d("AvailableDevice getAll check cache|"+
                (cachedDevices ==null ? "null":Arrays.toString(cachedDevices.toArray()))
        );
        // A hit ignores which realm was passed and skips the query.
        if (cachedDevices!=null){
            return cachedDevices;
        }
        try {
            RealmQuery<AvailableDeviceRecord> query =realm.Q0(AvailableDeviceRecord.class);
            List deviceList=query.j();
            if (deviceList !=null){
                Logger.d("AvailableDevice getAll size|"+deviceList.size());
                Logger.d("AvailableDevice getAll read|"+Arrays.toString(deviceList.toArray()));
                cachedDevices =realm.w0(deviceList);
            }
            // Still null if the query returned null.
            return cachedDevices;
        }catch (Exception e){
            Logger.e("",e);
            return null;
        }
    }
    // Deletes stored devices not in deviceList, then writes deviceList and caches it.
    static public void saveDevices(b0_2 realm ,List<AvailableDeviceRecord> deviceList){

        if (null==realm){
            return;
        }
        try {
            realm.a();
            RealmQuery<AvailableDeviceRecord> query =realm.Q0(AvailableDeviceRecord.class);

            // Adds one condition group per device on both manufacturerId and iBeaconUuid. An empty
            // deviceList adds none.
            for (AvailableDeviceRecord device : deviceList){
                query
                        .q()
                        .c()
                        .h("manufacturerId",device.q())
                        .b()
                        .h("iBeaconUuid",device.w())
                        .f();
                query.b();
            }

            r0_2 results= query.j();
            Logger.d("AvailableDevice check deleted");
            for (Object device : results){
                Logger.d("AvailableDevice set deleted|"+device);
            }
            results.c();
            Logger.d("AvailableDevice set size|"+deviceList.size());
            Logger.d("AvailableDevice set write|"+Arrays.toString(deviceList.toArray()));
            // An empty list writes nothing, but the cache below is still set to it.
            if (deviceList.size()>0){
                realm.A0(deviceList);
            }
            // Caches the caller's own list, so later changes to it show up in getAllDevices.
            cachedDevices =deviceList;
            realm.n();
        }catch (Exception e){
            Logger.e("",e);
        }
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

        // Equal only when both ids are non-null and match. A record with a null id equals nothing,
        // not even itself.
        return  ( this.q() != null &&
                this.q().equals(bd.q()) &&
                this.w() != null &&
                this.w().equals(bd.w()) );
    }

    @Override
    public void n(String realmGet$manufacturerId) {
        this.manufacturerId = realmGet$manufacturerId;
    }

    @Override
    public String q() {
        return this.manufacturerId;
    }

    @Override
    public void r(String realmGet$iBeaconUuid) {
        this.iBeaconUuid = realmGet$iBeaconUuid;
    }

    @Override
    public String toString(){
        // Prints as manufacturerId|iBeaconUuid. A null id prints as "null".
        return ""+q()+"|"+w();
    }

    @Override
    public String w() {
        return this.iBeaconUuid;
    }
}
