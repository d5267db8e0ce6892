// Stand-in for Realm's io.realm.RealmQuery: equalTo, in, not, groups and and() over the in-memory rows, matched by field name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Open groups, innermost first; the conditions of a group must all hold. */
    private final Deque<List<Predicate<Object>>> groups = new ArrayDeque<>();
    private final Deque<Boolean> groupNegated = new ArrayDeque<>();
    private boolean negateNext;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        final Field field = Realm.field(clazz, fieldName);
        final boolean sensitive = casing == Case.SENSITIVE;
        return add(row -> {
            Object stored = Realm.get(field, row);
            if (value == null || stored == null) {
                return value == stored;
            }
            return sensitive ? value.equals(stored) : value.equalsIgnoreCase(stored.toString());
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        final Field field = Realm.field(clazz, fieldName);
        return add(row -> {
            Object stored = Realm.get(field, row);
            for (String value : values) {
                if (value == null ? stored == null : value.equals(stored)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Negates the next condition or group. */
    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    /** Conditions are joined with and by default. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groupNegated.push(negateNext);
        negateNext = false;
        groups.push(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groupNegated.isEmpty()) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        final List<Predicate<Object>> group = groups.pop();
        negateNext = groupNegated.pop();
        return add(row -> matches(group, row));
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (Object row : realm.rows(clazz)) {
            if (matches(groups.getLast(), row)) {
                found.add(clazz.cast(row));
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        groups.peek().add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    private static boolean matches(List<Predicate<Object>> conditions, Object row) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }
}
