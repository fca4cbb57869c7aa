// Stand-in for Realm's io.realm.RealmList (Realm cannot run on the JVM; see Realm.java).
package io.realm;

import java.util.ArrayList;

/**
 * List field of a model class. Once its owner is stored it holds the stored instances.
 */
public class RealmList<E> extends ArrayList<E> {
}
