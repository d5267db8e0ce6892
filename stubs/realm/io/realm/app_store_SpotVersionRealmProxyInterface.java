// Stand-in for the accessor interface Realm's annotation processor generates for app.store.SpotVersion.
package io.realm;

public interface app_store_SpotVersionRealmProxyInterface {
    String realmGet$spotid();

    void realmSet$spotid(String value);

    int realmGet$version();

    void realmSet$version(int value);
}
