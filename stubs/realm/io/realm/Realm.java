// Stand-in for Realm's Java database (io.realm.Realm): an in-memory store, one per file name, with the members this app calls.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<String, Store> stores = new HashMap<>();

    private final Store store;
    private Map<Class<?>, List<Object>> undo;

    /** The tables of one realm file, shared by every instance opened on it. */
    static class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();

        synchronized List<Object> table(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            Store store = stores.get(configuration.name);
            if (store == null) {
                store = new Store();
                stores.put(configuration.name, store);
            }
            return new Realm(store);
        }
    }

    /** Nothing is kept on disk, so there is nothing to compact. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public void close() {
        if (isInTransaction()) {
            cancelTransaction();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store.writeLock.lock();
        synchronized (store) {
            undo = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : store.tables.entrySet()) {
                undo.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        undo = null;
        store.writeLock.unlock();
    }

    /** Puts back the rows that were added or deleted since beginTransaction. */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.tables.clear();
            store.tables.putAll(undo);
        }
        undo = null;
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return undo != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        synchronized (store) {
            store.table(clazz).add(object);
        }
        return object;
    }

    /** Stores a copy of the object, replacing the row with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        E copy = copy(object);
        Object keyValue = get(key, copy);
        synchronized (store) {
            List<Object> table = store.table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                Object row = table.get(i);
                if (keyValue == null ? get(key, row) == null : keyValue.equals(get(key, row))) {
                    table.set(i, copy);
                    return copy;
                }
            }
            table.add(copy);
        }
        return copy;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /** Detached copies: later changes to them do not reach the store. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    List<Object> rows(Class<?> clazz) {
        synchronized (store) {
            return new ArrayList<>(store.table(clazz));
        }
    }

    void delete(Class<?> clazz, List<?> rows) {
        checkInTransaction();
        synchronized (store) {
            List<Object> table = store.table(clazz);
            for (Object row : rows) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == row) {
                        table.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        E copy = (E) newInstance(object.getClass());
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(copy, field.get(object));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return copy;
    }
}
