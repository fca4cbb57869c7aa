/*
 * Declares paired get and set accessors for a car record. The fields fall into three groups:
 * scalar values, single links to CarMake, CarModel and EngineType, and to-many RealmList links to
 * Refill, Expense and Reminder records. Each field has one realmGet$ method and one matching
 * realmSet$ method of the same type, so an implementing class must supply both.
 */
package io.realm;

import com.calrerio.carfuel.db.realm.CarMake;
import com.calrerio.carfuel.db.realm.CarModel;
import com.calrerio.carfuel.db.realm.EngineType;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.Refill;
import com.calrerio.carfuel.db.realm.Reminder;

public interface CarRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$odometer();
    public void realmSet$odometer(int value);
    public int realmGet$engine();
    public void realmSet$engine(int value);
    /**
     * Each getter in this group returns one linked object of the imported model type rather than a
     * numeric id.
     */
    public CarMake realmGet$make();
    public void realmSet$make(CarMake value);
    public CarModel realmGet$model();
    public void realmSet$model(CarModel value);
    public EngineType realmGet$engineType();
    public void realmSet$engineType(EngineType value);
    /**
     * To-many links use Realm's RealmList typed by the element class, so refills, expenses and
     * reminders are held as separate lists.
     */
    public RealmList<Refill> realmGet$refills();
    public void realmSet$refills(RealmList<Refill> value);
    public RealmList<Expense> realmGet$expenses();
    public void realmSet$expenses(RealmList<Expense> value);
    public RealmList<Reminder> realmGet$reminders();
    public void realmSet$reminders(RealmList<Reminder> value);
    /**
     * Creation and expiry dates are kept as String values rather than date types, so any parsing
     * or comparison happens outside these accessors.
     */
    public String realmGet$createDate();
    public void realmSet$createDate(String value);
    public String realmGet$registrationPlate();
    public void realmSet$registrationPlate(String value);
    public int realmGet$syncStatus();
    public void realmSet$syncStatus(int value);
    public int realmGet$madeYear();
    public void realmSet$madeYear(int value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public int realmGet$power();
    public void realmSet$power(int value);
    public String realmGet$itpExpDate();
    public void realmSet$itpExpDate(String value);
    public String realmGet$insExpDate();
    public void realmSet$insExpDate(String value);
}
