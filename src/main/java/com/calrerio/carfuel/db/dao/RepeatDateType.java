/*
 * Realm-stored lookup record, unique by integer id, holding a name and a translation key.
 */
package com.calrerio.carfuel.db.dao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RepeatDateType extends RealmObject {
    /**
     * Realm rejects a plain insert of a second object with the same id; copyToRealmOrUpdate
     * replaces the existing one instead.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String translation_key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslation_key() {
        return translation_key;
    }

    public void setTranslation_key(String translation_key) {
        this.translation_key = translation_key;
    }
}
