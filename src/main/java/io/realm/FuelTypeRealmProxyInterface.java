/*
 * Declares paired get and set accessors for an integer id, a string name and a link to one
 * EngineType object.
 */
package io.realm;

import com.calrerio.carfuel.db.realm.EngineType;

public interface FuelTypeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public EngineType realmGet$engineType();
    public void realmSet$engineType(EngineType value);
}
