/*
 * Realm record for a fuel type, unique by integer id, with a name and a link to the EngineType it
 * belongs to.
 */
package com.calrerio.carfuel.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FuelType extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    /**
     * Several fuel types can link to the same EngineType object, because the field is a shared
     * reference, not a copy.
     */
    private EngineType engineType;

    public EngineType getEngineType() {
        return engineType;
    }

    public void setEngineType(EngineType engineType) {
        this.engineType = engineType;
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
