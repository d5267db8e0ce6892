// Stand-in for Realm's io.realm.RealmResults: the rows a query found, which can be deleted from the in-memory store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isValid() {
        return true;
    }

    public boolean deleteAllFromRealm() {
        realm.delete(clazz, new ArrayList<>(rows));
        boolean deleted = !rows.isEmpty();
        rows.clear();
        return deleted;
    }
}
