// Stand-in for the accessor interface Realm's annotation processor generates for app.store.MasterRecord.
package io.realm;

public interface app_store_MasterRecordRealmProxyInterface {
    String realmGet$spotId();

    void realmSet$spotId(String value);

    String realmGet$entityNumber();

    void realmSet$entityNumber(String value);

    String realmGet$identifier();

    void realmSet$identifier(String value);

    byte[] realmGet$mapBytes();

    void realmSet$mapBytes(byte[] value);

    String realmGet$detail();

    void realmSet$detail(String value);

    String realmGet$label();

    void realmSet$label(String value);

    String realmGet$note();

    void realmSet$note(String value);

    long realmGet$timestamp();

    void realmSet$timestamp(long value);
}
