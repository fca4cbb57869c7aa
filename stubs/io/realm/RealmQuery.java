// Stand-in for Realm's io.realm.RealmQuery (Realm cannot run on the JVM; see Realm.java).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Query over the stored objects of one class. Conditions compare a field's value by its text,
 * String.valueOf(value), and take text only for text fields; a path may go through links and
 * lists ("make.id", "refills.id"), and a list matches when any of its elements does. Conditions
 * joined without {@link #or()} must all hold; {@link #or()} starts another group of such
 * conditions.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    // OR of groups, each group the AND of its conditions
    private final List<List<Condition>> groups = new ArrayList<List<Condition>>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<E>();
        for (E object : Realm.stored(clazz)) {
            if (matches(object)) {
                matches.add(object);
            }
        }
        return new RealmResults<E>(clazz, matches);
    }

    public E findFirst() {
        for (E object : Realm.stored(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    /** The highest value of a numeric field among the matching objects, null when none match. */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E object : findAll()) {
            Number value = (Number) Realm.get(field, object);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    /**
     * @throws IllegalArgumentException when a text is given for a number field or a number for a text field
     */
    private RealmQuery<E> addCondition(String path, Object value) {
        List<Field> fields = resolve(path);
        if ((value instanceof String) != (fields.get(fields.size() - 1).getType() == String.class)) {
            throw new IllegalArgumentException("Field '" + path + "': type mismatch.");
        }
        groups.get(groups.size() - 1).add(new Condition(fields, String.valueOf(value)));
        return this;
    }

    /**
     * Finds the fields a dotted path goes through.
     * @throws IllegalArgumentException when a field does not exist or a non-final step is no link or list
     */
    private List<Field> resolve(String path) {
        List<Field> fields = new ArrayList<Field>();
        Class<?> current = clazz;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            if (current == null) {
                throw new IllegalArgumentException("Invalid query: '" + names[i - 1]
                    + "' in '" + path + "' is not a link or a list");
            }
            Field field = Realm.field(current, names[i]);
            fields.add(field);
            current = Realm.linkedClass(field);
        }
        return fields;
    }

    private boolean matches(E object) {
        boolean anyCondition = false;
        for (List<Condition> group : groups) {
            if (group.isEmpty()) {
                continue;
            }
            anyCondition = true;
            boolean all = true;
            for (Condition condition : group) {
                if (!matches(object, condition.fields, 0, condition.text)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return !anyCondition;
    }

    private static boolean matches(Object object, List<Field> fields, int index, String text) {
        Object value = Realm.get(fields.get(index), object);
        if (index == fields.size() - 1) {
            return text.equals(String.valueOf(value));
        }
        if (value instanceof RealmList) {
            for (Object element : (RealmList<?>) value) {
                if (element != null && matches(element, fields, index + 1, text)) {
                    return true;
                }
            }
            return false;
        }
        return value != null && matches(value, fields, index + 1, text);
    }

    private static class Condition {
        final List<Field> fields;
        final String text;

        Condition(List<Field> fields, String text) {
            this.fields = fields;
            this.text = text;
        }
    }
}
