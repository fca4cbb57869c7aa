/*
 * Declares paired get and set accessors for a record's integer id and its name and icon strings.
 */
package io.realm;

public interface CarMakeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
}
