// Stand-in for the accessor interface Realm's annotation processor generates for app.store.SpotRecord.
package io.realm;

public interface app_store_SpotRecordRealmProxyInterface {
    String realmGet$spotid();

    void realmSet$spotid(String value);

    String realmGet$entityNumber();

    void realmSet$entityNumber(String value);

    String realmGet$spotName();

    void realmSet$spotName(String value);
}
