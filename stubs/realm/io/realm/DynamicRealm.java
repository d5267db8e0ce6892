// Stand-in for Realm's io.realm.DynamicRealm: what a migration reads; an in-memory store is never at an older version, so none runs.
package io.realm;

public class DynamicRealm {
    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
