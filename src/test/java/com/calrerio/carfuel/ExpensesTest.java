package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.services.SyncDatabaseService;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.fragment.ExpensesFragment;
import com.calrerio.carfuel.fragment.NewExpenseFragment;
import com.calrerio.carfuel.webservice.WebServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

    private WebServiceStub service;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        new File(Environment.getDataDirectory(), "data/" + RuntimeEnvironment.getApplication().getPackageName()
            + "/databases/carfuel.db").delete(); // the data file outlives each test: start the app on an empty one
        RuntimeEnvironment.getApplication().onCreate();
        main = TestSupport.signIn("expenses@example.com", "secret");
        car(1, "B-11-AAA", 12000);
        car(2, "B-22-BBB", 30000);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void listShowsTheFirstCarsExpensesWithTheUnitsAndChoosingTheOtherCarListsItsOwn() {
        PreferenceManager.getDefaultSharedPreferences(main).edit()
            .putString(main.getString(R.string.pref_key_curUnit_list), "usd")
            .putString(main.getString(R.string.pref_key_distanceunit_list), "mi").commit();
        expense(1, "Oil change", 1, 120.5f, 12100);
        expense(2, "Parking lot", 3, 4f, 30050);
        Fragment screen = TestSupport.open(main, 6);
        ListView list = (ListView) screen.getView().findViewById(R.id.listExpenses);
        assertRow(list, "Oil change", "Service", "120.5 usd", "12100 mi");

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.ab_car));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView cars = (ListView) shadowOf(chooser).getView();
        cars.performItemClick(null, 1, 1);
        cars.getAdapter().getView(2, null, cars).performClick(); // "Done", the footer
        assertRow(list, "Parking lot", "Parking", "4.0 usd", "30050 mi");
    }

    @Test
    public void addedExpensesAreStoredForTheirCarsWithTheChosenTypeAndDate() {
        NewExpenseFragment form = openNewExpense();
        fill(form, "Brakes", 1, "310.5", "12500", "front pads");
        ((Spinner) form.getView().findViewById(R.id.spinnerAddExpensePaymentType)).setSelection(1);
        form.getView().findViewById(R.id.editTextExpenseDateTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout pickers = (LinearLayout) shadowOf(picker).getView();
        ((DatePicker) pickers.getChildAt(0)).updateDate(2024, 5, 15);
        ((TimePicker) pickers.getChildAt(1)).setHour(10);
        ((TimePicker) pickers.getChildAt(1)).setMinute(30);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        save(form);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE); // add another

        ((Spinner) form.getView().findViewById(R.id.spinnerAddExpenseCar)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        fill(form, "Winter check", 5, "80", "30000", "");
        save(form);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE); // back to list

        Expense brakes = RealmUtils.getExpense(RealmUtils.getUnmarkExpensesByCarId(1).get(0).getId());
        assertEquals("Brakes Repair 2 310.5 12500 front pads 15.06.2024 10:30:00", brakes.getTitle() + " "
            + brakes.getType().getName() + " " + brakes.getPaymentType() + " " + brakes.getTotal() + " "
            + brakes.getOdometer() + " " + brakes.getNote() + " " + brakes.getCreate_date());
        Expense other = RealmUtils.getExpense(RealmUtils.getUnmarkExpensesByCarId(2).get(0).getId());
        assertEquals("Winter check Other", other.getTitle() + " " + other.getType().getName());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_frament_container);
        assertTrue(shown instanceof ExpensesFragment);
        assertRow((ListView) shown.getView().findViewById(R.id.listExpenses), "Brakes", "Repair", "310.5 eur", "12500 km");
    }

    @Test
    public void emptyTitleBadNumbersAndAnOdometerBelowTheCarsLastAreRefused() {
        NewExpenseFragment form = openNewExpense();
        EditText title = field(form, R.id.editTextAddExpenseTitle);
        EditText price = field(form, R.id.editTextAddExpensePrice);
        EditText odometer = field(form, R.id.editTextAddExpenseOdometru);
        fill(form, "", 0, "10", "12500", "");
        save(form);
        assertNotNull(title.getError());
        fill(form, "Wash", 0, "ten", "12500", "");
        save(form);
        assertNotNull(price.getError());
        fill(form, "Wash", 0, "10", "12k", "");
        save(form);
        assertNotNull(odometer.getError());
        odometer.setError(null);
        fill(form, "Wash", 0, "10", "11999", "");
        save(form);
        assertTrue(odometer.getError().toString().contains("12000"));
        assertEquals(0, RealmUtils.getUnmarkExpensesByCarId(1).size());
    }

    @Test
    public void editingShowsTheStoredValuesAndSavesThemWithTheSameType() {
        expense(1, "Insurance 2026", 6, 500f, 12100);
        ListView list = (ListView) TestSupport.open(main, 6).getView().findViewById(R.id.listExpenses);
        list.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Edit
        shadowOf(Looper.getMainLooper()).idle();
        NewExpenseFragment form = (NewExpenseFragment) main.getSupportFragmentManager()
            .findFragmentById(R.id.main_frament_container);
        assertEquals("Insurance 2026 500.0 12100", field(form, R.id.editTextAddExpenseTitle).getText() + " "
            + field(form, R.id.editTextAddExpensePrice).getText() + " " + field(form, R.id.editTextAddExpenseOdometru).getText());
        assertEquals(5, ((Spinner) form.getView().findViewById(R.id.spinnerAddExpenseType)).getSelectedItemPosition());

        field(form, R.id.editTextAddExpenseTitle).setText("Insurance 2027");
        field(form, R.id.editTextAddExpensePrice).setText("550");
        save(form);
        assertEquals(main.getString(R.string.toast_expense_successfully_updated), ShadowToast.getTextOfLatestToast());
        Expense saved = RealmUtils.getUnmarkExpensesByCarId(1).get(0);
        assertEquals("Insurance 2027 550.0 Other", saved.getTitle() + " " + saved.getTotal() + " " + saved.getType().getName());
        assertEquals(SyncStatusEnum.UPDATE.getSyncStatussValue(), saved.getSync_status());
    }

    @Test
    public void deletedExpenseLeavesTheListAndASyncRemovesIt() throws Exception {
        int id = expense(1, "Car wash", 6, 10f, 12100).getId();
        ListView list = (ListView) TestSupport.open(main, 6).getView().findViewById(R.id.listExpenses);
        list.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_frament_container);
        assertEquals(0, ((ListView) shown.getView().findViewById(R.id.listExpenses)).getAdapter().getCount());
        assertEquals(SyncStatusEnum.DELETE.getSyncStatussValue(), RealmUtils.getExpense(id).getSync_status());

        Robolectric.buildService(SyncDatabaseService.class).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> RealmUtils.getExpense(id) == null);
    }

    private static void car(int id, String plate, int odometer) {
        Car car = new Car();
        car.setId(id);
        car.setRegistrationPlate(plate);
        car.setMake(RealmUtils.getCarMakeById(1));
        car.setModel(RealmUtils.getCarModelById(1));
        car.setEngineType(RealmUtils.getAllEngineTypes().get(0));
        car.setOdometer(odometer);
        car.setCreateDate("01.01.2020 10:00:00");
        RealmUtils.updateCar(car);
    }

    private static Expense expense(int carId, String title, int typeId, float total, int odometer) {
        Expense expense = new Expense();
        expense.setId(RealmUtils.getNextId(Expense.class));
        expense.setTitle(title);
        expense.setType(RealmUtils.getExpenseType(typeId));
        expense.setTotal(total);
        expense.setOdometer(odometer);
        expense.setPaymentType(1);
        expense.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        Car car = RealmUtils.getCar(carId);
        car.addExpense(expense);
        RealmUtils.updateCar(car);
        return expense;
    }

    private NewExpenseFragment openNewExpense() {
        TestSupport.open(main, 6).getView().findViewById(R.id.fabExpenses).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (NewExpenseFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frament_container);
    }

    private static EditText field(Fragment form, int id) {
        return (EditText) form.getView().findViewById(id);
    }

    private static void fill(Fragment form, String title, int type, String price, String odometer, String note) {
        field(form, R.id.editTextAddExpenseTitle).setText(title);
        ((Spinner) form.getView().findViewById(R.id.spinnerAddExpenseType)).setSelection(type);
        field(form, R.id.editTextAddExpensePrice).setText(price);
        field(form, R.id.editTextAddExpenseOdometru).setText(odometer);
        field(form, R.id.editTextAddExpenseNote).setText(note);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Fragment form) {
        form.onOptionsItemSelected(new RoboMenuItem(R.id.ab_save));
    }

    private static void assertRow(ListView list, String title, String type, String price, String odometer) {
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.tvExpensesTitle)).getText().toString());
        assertEquals(type, ((TextView) row.findViewById(R.id.tvExpensesType)).getText().toString());
        assertEquals(price, ((TextView) row.findViewById(R.id.tvExpensesTotalPrice)).getText().toString());
        assertEquals(odometer, ((TextView) row.findViewById(R.id.tvExpensesOdometer)).getText().toString());
    }
}
