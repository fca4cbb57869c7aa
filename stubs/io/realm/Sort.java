// Stand-in for Realm's io.realm.Sort (Realm cannot run on the JVM; see Realm.java).
package io.realm;

/**
 * Order of {@link RealmResults#sort(String, Sort)}.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
