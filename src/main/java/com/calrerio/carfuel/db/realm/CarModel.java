/*
 * Realm record for a car model, unique by integer id, holding its name and a link to its CarMake.
 * Car links to one such model.
 */
package com.calrerio.carfuel.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CarModel extends RealmObject {
    @PrimaryKey
    private int id;

    /**
     * Stays null until set; Realm stores it as a link to the make object, not a copy.
     */
    private CarMake make;
    private String name;

    public CarMake getMake() {
        return make;
    }

    public void setMake(CarMake make) {
        this.make = make;
    }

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
}
