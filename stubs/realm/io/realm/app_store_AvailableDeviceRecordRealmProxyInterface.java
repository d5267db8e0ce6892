// Stand-in for the accessor interface Realm's annotation processor generates for app.store.AvailableDeviceRecord.
package io.realm;

public interface app_store_AvailableDeviceRecordRealmProxyInterface {
    String realmGet$manufacturerId();

    void realmSet$manufacturerId(String value);

    String realmGet$iBeaconUuid();

    void realmSet$iBeaconUuid(String value);
}
