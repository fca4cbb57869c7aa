/*
 * Declares paired get and set accessors for an integer id and a string name.
 */
package io.realm;

public interface EngineTypeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
