/*
 * Declares paired get and set accessors for each expense field, with one link to an ExpenseType
 * and the rest scalar values.
 */
package io.realm;

import com.calrerio.carfuel.db.realm.ExpenseType;

public interface ExpenseRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public ExpenseType realmGet$type();
    public void realmSet$type(ExpenseType value);
    public float realmGet$total();
    public void realmSet$total(float value);
    /**
     * These names use underscores, unlike the camelCase paymentType and syncStatus accessors on
     * refills and cars, so callers must use these exact spellings.
     */
    public int realmGet$payment_type();
    public void realmSet$payment_type(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$odometer();
    public void realmSet$odometer(int value);
    public String realmGet$create_date();
    public void realmSet$create_date(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public int realmGet$sync_status();
    public void realmSet$sync_status(int value);
}
