// Stand-in for Realm's io.realm.RealmResults (Realm cannot run on the JVM; see Realm.java).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Result of a query: the stored instances that matched, in insertion order.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Class<E> clazz;

    RealmResults(Class<E> clazz, Collection<E> objects) {
        super(objects);
        this.clazz = clazz;
    }

    /**
     * Returns these results ordered by the value of a field.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        final Field field = Realm.field(clazz, fieldName);
        List<E> sorted = new ArrayList<E>(this);
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                Comparable va = (Comparable) Realm.get(field, a);
                Comparable vb = (Comparable) Realm.get(field, b);
                if (va == null || vb == null) {
                    return va == null ? (vb == null ? 0 : -1) : 1;
                }
                return va.compareTo(vb);
            }
        };
        Collections.sort(sorted, sortOrder == Sort.DESCENDING
            ? Collections.reverseOrder(comparator) : comparator);
        return new RealmResults<E>(clazz, sorted);
    }

    /**
     * Deletes every object of these results from the store (see {@link RealmObject#deleteFromRealm()}).
     * @return {@code true} when any of them was still stored
     */
    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        for (E object : this) {
            deleted |= Realm.delete(object);
        }
        clear();
        return deleted;
    }
}
