/*
 * Declares paired get and set accessors for a model record: an integer id, a string name and a
 * link to one CarMake object.
 */
package io.realm;

import com.calrerio.carfuel.db.realm.CarMake;

public interface CarModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public CarMake realmGet$make();
    public void realmSet$make(CarMake value);
}
