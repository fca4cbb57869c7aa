/*
 * Declares paired get and set accessors for an integer id, a string name and a string
 * translation_key.
 */
package io.realm;

public interface RepeatDateTypeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$translation_key();
    public void realmSet$translation_key(String value);
}
