/*
 * Copies the login payload of an authentication result into the local Realm database and passes
 * the user settings to the shared ContextSingleton. ProcessAuthResult opens a default Realm into a
 * static field and then runs the loaders in dependency order: engine types before fuel types,
 * makes before models, and cars before refills and expenses. Each loader commits one transaction
 * per record, creating the object by its id and linking it to records already stored, which it
 * finds by querying on "id". Every car, refill and expense is stored with the SYNC status.
 */
package com.calrerio.carfuel.core.processors;

import android.content.Context;

import com.calrerio.carfuel.ContextSingleton;
import com.calrerio.carfuel.core.dto.CarDto;
import com.calrerio.carfuel.core.dto.CarMakeDto;
import com.calrerio.carfuel.core.dto.CarModelDto;
import com.calrerio.carfuel.core.dto.EngineTypeDto;
import com.calrerio.carfuel.core.dto.ExpenseDto;
import com.calrerio.carfuel.core.dto.ExpenseTypeDto;
import com.calrerio.carfuel.core.dto.FuelTypeDto;
import com.calrerio.carfuel.core.dto.LoginDto;
import com.calrerio.carfuel.core.dto.RefillDto;
import com.calrerio.carfuel.core.dto.UserSettingsDto;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.db.dao.AuthenticationResult;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.CarMake;
import com.calrerio.carfuel.db.realm.CarModel;
import com.calrerio.carfuel.db.realm.EngineType;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.ExpenseType;
import com.calrerio.carfuel.db.realm.FuelType;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;
import com.calrerio.carfuel.db.realm.Reminder;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.math.BigDecimal;
import java.util.List;

public class StaticDatabaseDataProcessor {
    /**
     * Shared by all loaders; it is assigned and closed only inside ProcessAuthResult, so the
     * loaders work only while that call has it open.
     */
    private static Realm realm = null;

    /**
     * When Login is null nothing is opened or written, so the close below pairs with the open
     * above.
     */
    public static void ProcessAuthResult(Context context, AuthenticationResult authenticationResult) {
        LoginDto loginData = authenticationResult.Login;

        if (loginData != null) {

            realm = Realm.getDefaultInstance();

            // The order is required because findFirst returns null for an id that is not yet
            // stored: loading cars before makes would leave make links null, and loading refills
            // before cars would make car.addRefill throw.
            LoadEngineType(context, loginData.EngineTypes);
            LoadFuelType(context, loginData.FuelTypes);
            LoadCarMakes(context, loginData.CarMakes);
            LoadCarModels(context, loginData.CarModels);
            LoadCars(loginData.Cars);
            LoadRefills(context, loginData.Refills);
            LoadUserSettings(context, loginData.UserSettings);
            LoadExpenseTypes(loginData.ExpenseTypes);
            LoadExpenses(context, loginData.Expenses);
            realm.close();
        }

    }

    private static void LoadExpenses(Context context, List<ExpenseDto> expenses) {
        for (int i = 0; i < expenses.size(); i++) {

            // Both lookups run before the transaction begins, since Realm reads need no
            // transaction.
            RealmQuery<Car> query = realm.where(Car.class);
            Car car = query.equalTo("id", expenses.get(i).getCarId())
                    .findFirst();
            RealmQuery<ExpenseType> query_expense = realm.where(ExpenseType.class);
            ExpenseType expenseType = query_expense.equalTo("id", expenses.get(i).getType())
                    .findFirst();

            realm.beginTransaction();
            // The object is created with the DTO id as its primary key, so an id already in the
            // database makes createObject throw; records committed before it stay saved.
            Expense item = realm.createObject(Expense.class, expenses.get(i).getId());


            item.setTitle(expenses.get(i).getTitle());
            item.setType(expenseType);
            item.setOdometer(expenses.get(i).getOdometer());
            item.setTotal(expenses.get(i).getTotal());
            item.setNote(expenses.get(i).getNote());
            item.setPaymentType(expenses.get(i).getPaymentType());
            item.setCreate_date(expenses.get(i).getCreate_date());
            item.setSyncStatus(SyncStatusEnum.SYNC.getSyncStatussValue());

            // The expense is reachable through its car; when no Car has the expense's car id, car
            // is null and this call throws while the transaction is still open.
            car.addExpense(item);
            realm.commitTransaction();
        }
    }

    private static void LoadExpenseTypes(List<ExpenseTypeDto> expenseTypes) {
        for (int i = 0; i < expenseTypes.size(); i++) {

            realm.beginTransaction();
            ExpenseType item = realm.createObject(ExpenseType.class, expenseTypes.get(i).getId());

            item.setName(expenseTypes.get(i).getName());
            realm.commitTransaction();
        }

    }

    private static void LoadRefills(Context context, List<RefillDto> list) {

        for (int i = 0; i < list.size(); i++) {

            realm.beginTransaction();

            RefillDto dto = list.get(i);
            // The status is written onto the caller's DTO first and then copied from it into the
            // Realm object below.
            dto.setSyncStatus(SyncStatusEnum.SYNC.getSyncStatussValue());
            RealmQuery<Car> query = realm.where(Car.class);
            Car car = query.equalTo("id", dto.getCarId())
                    .findFirst();

            Refill item = realm.createObject(Refill.class, dto.getId());

            item.setSyncStatus(dto.getSyncStatus());
            item.setCreateDate(dto.getCreate_date());
            RealmQuery<FuelType> query_fuel = realm.where(FuelType.class);
            FuelType fuelType = query_fuel.equalTo("id", dto.getFuel_type())
                    .findFirst();
            item.setFuelType(fuelType);
            item.setNote(dto.getNote());
            // intValueExact throws ArithmeticException for a fractional or out-of-int-range
            // odometer: 12345.0 becomes 12345, but 12345.5 throws.
            item.setOdometer(new BigDecimal(dto.getOdometer()).intValueExact());
            // These values are narrowed to float before they are stored.
            item.setTotalUnits((float)dto.getTotal_units());
            item.setPricePerUnit((float)dto.getPrice_per_unit());
            item.setPrice((float)dto.getPrice());
            item.setPaymentType(dto.getPayment_type());
            car.addRefill(item);

            realm.commitTransaction();
        }
    }

