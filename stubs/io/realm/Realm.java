// Stand-in for Realm (io.realm.Realm). Realm cannot run on the JVM: its AAR carries an
// Android-only native library and needs Realm's Gradle bytecode transformer. This is a small
// working object store with only the members this project calls.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One store shared by every instance: for each model class its stored objects in insertion
 * order, keyed by the value of their {@link PrimaryKey} field. Queries return the stored
 * instances themselves. After {@link #init(File)} every committed transaction writes the whole
 * store to the data file; before it the store lives in memory only.
 */
public class Realm {

    /**
     * Work done inside {@link #executeTransaction(Transaction)}.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();
    private static final ThreadLocal<Boolean> IN_TRANSACTION = new ThreadLocal<Boolean>();

    private static LinkedHashMap<Class<?>, ArrayList<RealmObject>> store =
        new LinkedHashMap<Class<?>, ArrayList<RealmObject>>();
    private static File dataFile;

    private Realm() {
    }

    /**
     * Places the store in a data file: the store is replaced by the file's contents (empty when
     * the file does not exist), and every later commit writes the store to it.
     */
    @SuppressWarnings("unchecked")
    public static void init(File file) {
        synchronized (LOCK) {
            dataFile = file;
            if (!file.exists()) {
                store = new LinkedHashMap<Class<?>, ArrayList<RealmObject>>();
                return;
            }
            try (ObjectInputStream in = new ObjectInputStream(
                new BufferedInputStream(new FileInputStream(file)))) {
                store = (LinkedHashMap<Class<?>, ArrayList<RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read Realm file " + file, e);
            }
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(clazz);
    }

    public void beginTransaction() {
        IN_TRANSACTION.set(Boolean.TRUE);
    }

    /**
     * Ends the write transaction of this thread and writes the store to the data file, if placed.
     */
    public void commitTransaction() {
        checkInTransaction();
        IN_TRANSACTION.remove();
        synchronized (LOCK) {
            if (dataFile != null) {
                write(dataFile);
            }
        }
    }

    /**
     * Runs the transaction and commits it; when it throws, the transaction is ended unwritten.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            IN_TRANSACTION.remove();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores the object, or, when one of its class and primary key is stored, copies the object's
     * field values into the stored one. Linked objects and list elements are stored the same way
     * and the fields and lists then point at the stored instances.
     * @return the stored instance
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        synchronized (LOCK) {
            return (E) upsert(object, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    /**
     * @return a detached deep copy of the object
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            synchronized (LOCK) {
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(realmObject);
                out.close();
            }
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (E) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy " + realmObject, e);
        }
    }

    /**
     * Stores and returns a new object of the class with the given primary key value.
     * @throws IllegalArgumentException when the class has no primary key or the key is already stored
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field primaryKey = primaryKey(clazz);
        if (primaryKey == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        Object key = primaryKeyValue;
        if (primaryKey.getType() == int.class || primaryKey.getType() == Integer.class) {
            key = primaryKeyValue instanceof Number ? ((Number) primaryKeyValue).intValue()
                : Integer.valueOf(String.valueOf(primaryKeyValue));
        } else if (primaryKey.getType() == String.class) {
            key = String.valueOf(primaryKeyValue);
        }
        synchronized (LOCK) {
            List<RealmObject> table = table(clazz);
            if (findByKey(table, primaryKey, key) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
            E object;
            try {
                object = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
            }
            set(primaryKey, object, key);
            for (Field field : fields(clazz)) {
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    set(field, object, new RealmList<Object>());
                }
            }
            table.add(object);
            return object;
        }
    }

    /**
     * Leaves the instance usable: all instances share the one store, which holds nothing per instance.
     */
    public void close() {
        // nothing is held per instance; callers keep using an instance after closing it
    }

    // ---- store internals, also used by RealmQuery, RealmResults and RealmObject ----

    static <E extends RealmObject> List<E> stored(Class<E> clazz) {
        synchronized (LOCK) {
            List<E> objects = new ArrayList<E>();
            List<RealmObject> table = store.get(clazz);
            if (table != null) {
                for (RealmObject object : table) {
                    objects.add(clazz.cast(object));
                }
            }
            return objects;
        }
    }

    /**
     * Removes the stored object from the store and from every list of every stored object, and
     * sets every link to it to null.
     * @return {@code false} when the object was not stored
     */
    static boolean delete(RealmObject object) {
        checkInTransaction();
        synchronized (LOCK) {
            List<RealmObject> table = store.get(object.getClass());
            if (table == null || !removeInstance(table, object)) {
                return false;
            }
            for (List<RealmObject> objects : store.values()) {
                for (RealmObject owner : objects) {
                    for (Field field : fields(owner.getClass())) {
                        Object value = get(field, owner);
                        if (value == object) {
                            set(field, owner, null);
                        } else if (value instanceof RealmList) {
                            removeInstance((RealmList<?>) value, object);
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * @throws IllegalArgumentException when the class has no field of that name
     */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
            + clazz.getSimpleName() + "'.");
    }

    /**
     * @return the model class a link or list field leads to, {@code null} for other fields
     */
    static Class<?> linkedClass(Field field) {
        if (RealmObject.class.isAssignableFrom(field.getType())) {
            return field.getType();
        }
        if (RealmList.class.isAssignableFrom(field.getType())
            && field.getGenericType() instanceof ParameterizedType) {
            Type element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (element instanceof Class && RealmObject.class.isAssignableFrom((Class<?>) element)) {
                return (Class<?>) element;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checkInTransaction() {
        if (IN_TRANSACTION.get() == null) {
            throw new IllegalStateException(
                "Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Instance fields of the class and its superclasses below RealmObject.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class;
                 c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static List<RealmObject> table(Class<?> clazz) {
        ArrayList<RealmObject> table = store.get(clazz);
        if (table == null) {
            table = new ArrayList<RealmObject>();
            store.put(clazz, table);
        }
        return table;
    }

    private static RealmObject findByKey(List<RealmObject> table, Field primaryKey, Object key) {
        for (RealmObject object : table) {
            Object value = get(primaryKey, object);
            if (value == null ? key == null : value.equals(key)) {
                return object;
            }
        }
        return null;
    }

    private static boolean removeInstance(List<?> list, Object object) {
        boolean removed = false;
        for (Iterator<?> it = list.iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    @SuppressWarnings("unchecked")
    private static RealmObject upsert(RealmObject object, Map<RealmObject, RealmObject> done) {
        RealmObject stored = done.get(object);
        if (stored != null) {
            return stored;
        }
        List<RealmObject> table = table(object.getClass());
        for (RealmObject candidate : table) {
            if (candidate == object) {
                stored = object;
                break;
            }
        }
        Field primaryKey = primaryKey(object.getClass());
        if (stored == null && primaryKey != null) {
            stored = findByKey(table, primaryKey, get(primaryKey, object));
        }
        if (stored == null) {
            stored = object;
            table.add(object);
        }
        done.put(object, stored);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = upsert((RealmObject) value, done);
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                List<Object> elements = new ArrayList<Object>();
                if (value != null) {
                    for (Object element : new ArrayList<Object>((RealmList<Object>) value)) {
                        elements.add(element instanceof RealmObject
                            ? upsert((RealmObject) element, done) : element);
                    }
                }
                RealmList<Object> list = (RealmList<Object>) get(field, stored);
                if (list == null) {
                    list = new RealmList<Object>();
                }
                list.clear();
                list.addAll(elements);
                value = list;
            }
            set(field, stored, value);
        }
        return stored;
    }

    private static void write(File file) {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(
            new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write Realm file " + file, e);
        }
    }
}
