// Stand-in for Realm's io.realm.RealmSchema: what a migration changes; stored rows take their fields from the model classes.
package io.realm;

public class RealmSchema {
    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema();
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema();
    }
}