    private static void LoadCars(List<CarDto> list) {
        for (int i = 0; i < list.size(); i++) {

            realm.beginTransaction();

            CarDto carDto = list.get(i);

            Car item = realm.createObject(Car.class, carDto.getId());
            // The raw size is stored first and is overwritten below only when it is under 600 or
            // not a whole hundred; for example, 1500 is kept as it is.
            item.setEngine(carDto.getEngine());

            // Round the engine size up to the next hundred, with a minimum of 600
            if (carDto.getEngine() < 600) {
                item.setEngine(600);
            } else if (carDto.getEngine() % 100 > 0) {
                // Integer division drops the remainder: for 1598, 1598 % 100 is 98, hundreds is 15
                // and the result is 1600, while 450 goes to the first branch and becomes 600.
                int hundreds = carDto.getEngine() / 100;
                int roundedEngine = (hundreds + 1) * 100;
                item.setEngine(roundedEngine);
            }

            RealmQuery<CarMake> query = realm.where(CarMake.class);

            // Needs LoadCarMakes to have run first; an unknown make id leaves the link null
            // without failing.
            CarMake make = query.equalTo("id", carDto.getMakeId()).findFirst();

            item.setMake(make);

            RealmQuery<CarModel> query1 = realm.where(CarModel.class);
            CarModel carModel = query1.equalTo("id", carDto.getModelId())
                    .findFirst();
            // The model is found by its own id, so it is not checked against the make that was set
            // above.
            item.setModel(carModel);
            item.setMadeYear(carDto.getMadeYear());
            item.setPower(carDto.getPower());
            item.setOdometer(carDto.getOdometer());
            item.setNote(carDto.getNote());
            item.setCreateDate(carDto.getCreateDate());
            item.setRegistrationPlate(carDto.getReg_plate());
            item.setInsExpDate(carDto.getExp_ins_date());
            item.setItpExpDate(carDto.getExp_itp_date());

            RealmQuery<EngineType> query2 = realm.where(EngineType.class);
            // Engine types were loaded first; an unknown id gives a null engine type.
            EngineType eng = query2.equalTo("id", carDto.getEngineType())
                    .findFirst();
            item.setEngineType(eng);

            item.setSyncStatus(SyncStatusEnum.SYNC.getSyncStatussValue());


            realm.commitTransaction();
        }
    }

    private static void LoadCarModels(Context context, List<CarModelDto> carModels) {
        for (int i = 0; i < carModels.size(); i++){
            realm.beginTransaction();
            CarModelDto dto = carModels.get(i);
            // A model is linked to its make through the DTO's car-make id, so makes must already
            // be stored.
            CarModel item = realm.createObject(CarModel.class,dto.getId());
            item.setName(dto.getModel());
            RealmQuery<CarMake> query = realm.where(CarMake.class);
            CarMake make = query.equalTo("id", dto.getCarMake())
                    .findFirst();
            item.setMake(make);

            realm.commitTransaction();

        }
    }

    private static void LoadCarMakes(Context context, List<CarMakeDto> carMakes) {
        for (int i = 0; i<carMakes.size();i++){
            realm.beginTransaction();
            // The make name is taken from the DTO's getMake value.
            CarMake newCarMake = realm.createObject(CarMake.class,carMakes.get(i).getId());
            newCarMake.setIcon(carMakes.get(i).getIcon());
            newCarMake.setName(carMakes.get(i).getMake());
            realm.commitTransaction();
        }
    }

    private static void LoadFuelType(Context context, List<FuelTypeDto> list) {
        for(int i = 0; i<list.size();i++){
            FuelTypeDto dto = list.get(i);
            // The lookup runs outside the transaction; a fuel type whose engine-type id is not
            // stored is saved with a null engine type.
            RealmQuery<EngineType> query = realm.where(EngineType.class);
            EngineType eng = query.equalTo("id", dto.getEngineType())
                    .findFirst();
            realm.beginTransaction();
            FuelType item = realm.createObject(FuelType.class,dto.getId());
            item.setName(dto.getName());
            item.setEngineType(eng);

            realm.commitTransaction();

        }
    }

    private static void LoadEngineType(Context context, List<EngineTypeDto> list) {
        for (int i = 0; i<list.size();i++){
            realm.beginTransaction();
            // One transaction per engine type, keyed by its id; the fuel types and cars that
            // follow look these ids up.
            EngineType item = realm.createObject(EngineType.class,list.get(i).getId());
            item.setName(list.get(i).getName());
            realm.commitTransaction();

        }
    }


    private static void LoadUserSettings(Context context, UserSettingsDto userSettings) {

        // The settings are kept in memory on the singleton rather than in Realm, and the context
        // argument is not used.
        ContextSingleton.getInstance().setUserSettings(userSettings);
    }

    /**
     * Each reminder goes through RealmUtils.updateReminder, so this path does not use the static
     * realm field.
     */
    private static void LoadReminders(Context context, List<Reminder> reminders) {
        for (int i = 0; i < reminders.size(); i++) {
            RealmUtils.updateReminder(reminders.get(i));
        }

    }
}
