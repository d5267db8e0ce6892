// Stand-in for Realm's io.realm.RealmMigration: the app's upgrade step for an older schema.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
