/*
 * Reads and writes the app's Realm records (cars, refills, expenses, reminders, and lookup tables
 * such as makes, models, fuel, engine, expense and repeat-date types) through static methods, and
 * derives odometer, consumption and price figures from them. Most methods open the default Realm,
 * query by field equality, copy the matches into a plain list and close the instance in a finally
 * block. Soft deletion sets a record's sync status to DELETE on a detached copy, which the update
 * methods write back. The "unmarked" queries then leave out those records, while the "unsynced"
 * queries return everything not in SYNC status. Derived values build on one another: the last
 * odometer merges the car's own reading with its refills and expenses, and refill validation
 * compares against that result.
 */
package com.calrerio.carfuel.db.realm;

import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.bo.ExpenseTypeBO;
import com.calrerio.carfuel.core.comparators.RefillOdometerComparator;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.enums.reminder.ReminderType;
import com.calrerio.carfuel.db.dao.RepeatDateType;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmUtils {

    /**
     * Shared handle that every method reassigns on entry. Helper calls made inside a method, such
     * as getCar inside markCarAsDeleted, replace it as well, so the instance a method later closes
     * is whichever one was assigned most recently.
     */
    private static Realm realm;

    public static void disableCarReminder(int id) {
        Reminder rem = getReminder(id);
        // A missing reminder or a missing car ends the call quietly, before any type check is
        // reached.
        if (rem == null) {
            return;
        }
        Car car = getCar(rem.getCarId());
        if (car == null) {
            return;
        }
        if (rem.getReminderType() == ReminderType.INSURANCE.getType()) {

        }
        if (rem.getReminderType() == ReminderType.ITP.getType()) {

        }
        throw new UnsupportedOperationException();
    }

    /**
     * @return the next free id of the given class: the highest stored id plus one, 1 when none
     */
    public static int getNextId(Class<? extends RealmObject> clazz) {
        // The max of the "id" column is null when the class has no rows. For stored ids 3 and 7
        // the result is 8. For an empty table it is 1.
        realm = Realm.getDefaultInstance();
        Number max = realm.where(clazz).max("id");
        return max == null ? 1 : max.intValue() + 1;
    }

    public static List<Reminder> getRemindersByType(int typeId){
        List<Reminder> resultList = new ArrayList<>();
        try {
            // Matches reminders whose reminderType column equals typeId. Results are copied into
            // an ArrayList so callers get a java.util.List rather than the live RealmResults.
            realm = Realm.getDefaultInstance();
            RealmQuery<Reminder> query = realm.where(Reminder.class);

            query.equalTo("reminderType", typeId);

            RealmResults<Reminder> results = query.findAll();

            for (Reminder reminder: results) {
                resultList.add(reminder);
            }
            return resultList;
        } finally {
            if(realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Scans every expense in the car's own expense list, including ones whose status is DELETE.
     * Returns 0 both when the car is missing and when it has no expenses, so callers cannot tell
     * those cases apart.
     */
    public static int getLastExpenseOdometerForCar(int id){
        Car car = getCar(id);
        if(car == null){
            return 0;
        }
        List<Expense> ls = car.getExpenses();
        int max = 0;
        for (int i = 0; i < ls.size(); i++) {
            if(max < ls.get(i).getOdometer()){
                max = ls.get(i).getOdometer();
            }
        }
        return max;
    }

    /**
     * Starts from the car's stored odometer and raises it to the highest odometer among the car's
     * non-deleted refills, then to the last expense odometer if that is larger. Example: car 1000,
     * refills 1200 and 1500, expense 1400 gives 1500. The refill list is null only when the car is
     * missing, and that case returns -1 before the loop reads the list.
     */
    public static int getCarLastOdometer(int id){
        List<Refill> list = getRefillsForCarId(id);
        Car car = getCar(id);
        if(car == null){
            return -1;
        }
        int currentOd = car.getOdometer();
        for (int i = 0; i < list.size(); i++) {
            Refill ref = list.get(i);
            if(ref.getOdometer() > currentOd){
                currentOd = ref.getOdometer();
            }
        }
        int expensesOd = getLastExpenseOdometerForCar(id);
        if(expensesOd > currentOd){
            currentOd = expensesOd;
        }
        return currentOd;
    }

    public static float getFuelAverageForCar(int id){
        List<Refill> list = getRefillsForCarId(id);

        // Fewer than three refills, or a missing car (null list), yields 0 instead of an average.
        if(list == null || list.size() < 3){
            return 0;
        }
        float sumFuel = 0;
        // Sorting by odometer makes the first and last entries bound the distance driven. The loop
        // then adds the units of every refill except the last one in that order.
        Collections.sort(list, new RefillOdometerComparator());
        for (int i = 0; i < list.size() - 1; i++) {
            Refill ref = list.get(i);
            sumFuel += ref.getTotalUnits();
        }

        // Example with refills sorted at odometers 1000, 1500 and 2000 holding 40, 35 and 30
        // units: sumFuel is 40 + 35 = 75 and sumKM is 1000, so the result is 75 * 100 / 1000 = 7.5
        // units per 100 distance units.
        int sumKM = list.get(list.size() - 1).getOdometer() -
            list.get(0).getOdometer();

        return sumFuel * 100 / sumKM;
    }

    /**
     * Soft delete: the row stays stored, and only its sync status changes to DELETE. Returns false
     * when no car has this id.
     */
    public static boolean markCarAsDeleted(int id){
        Car car = getCar(id);
        if(car != null){
            realm = Realm.getDefaultInstance();
            // copyFromRealm gives a detached object whose setter can run outside a write
            // transaction. updateCar then stores the changed copy over the existing row by primary
            // key.
            Car copyObj = realm.copyFromRealm(car);
            realm.close();
            copyObj.setSyncStatus(SyncStatusEnum.DELETE.
                getSyncStatussValue());
            updateCar(copyObj);
            return true;
        }
        return false;
    }

    /**
     * Same detached-copy pattern as markCarAsDeleted. The copy's status becomes DELETE, and
     * updateRefill writes it back. Returns false for an unknown id.
     */
    public static boolean markRefillAsDeleted(int id){
        Refill refill = getRefill(id);
        if(refill != null){
            realm = Realm.getDefaultInstance();
            refill = realm.copyFromRealm(refill);
            realm.close();
            refill.setSyncStatus(SyncStatusEnum.DELETE.
                getSyncStatussValue());
            updateRefill(refill);
            return true;
        }
        return false;
    }

    /**
     * Same detached-copy pattern for expenses. Returns false for an unknown id, otherwise true
     * after updateExpense has stored the DELETE status.
     */
    public static boolean markExpenseAsDeleted(int id){
        Expense expense = getExpense(id);
        if(expense != null){
            realm = Realm.getDefaultInstance();
            expense = realm.copyFromRealm(expense);
            realm.close();
            expense.setSyncStatus(SyncStatusEnum.DELETE.
                getSyncStatussValue());
            updateExpense(expense);
            return true;
        }
        return false;
    }

    public static List<Car> getCarsUnmarkedAsDeleted(){
        final List<Car> results = new ArrayList<>();
        try{
            realm = Realm.getDefaultInstance();

            // Keeps only cars in UPDATE, NEW or SYNC status, so DELETE and any other status value
            // are excluded.
            RealmResults<Car> result = realm.where(Car.class)
                .equalTo("syncStatus",
                    SyncStatusEnum.UPDATE.getSyncStatussValue()).or()
                .equalTo("syncStatus",
                    SyncStatusEnum.NEW.getSyncStatussValue()).or()
                .equalTo("syncStatus",
                    SyncStatusEnum.SYNC.getSyncStatussValue()).findAll();
            for (Car car: result) {
                results.add(car);
            }

            return results;
        }
        finally {
            if(realm != null) {
                realm.close();
            }
        }
    }

    public static List<Refill> getRefillsUnmarkedAsDeleted(){
        final List<Refill> results = new ArrayList<>();
        try{
            realm = Realm.getDefaultInstance();

            // Keeps only refills in UPDATE, NEW or SYNC status. This is the same three-way OR
            // filter as the car query.
            RealmResults<Refill> result = realm.where(Refill.class)
                .equalTo("syncStatus",
                    SyncStatusEnum.UPDATE.getSyncStatussValue()).or()
                .equalTo("syncStatus",
                    SyncStatusEnum.NEW.getSyncStatussValue()).or()
                .equalTo("syncStatus",
                    SyncStatusEnum.SYNC.getSyncStatussValue()).findAll();
            for (Refill refill: result) {
                results.add(refill);
            }

            return results;
        } finally{
            if(realm!=null){
                realm.close();
            }
        }
    }

    public static List<Expense> getExpensesUnmarkedAsDeleted(){
        final List<Expense> results = new ArrayList<>();
        try{
            realm = Realm.getDefaultInstance();

            // Keeps only expenses in UPDATE, NEW or SYNC status. A DELETE-marked expense never
            // appears here.
            RealmResults<Expense> result = realm.where(Expense.class)
                .equalTo("syncStatus",
                    SyncStatusEnum.UPDATE.getSyncStatussValue()).or()
                .equalTo("syncStatus",
                    SyncStatusEnum.NEW.getSyncStatussValue()).or()
                .equalTo("syncStatus",
                    SyncStatusEnum.SYNC.getSyncStatussValue()).findAll();
            for (Expense expense: result) {
                results.add(expense);
            }

            return results;
        } finally{
            if(realm!=null){
                realm.close();
            }
        }
    }

    /**
     * Returns null when the car does not exist, and an empty list when the car has no refills.
     * Refills marked DELETE are skipped, and the rest keep the order of the car's refill list.
     */
    public static List<Refill> getRefillsForCarId(int carId){
        Car car = getCar(carId);
        if(car == null){
            return null;
        }
        List<Refill> ls = new ArrayList<>();
        for (Refill refill : car.getRefills()) {
            if(refill.getSyncStatus() != SyncStatusEnum.DELETE.getSyncStatussValue()){
                ls.add(refill);
            }
        }
        return ls;
    }

    /**
     * @return list with cars with SyncStatus different than
     * {@code SyncStatusEnum.SYNC.getSyncStatussValue()}
     */
    public static RealmList<Car> getAllCarsUnSynced() {
        // Loads every car and keeps those whose status is not SYNC, so NEW, UPDATE and
        // DELETE-marked cars are all returned. The result is a standalone RealmList holding the
        // query's objects, and this method does not close the Realm instance.
        realm = Realm.getDefaultInstance();
        RealmQuery<Car> query = realm.where(Car.class);
        RealmResults<Car> cars = query.findAll();
        RealmList<Car> carsList = new RealmList<Car>();
        for (Car car : cars) {
            if (car.getSyncStatus()
                != SyncStatusEnum.SYNC.getSyncStatussValue()) {
                carsList.add(car);
            }
        }
        return carsList;
    }

    /**
     * @return list with refills with SyncStatus different than
     * {@code SyncStatusEnum.SYNC.getSyncStatussValue()}
     */
    public static RealmList<Refill> getAllRefillsUnSynced(){
        // Loads every refill and keeps each one whose status differs from SYNC, including refills
        // marked DELETE. The Realm instance is not closed here.
        realm = Realm.getDefaultInstance();
        RealmQuery<Refill> query = realm.where(Refill.class);
        RealmResults<Refill> allRefills = query.findAll();
        RealmList<Refill> refills = new RealmList<Refill>();
        for (Refill refill : allRefills) {
            if (refill.getSyncStatus()
                != SyncStatusEnum.SYNC.getSyncStatussValue()) {
                refills.add(refill);
            }
        }
        return refills;
    }

    /**
     * @return list with expenses with SyncStatus different than
     * {@code SyncStatusEnum.SYNC.getSyncStatussValue()}
     */
    public static RealmList<Expense> getAllExpensesUnSynced(){
        // Reads the status through getSync_status rather than getSyncStatus. Every expense not in
        // SYNC status is collected, deleted ones included.
        realm = Realm.getDefaultInstance();
        RealmQuery<Expense> query = realm.where(Expense.class);
        RealmResults<Expense> allExpense = query.findAll();
        RealmList<Expense> expenses = new RealmList<Expense>();
        for (Expense expense : allExpense) {
            if (expense.getSync_status()
                != SyncStatusEnum.SYNC.getSyncStatussValue()) {
                expenses.add(expense);
            }
        }
        return expenses;
    }

    /**
     * Returns {@linkplain CarMake} based on provided {@code id}
     * @param id car make id
     * @return instance of {@linkplain CarMake} or {@code null}
     */
    public static CarMake getCarMakeById(int id){
        try{
            // The first match is returned when several makes share the id. Both a null and an
            // empty result map to null.
            realm = Realm.getDefaultInstance();
            RealmQuery<CarMake> query = realm.where(CarMake.class);
            query.equalTo("id", id);
            RealmResults<CarMake> results = query.findAll();
            if(results == null || results.isEmpty()){
                return null;
            }
            return results.get(0);
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Returns {@linkplain CarModel} based on provided {@code id}
     * @param id car model id
     * @return instance of {@linkplain CarModel} or {@code null}
     */
    public static CarModel getCarModelById(int id){
        try{
            // Same equality lookup as getCarMakeById, applied to car models by id.
            realm = Realm.getDefaultInstance();
            RealmQuery<CarModel> query = realm.where(CarModel.class);
            query.equalTo("id", id);
            RealmResults<CarModel> results = query.findAll();
            if(results == null || results.isEmpty()){
                return null;
            }
            return results.get(0);
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Returns {@linkplain Car} based on provided {@code id}
     * @param carId car id
     * @return instance of {@linkplain Car} or {@code null}
     */
    public static Car getCar(int carId){
        try{
            // The lookup most other methods build on. A null return here is how callers detect a
            // missing car.
            realm = Realm.getDefaultInstance();
            RealmQuery<Car> query = realm.where(Car.class);
            query.equalTo("id", carId);
            RealmResults<Car> results = query.findAll();
            if(results == null || results.isEmpty()){
                return null;
            }
            return results.get(0);
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Gets all saved car makes
     * @return list of car makes
     */
    public static List<CarMake> getAllCarMakes(){
        // Copies every stored make into an ArrayList in query order. An empty table gives an empty
        // list, never null.
        List<CarMake> out = new ArrayList<CarMake>();
        try{
            realm = Realm.getDefaultInstance();
            RealmQuery<CarMake> query = realm.where(CarMake.class);
            RealmResults<CarMake> results = query.findAll();
            for (CarMake cm: results) {
                out.add(cm);
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return out;
    }

    /**
     * Gets all saved car models
     * @return list of car models
     */
    public static List<CarModel> getAllCarModels(){
        // Copies every stored car model into an ArrayList. An empty table gives an empty list.
        List<CarModel> out = new ArrayList<CarModel>();
        try{
            realm = Realm.getDefaultInstance();
            RealmQuery<CarModel> query = realm.where(CarModel.class);
            RealmResults<CarModel> results = query.findAll();
            for (CarModel cm: results) {
                out.add(cm);
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return out;
    }

    /**
     * Returns {@linkplain Refill} based on give {@code id}
     * @param id refill id
     * @return instance of {@linkplain Refill} or {@code null} reference
     */
    public static Refill getRefill(int id){
        try{
            // Looks up a refill by its id column and returns the first match or null. The mark and
            // delete methods for refills rely on this null to skip work.
            realm = Realm.getDefaultInstance();
            RealmQuery<Refill> query = realm.where(Refill.class);
            query.equalTo("id", id);
            RealmResults<Refill> results = query.findAll();
            if(results == null || results.isEmpty()){
                return null;
            }
            return results.get(0);
        } finally{
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Returns {@linkplain Expense} based on give {@code id}
     * @param id expense id
     * @return instance of {@linkplain Expense} or {@code null} reference
     */
    public static Expense getExpense(int id){
        try{
            // Looks up an expense by its id column and returns the first match or null.
            realm = Realm.getDefaultInstance();
            RealmQuery<Expense> query = realm.where(Expense.class);
            query.equalTo("id", id);
            RealmResults<Expense> results = query.findAll();
            if(results == null || results.isEmpty()){
                return null;
            }
            return results.get(0);
        } finally{
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Returns {@linkplain Reminder} based on give {@code id}
     * @param id reminder id
     * @return instance of {@linkplain Reminder} or {@code null} reference
     */
    public static Reminder getReminder(int id){
        try{
            // Looks up a reminder by its id column and returns the first match or null.
            realm = Realm.getDefaultInstance();
            RealmQuery<Reminder> query = realm.where(Reminder.class);
            query.equalTo("id", id);
            RealmResults<Reminder> results = query.findAll();
            if(results == null || results.isEmpty()){
                return null;
            }
            return results.get(0);
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Removes car from database
     * @param carId car id
     * @return always {@code true}
     */
    public static boolean deleteCar(int carId) {
        // This is a hard delete. The row is removed inside executeTransaction, and true is
        // returned whether or not the car existed.
        final Car car = getCar(carId);
        if(car != null){
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    car.deleteFromRealm();
                }
            });
            realm.close();
        }
        return true;
    }

    /**
     * Removes expense from database
     * @param id expense id
     * @return always {@code true}
     */
    public static boolean deleteExpense(int id){
        // The lookup runs inside the try, so the finally block closes the shared handle even when
        // no expense matches and no transaction runs.
        try{
            final Expense expense = getExpense(id);
            if(expense != null){
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        expense.deleteFromRealm();
                    }
                });
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return true;
    }

    /**
     * Removes reminder from database
     * @param id reminder id
     * @return always {@code true}
     */
    public static boolean deleteReminder(int id){
        try{
            // Removes the reminder row in a write transaction when it exists. The result is true
            // in every case.
            final Reminder reminder = getReminder(id);
            if(reminder != null){
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        reminder.deleteFromRealm();
                    }
                });
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return true;
    }

    /**
     * Removes refill from database
     * @param refillId refill id
     * @return always {@code true}
     */
    public static boolean deleteRefill(int refillId){
        try{
            // Removes the refill row in a write transaction when it exists. The result is true
            // even for an unknown id.
            final Refill refill = getRefill(refillId);
            if(refill != null){
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        refill.deleteFromRealm();
                    }
                });
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return true;
    }

    /**
     * Adds or updates car in database
     * @param car car to be saved
     */
    public static void updateCar(Car car){
        try{
            // copyToRealmOrUpdate inserts a new row or overwrites the row with the same primary
            // key, so it serves both create and edit. Realm requires the class to declare a
            // primary key for this call.
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(car);
            realm.commitTransaction();
        } finally{
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Adds or updates refill in database
     * @param refill refill to be saved
     */
    public static void updateRefill(Refill refill){
        try{
            // Inserts or overwrites a refill by primary key inside a manual begin/commit pair. The
            // mark-as-deleted methods use this path to persist their detached copies.
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(refill);
            realm.commitTransaction();
        } finally{
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Adds or updates expense in database
     * @param expense expense to be saved
     */
    public static void updateExpense(Expense expense){
        try{
            // Inserts or overwrites an expense by primary key, using the same transaction pattern
            // as updateCar.
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(expense);
            realm.commitTransaction();
        } finally{
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Adds or updates reminder in database
     * @param reminder reminder to be saved
     */
    public static void updateReminder(Reminder reminder){
        try{
            // Inserts or overwrites a reminder by primary key, using the same transaction pattern
            // as updateCar.
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(reminder);
            realm.commitTransaction();
        } finally{
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Returns {@linkplain ExpenseType} based on provided id
     * @param expenseTypeId expense type id
     * @return instance of {@linkplain ExpenseType} or {@code null}
     */
    public static ExpenseType getExpenseType(int expenseTypeId) {
        try{
            // Looks up an expense type by its id column and returns the first match or null.
            realm = Realm.getDefaultInstance();
            RealmQuery<ExpenseType> query = realm.where(ExpenseType.class);
            query.equalTo("id", expenseTypeId);
            RealmResults<ExpenseType> results = query.findAll();
            if(results == null || results.isEmpty()){
                return null;
            }
            return results.get(0);
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Returns car name
     * @return car name
     */
    public static String getCarName(int carId){
        // Ids below 1 are treated as absent without querying. Otherwise the result is the make
        // name, a space and the model name, for example "Make Model". It is null when the car, its
        // make or its model is missing.
        if(carId < 1){
            return null;
        }
        Car car = getCar(carId);
        if(car == null){
            return null;
        }
        CarMake make = car.getMake();
        CarModel model = car.getModel();
        if(make == null || model == null){
            return null;
        }
        return make.getName() + " "+model.getName();
    }

    /**
     * Removes all car data from database
     */
    public static void deleteCars() {
        try{
            realm = Realm.getDefaultInstance();
            // The query runs before the transaction, and the captured results are deleted inside
            // it. Every car row is removed regardless of sync status.
            final RealmResults<Car> results = realm
                .where(Car.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Removes all refill data from database
     */
    public static void deleteRefills() {
        try{
            realm = Realm.getDefaultInstance();
            // Removes every refill row in a single transaction.
            final RealmResults<Refill> results = realm
                .where(Refill.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Removes all car makes data from database
     */
    public static void deleteCarMakes() {
        try{
            realm = Realm.getDefaultInstance();
            // Removes every car make row in a single transaction.
            final RealmResults<CarMake> results = realm
                .where(CarMake.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Removes all car models data from database
     */
    public static void deleteCarModels() {
        try{
            realm = Realm.getDefaultInstance();
            // Removes every car model row in a single transaction.
            final RealmResults<CarModel> results = realm
                .where(CarModel.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Removes all fuel types data from database
     */
    public static void deleteFuelTypes() {
        try{
            realm = Realm.getDefaultInstance();
            // Removes every fuel type row in a single transaction.
            final RealmResults<FuelType> results = realm
                .where(FuelType.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Removes all engine types data from database
     */
    public static void deleteEngineTypes() {
        try{
            realm = Realm.getDefaultInstance();
            // Removes every engine type row in a single transaction.
            final RealmResults<EngineType> results = realm
                .where(EngineType.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Removes all expenses data from database
     */
    public static void deleteExpenses() {
        try{
            realm = Realm.getDefaultInstance();
            // Removes every expense row in a single transaction, including expenses still linked
            // from cars.
            final RealmResults<Expense> results = realm
                .where(Expense.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Removes all expense types data from database
     */
    public static void deleteExpenseTypes() {
        try{
            realm = Realm.getDefaultInstance();
            // Removes every expense type row in a single transaction.
            final RealmResults<ExpenseType> results = realm
                .where(ExpenseType.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }


    /**
     * Removes all reminders data from database
     */
    public static void deleteReminders() {
        try{
            realm = Realm.getDefaultInstance();
            // Removes every reminder row in a single transaction.
            final RealmResults<Reminder> results = realm
                .where(Reminder.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    public static List<Reminder> getRemindersForCarId (int carId){
        // Returns null when the car is missing. Otherwise it queries reminders by their own carId
        // column rather than through a list on the car, and it leaves the Realm instance open.
        Car car = getCar(carId);
        if(car == null){
            return null;
        }
        List<Reminder> ls = new ArrayList<Reminder>();
        realm = Realm.getDefaultInstance();
        for (Reminder rem : realm.where(Reminder.class).equalTo("carId", carId).findAll()) {
            ls.add(rem);
        }
        return ls;
    }

    /**
     * Returns null for a missing car. An empty expense list is returned as the car's own
     * RealmList. Otherwise a new ArrayList holds only the expenses not marked DELETE.
     */
    public static List<Expense> getUnmarkExpensesByCarId(int carSelectedId) {
        Car car = getCar(carSelectedId);
        if(car == null){
            return null;
        }
        RealmList<Expense> expenses = car.getExpenses();
        if(expenses.size() == 0){
            return expenses;
        }

        List<Expense> ls = new ArrayList<>();
        for (int i = 0; i < expenses.size(); i++) {
            Expense expense = expenses.get(i);
            if(expense.getSync_status() !=
                SyncStatusEnum.DELETE.getSyncStatussValue()){
                ls.add(expense);
            }
        }
        return ls;
    }

    public static List<FuelType> getFuelTypesForEngineTypeId(int type) {
        List<FuelType> ls = new ArrayList<FuelType>();
        try{
            realm = Realm.getDefaultInstance();
            RealmQuery<FuelType> query = realm.where(FuelType.class);
            // Link query: matches fuel types whose engineType relation has the given id. The
            // matches are copied into a plain list.
            query.equalTo("engineType.id", type);
            RealmResults<FuelType> results = query.findAll();
            for (int i = 0; i < results.size(); i++) {
                FuelType ft = results.get(i);
                ls.add(ft);
            }
            return ls;
        } finally{
            if(realm != null){
                realm.close();
            }
        }
    }

    /**
     * Picks the price per unit of the refill with the highest id among those with the given fuel
     * type, or 0 when none matches. Example: refills id 2 (type 1, 5.9), id 4 (type 2, 7.0) and id
     * 5 (type 1, 6.1) with fuelTypeId 1 give 6.1.
     */
    public static float getLastFuelPricePerLiter(final int fuelTypeId) {
        List<Refill> list = new ArrayList<Refill>();
        try{
            float value = 0;
            realm = Realm.getDefaultInstance();
            RealmResults<Refill> result = realm.where(Refill.class).findAll();

            int id = 0;
            // Sorting by ascending id means later matches also carry larger ids, so each newer
            // match replaces the stored price.
            result = result.sort("id", Sort.ASCENDING);

            for (int i = 0; i < result.size(); i++) {
                list.add(result.get(i));
            }
            for (int i = 0; i < list.size(); i++) {
                Refill ref = list.get(i);
                if (ref.getFuelType().getId() == fuelTypeId) {
                    // A zero value means no price has been taken yet, so the first match is taken
                    // unconditionally. A matched refill whose price is 0 leaves value at 0, and
                    // the next match then replaces it.
                    if (value == 0) {
                        value = ref.getPricePerUnit();
                        id = ref.getId();
                    } else {
                        if (id < ref.getId()) {
                            value = ref.getPricePerUnit();
                            id = ref.getId();
                        }
                    }

                }
            }
            return value;
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    public static int getCarIdForRefill(int refillId) {
        try{
            realm = Realm.getDefaultInstance();
            // Link query: finds cars whose refills list contains this refill id. A result is
            // returned only when exactly one car matches, and -1 covers both zero and several
            // owners.
            RealmResults<Car> results = realm.where(Car.class).equalTo("refills.id",
                refillId).findAll();
            if (results.size() == 1) {
                return results.get(0).getId();
            }
            return -1;
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    public static boolean isRefillOdometerValid(int carId, int odometer){
        // An odometer equal to the last known value is accepted. With a last value of 1500, an
        // entry of 1500 passes and 1499 fails. For a missing car the last value is -1, so any
        // non-negative entry passes.
        return odometer >= getCarLastOdometer(carId);
    }

    public static int getCarIdForExpense(int expenseId) {
        try{
            realm = Realm.getDefaultInstance();
            // Same single-owner rule as getCarIdForRefill, applied through the cars' expenses
            // list. Returns -1 unless exactly one car matches.
            RealmResults<Car> results = realm.where(Car.class).equalTo("expenses.id",
                expenseId).findAll();
            if(results.size() == 1){
                return results.get(0).getId();
            }
            return -1;
        } finally {
            if(realm != null){
                realm.close();
            }
        }
    }

    public static List<EngineType> getAllEngineTypes() {
        List<EngineType> out = new ArrayList<EngineType>();
        try{
            // Copies every engine type into an ArrayList. An empty table gives an empty list.
            realm = Realm.getDefaultInstance();
            RealmQuery<EngineType> query = realm.where(EngineType.class);
            RealmResults<EngineType> results = query.findAll();
            for (EngineType engineType: results) {
                out.add(engineType);
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return out;
    }


    public static List<CarModel> getCarModelsByMakeId(int makeId) {
        List<CarModel> out = new ArrayList<CarModel>();
        try{
            realm = Realm.getDefaultInstance();
            // Link query on the model's make relation. Only models whose make has makeId are
            // copied out.
            RealmResults<CarModel> results = realm
                .where(CarModel.class).equalTo("make.id",
                    makeId).findAll();
            for (CarModel cm: results) {
                out.add(cm);
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return out;
    }

    public static Reminder getReminderForCarIdAndType(int updateCarId, int type) {
        // Takes the first reminder of the requested type in the query's order, or null when the
        // car has none of that type. The list comes from getRemindersForCarId, which is null for a
        // missing car.
        List<Reminder> list = getRemindersForCarId(updateCarId);
        if(list.size() == 0){
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getReminderType() == type){
                return list.get(i);
            }
        }
        return null;
    }

    public static List<ExpenseType> getAllExpenseTypesList() {
        List<ExpenseType> out = new ArrayList<ExpenseType>();
        try{
            realm = Realm.getDefaultInstance();
            // Copies every expense type into an ArrayList. getAllExpenseTypesArray builds its
            // array from this list.
            RealmQuery<ExpenseType> query = realm.where(ExpenseType.class);
            RealmResults<ExpenseType> results = query.findAll();
            for (ExpenseType expenseType: results) {
                out.add(expenseType);
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return out;
    }

    public static ExpenseTypeBO[] getAllExpenseTypesArray(){
        List<ExpenseType> expenseTypes = getAllExpenseTypesList();
        // ConvertorUtil turns the Realm expense types into business objects. The raw List requires
        // the cast when toArray fills the presized array, whose length matches the converted list.
        List expenseTypeBOs = ConvertorUtil.expenseTypesToBo(expenseTypes);
        ExpenseTypeBO[] expenseTypeArray = new ExpenseTypeBO[expenseTypeBOs.size()];
        expenseTypeArray = (ExpenseTypeBO[])expenseTypeBOs.toArray(expenseTypeArray);
        return expenseTypeArray;
    }

    public static List<RepeatDateType> getRepeatDateTypes() {
        List<RepeatDateType> out = new ArrayList<RepeatDateType>();
        try{
            // Copies every repeat-date type into an ArrayList. An empty table gives an empty list.
            realm = Realm.getDefaultInstance();
            RealmQuery<RepeatDateType> query = realm.where(RepeatDateType.class);
            RealmResults<RepeatDateType> results = query.findAll();
            for (RepeatDateType repeatDateType: results) {
                out.add(repeatDateType);
            }
        } finally{
            if(realm != null){
                realm.close();
            }
        }
        return out;
    }
}
