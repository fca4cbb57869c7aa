/*
 * Realm record for a car make, unique by integer id, with a name and an icon string. Car and
 * CarModel link to it by object rather than by copying its fields.
 */
package com.calrerio.carfuel.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CarMake extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String icon;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
