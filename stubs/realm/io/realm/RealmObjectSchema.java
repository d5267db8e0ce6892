// Stand-in for Realm's io.realm.RealmObjectSchema: field changes of a migration, which the in-memory rows do not need.
package io.realm;

public class RealmObjectSchema {
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }
}
