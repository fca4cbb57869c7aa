// Stand-in for Realm's io.realm.RealmObject (Realm cannot run on the JVM; see Realm.java).
package io.realm;

import java.io.Serializable;

/**
 * Base of the model classes. Serializable, so that the store can be written to its data file.
 */
public abstract class RealmObject implements Serializable {

    /**
     * Removes this stored object from the store, from every list of every stored object, and
     * clears every link to it.
     * @throws IllegalStateException when this object is not stored
     */
    public final void deleteFromRealm() {
        if (!Realm.delete(this)) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
    }
}
