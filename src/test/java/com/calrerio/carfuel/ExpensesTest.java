/*
 * Robolectric tests for the expenses list and the new-expense form, run on an emptied database
 * with two stored cars (ids 1 and 2, odometers 12000 and 30000). Tests open the screen at drawer
 * index 6, pick cars, fill the form, open the date and time dialog and press dialog buttons, then
 * read results back through RealmUtils and the list rows. The expense helper writes an expense
 * straight into a car's list, fill sets the form fields, and assertRow requires a list of exactly
 * one row with the given texts.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.fragment.ExpensesFragment;
import com.calrerio.carfuel.fragment.NewExpenseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ExpensesTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        // The database is emptied before signing in, so counts such as car 1's expenses begin at
        // zero in every test.
        TestSupport.startOnEmptyDatabase();
        main = TestSupport.signIn("expenses@example.com", "secret");
        // Car 1's odometer of 12000 is the floor the form's odometer check quotes in the refusal
        // test.
        RealmUtils.updateCar(TestSupport.car(1, "B-11-AAA", 12000, "01.01.2020 10:00:00"));
        RealmUtils.updateCar(TestSupport.car(2, "B-22-BBB", 30000, "01.01.2020 10:00:00"));
    }

    @Test
    public void listShowsTheFirstCarsExpensesWithTheUnitsAndChoosingTheOtherCarListsItsOwn() {
        // The currency and distance units become the suffixes of the price and odometer columns;
        // commit writes them synchronously before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
            .putString(main.getString(R.string.pref_key_curUnit_list), "usd")
            .putString(main.getString(R.string.pref_key_distanceunit_list), "mi").commit();
        // Type id 1 is listed as Service and id 3 as Parking.
        expense(1, "Oil change", 1, 120.5f, 12100);
        expense(2, "Parking lot", 3, 4f, 30050);
        // The screen at drawer index 6 is the one whose view holds listExpenses; it opens on the
        // first car, so only car 1's expense is listed.
        Fragment screen = TestSupport.open(main, 6);
        ListView list = (ListView) screen.getView().findViewById(R.id.listExpenses);
        assertRow(list, "Oil change", "Service", "120.5 usd", "12100 mi");

        // Position 1 is the second car, whose own expense then replaces the list.
        chooseCar(screen, 1);
        assertRow(list, "Parking lot", "Parking", "4.0 usd", "30050 mi");
        screen.getView().findViewById(R.id.fabExpenses).performClick();   // the form opens on the chosen car
        // Position 1 in the form's car spinner matches the car chosen on the list.
        assertEquals(1, ((Spinner) view(R.id.spinnerAddExpenseCar)).getSelectedItemPosition());
    }

    @Test
    public void addedExpensesAreStoredForTheirCarsWithTheChosenTypeAndDate() {
        // Opens screen 6 and clicks its add button, so the form starts on the first car.
        NewExpenseFragment form = (NewExpenseFragment) openNew(6, R.id.fabExpenses);
        // Type position 1 is stored as Repair, and payment spinner position 1 is stored as payment
        // type 2.
        fill(form, "Brakes", 1, "310.5", "12500", "front pads");
        ((Spinner) form.getView().findViewById(R.id.spinnerAddExpensePaymentType)).setSelection(1);
        // The click opens a dialog whose view is a LinearLayout holding a DatePicker and then a
        // TimePicker; idle lets it appear before it is fetched.
        form.getView().findViewById(R.id.editTextExpenseDateTime).performClick();
        TestSupport.idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The month passed to updateDate is zero-based, so 5 is June and the stored date becomes
        // 15.06.2024 10:30:00.
        LinearLayout pickers = (LinearLayout) shadowOf(picker).getView();
        ((DatePicker) pickers.getChildAt(0)).updateDate(2024, 5, 15);
        ((TimePicker) pickers.getChildAt(1)).setHour(10);
        ((TimePicker) pickers.getChildAt(1)).setMinute(30);
        // The positive button takes over the picked date and time.
        press(DialogInterface.BUTTON_POSITIVE);
        // Cancelling this second dialog must keep the date chosen before, which the stored
        // 15.06.2024 confirms.
        form.getView().findViewById(R.id.editTextExpenseDateTime).performClick(); // opened again, cancelled
        TestSupport.idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        save(form);
        press(DialogInterface.BUTTON_POSITIVE); // add another

        // The second expense goes to the second car, and type position 5 is stored as Other.
        select(form.getView(), R.id.spinnerAddExpenseCar, 1);
        fill(form, "Winter check", 5, "80", "30000", "");
        save(form);
        press(DialogInterface.BUTTON_NEGATIVE); // back to list

        // Each car holds exactly one unmarked expense, so element 0 is the one saved for it.
        Expense brakes = RealmUtils.getExpense(RealmUtils.getUnmarkExpensesByCarId(1).get(0).getId());
        assertEquals("Brakes Repair 2 310.5 12500 front pads 15.06.2024 10:30:00", brakes.getTitle() + " "
            + brakes.getType().getName() + " " + brakes.getPaymentType() + " " + brakes.getTotal() + " "
            + brakes.getOdometer() + " " + brakes.getNote() + " " + brakes.getCreate_date());
        Expense other = RealmUtils.getExpense(RealmUtils.getUnmarkExpensesByCarId(2).get(0).getId());
        assertEquals("Winter check Other", other.getTitle() + " " + other.getType().getName());
        Fragment shown = current();
        assertTrue(shown instanceof ExpensesFragment);
        // No unit preferences are set in this test, so the list falls back to eur and km.
        assertRow((ListView) shown.getView().findViewById(R.id.listExpenses), "Brakes", "Repair", "310.5 eur", "12500 km");
        // The list shows the date as day, short month and year with no separators.
        assertEquals("15Jun2024", text(rowView((ListView) shown.getView().findViewById(R.id.listExpenses), 0), R.id.tvExpensesDate));
    }

    @Test
    public void emptyTitleBadNumbersAndAnOdometerBelowTheCarsLastAreRefused() {
        NewExpenseFragment form = (NewExpenseFragment) openNew(6, R.id.fabExpenses);
        EditText title = field(form.getView(), R.id.editTextAddExpenseTitle);
        EditText price = field(form.getView(), R.id.editTextAddExpensePrice);
        EditText odometer = field(form.getView(), R.id.editTextAddExpenseOdometru);
        // An empty title is refused first, while the other fields are valid.
        fill(form, "", 0, "10", "12500", "");
        save(form);
        assertNotNull(title.getError());
        fill(form, "Wash", 0, "ten", "12500", "");
        save(form);
        assertNotNull(price.getError());
        fill(form, "Wash", 0, "10", "12k", "");
        save(form);
        assertNotNull(odometer.getError());
        // The odometer error is cleared, so the next assertion can only pass on the new error
        // raised by the check against the car's odometer.
        odometer.setError(null);
        fill(form, "Wash", 0, "10", "11999", "");
        save(form);
        // 11999 is below car 1's 12000, and the message quotes that 12000.
        assertTrue(odometer.getError().toString().contains("12000"));
        // None of the four refused saves stored an expense.
        assertEquals(0, RealmUtils.getUnmarkExpensesByCarId(1).size());
    }

    @Test
    public void editingShowsTheStoredValuesAndSavesThemWithTheSameType() {
        // Type id 6 is stored; the form shows it at spinner position 5 and saves it back as Other.
        expense(1, "Insurance 2026", 6, 500f, 12100);
        ListView list = (ListView) TestSupport.open(main, 6).getView().findViewById(R.id.listExpenses);
        chooseOnFirstRow(list, 1); // Edit
        NewExpenseFragment form = (NewExpenseFragment) current();
        View v = form.getView();
        assertEquals("Insurance 2026 500.0 12100", field(v, R.id.editTextAddExpenseTitle).getText() + " "
            + field(v, R.id.editTextAddExpensePrice).getText() + " " + field(v, R.id.editTextAddExpenseOdometru).getText());
        assertEquals(5, ((Spinner) v.findViewById(R.id.spinnerAddExpenseType)).getSelectedItemPosition());

        field(v, R.id.editTextAddExpenseTitle).setText("Insurance 2027");
        field(v, R.id.editTextAddExpensePrice).setText("550");
        // The date field reopens the picker, and the inherited chooseDateTime sets June 15, 2025
        // at 10:30.
        v.findViewById(R.id.editTextExpenseDateTime).performClick();
        chooseDateTime(2025, Calendar.JUNE, 15, 10, 30);
        save(form);
        assertEquals(main.getString(R.string.toast_expense_successfully_updated), ShadowToast.getTextOfLatestToast());
        Expense saved = RealmUtils.getUnmarkExpensesByCarId(1).get(0);
        assertEquals("Insurance 2027 550.0 Other 15.06.2025 10:30:00", saved.getTitle() + " " + saved.getTotal() + " "
            + saved.getType().getName() + " " + saved.getCreate_date());
        // Editing an expense stored as NEW switches its sync status to UPDATE.
        assertEquals(SyncStatusEnum.UPDATE.getSyncStatussValue(), saved.getSync_status());
    }

    @Test
    public void deletedExpenseLeavesTheListAndASyncRemovesIt() throws Exception {
        // The id is kept because the expense is queried again after the delete and after the sync.
        int id = expense(1, "Car wash", 6, 10f, 12100).getId();
        ListView list = (ListView) TestSupport.open(main, 6).getView().findViewById(R.id.listExpenses);
        chooseOnFirstRow(list, 0); // Delete
        // Confirms the delete in the dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, ((ListView) view(R.id.listExpenses)).getAdapter().getCount());
        // The delete leaves the row in Realm, marked DELETE, while the list no longer shows it.
        assertEquals(SyncStatusEnum.DELETE.getSyncStatussValue(), RealmUtils.getExpense(id).getSync_status());

        // After a sync run the expense must be gone from Realm altogether.
        TestSupport.sync(() -> RealmUtils.getExpense(id) == null);
    }

    /**
     * Builds an expense with the next free id, payment type 1, a fixed date and status NEW, and
     * stores it by adding it to the car and saving the car through updateCar.
     */
    private static Expense expense(int carId, String title, int typeId, float total, int odometer) {
        Expense expense = new Expense();
        expense.setId(RealmUtils.getNextId(Expense.class));
        expense.setTitle(title);
        expense.setType(RealmUtils.getExpenseType(typeId));
        expense.setTotal(total);
        expense.setOdometer(odometer);
        expense.setPaymentType(1);
        expense.setCreate_date("01.03.2026 09:00:00");
        expense.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        Car car = RealmUtils.getCar(carId);
        car.addExpense(expense);
        RealmUtils.updateCar(car);
        return expense;
    }

    /**
     * The type is a spinner position, not a type id.
     */
    private static void fill(Fragment form, String title, int type, String price, String odometer, String note) {
        View v = form.getView();
        field(v, R.id.editTextAddExpenseTitle).setText(title);
        ((Spinner) v.findViewById(R.id.spinnerAddExpenseType)).setSelection(type);
        field(v, R.id.editTextAddExpensePrice).setText(price);
        field(v, R.id.editTextAddExpenseOdometru).setText(odometer);
        field(v, R.id.editTextAddExpenseNote).setText(note);
    }

    private static void assertRow(ListView list, String title, String type, String price, String odometer) {
        // The list must hold exactly one row, so an expense of another car showing up makes this
        // fail.
        assertEquals(1, list.getAdapter().getCount());
        View row = rowView(list, 0);
        assertEquals(title, text(row, R.id.tvExpensesTitle));
        assertEquals(type, text(row, R.id.tvExpensesType));
        assertEquals(price, text(row, R.id.tvExpensesTotalPrice));
        assertEquals(odometer, text(row, R.id.tvExpensesOdometer));
    }
}
