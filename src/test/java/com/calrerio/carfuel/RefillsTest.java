/*
 * Robolectric tests for the refills list and form, on a signed-in user with car 1 (engine type 1,
 * one refill) and car 2 (engine type 2, two refills). They cover listing per car, the form's fuel
 * lists, hints and reminder alarm, editing, deleting through a sync, and validation. The refill
 * helper derives total units as price over price per unit, addCar stores a car with make, model
 * and engine, tap sends real touch events, items joins fuel names, and save fills the three
 * numeric fields before the inherited save.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.processors.WelcomeProcessor;
import com.calrerio.carfuel.core.validators.RefillValidator;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.FuelType;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;
import com.calrerio.carfuel.db.realm.Reminder;
import com.calrerio.carfuel.fragment.NewRefillFragment;
import com.calrerio.carfuel.fragment.RefillsFragment;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RefillsTest extends AppTestCase {

    /**
     * Row column ids in display order; the expected row strings join these columns with " | ".
     */
    private static final int[] ROW = {R.id.tvRefillsDate, R.id.tvRefillsTotalPrice, R.id.tvRefillsPricePerLiter,
        R.id.tvRefillsTotalLiter, R.id.tvRefillsOdometer};

    @Before
    public void setUp() throws Exception {
        // Car 1's refill with fuel 1: 70 at 1.4 gives 70 / 1.4 = 50 l.
        main = TestSupport.signIn("refills@example.com", "secret");
        // a diesel car with one refill, a petrol car with two
        addCar(1, 1, 10000, refill(1, 1, 70f, 1.4f, 10500, "05.03.2026 08:30:00"));
        // Car 2's refills: 60 at 1.5 gives 40 l with fuel 4, and 45 at 1.5 gives 30 l with fuel 3.
        addCar(2, 2, 20000, refill(2, 4, 60f, 1.5f, 20400, "07.03.2026 18:15:00"),
                refill(3, 3, 45f, 1.5f, 20100, "06.03.2026 09:00:00"));
    }

    @Test
    public void listShowsTheFirstCarsRefillsWithTheirValuesAndDate() {
        ListView list = (ListView) TestSupport.open(main, 1).getView().findViewById(R.id.listRefills);
        // The screen opens on car 1, so only its single refill is listed.
        assertEquals(1, list.getCount());
        // Litres are shown to two places with the fuel name, and price per unit as currency per
        // litre.
        assertEquals("05Mar2026 | 70.0 eur | 1.4 eur/l | 50.00l(Diesel) | 10500 km", rowText(list, 0, ROW));
    }

    @Test
    public void choosingTheOtherCarListsItsRefills() {
        RefillsFragment refills = (RefillsFragment) TestSupport.open(main, 1);
        chooseCar(refills, 1);
        ListView list = (ListView) refills.getView().findViewById(R.id.listRefills);
        assertEquals(2, list.getCount());
        assertEquals("07Mar2026 | 60.0 eur | 1.5 eur/l | 40.00l(Petrol 98) | 20400 km", rowText(list, 0, ROW));
        // nothing covers the list: a tap on the add button opens the form
        tap(refills.getView().findViewById(R.id.fabRefills));
        // A touch at the button's centre must reach it, which performClick alone would not show.
        assertTrue(current() instanceof NewRefillFragment);
        // The form starts on the car chosen on the list, position 1.
        assertEquals(1, ((Spinner) view(R.id.spinnerAddRefillCar)).getSelectedItemPosition());
    }

    @Test
    public void newRefillOffersTheCarsOwnFuelsAndHintsAndSetsOffADueMileageReminder() {
        // A mileage reminder for car 2: 20400 plus 300 gives 20700, which the refill saved below
        // at 20800 passes, and the test then expects an alarm carrying this reminder.
        Reminder reminder = new Reminder();
        reminder.setId(RealmUtils.getNextId(Reminder.class));
        reminder.setTitle("Oil change");
        reminder.setCarId(2);
        reminder.setReminderType(1);
        reminder.setOdometer(20400);
        reminder.setRemindInMileage(300);
        reminder.setRemindDate("07.03.2026 18:15");
        RealmUtils.updateReminder(reminder);

        NewRefillFragment form = (NewRefillFragment) openNew(1, R.id.fabRefills);
        View v = form.getView();
        // The fuel spinner lists only the fuels of car 1's engine type.
        assertEquals("Diesel, Diesel Premium", items((Spinner) v.findViewById(R.id.spinnerAddRefillFuelType)));
        // The hints come from car 1's stored refill, odometer 10500 and price per unit 1.4.
        assertEquals("10500", field(v, R.id.editTextAddRefillOdometru).getHint().toString());
        assertEquals("1.4", field(v, R.id.editTextAddRefillPricePerL).getHint().toString());

        select(v, R.id.spinnerAddRefillCar, 1);
        // Switching to car 2 swaps in the fuels of its engine type and its refill odometer hint.
        assertEquals("Petrol 95, Petrol 98, LPG", items((Spinner) v.findViewById(R.id.spinnerAddRefillFuelType)));
        assertEquals("20400", field(v, R.id.editTextAddRefillOdometru).getHint().toString());
        select(v, R.id.spinnerAddRefillFuelType, 1);
        // With Petrol 98 chosen, the price hint reads 1.5.
        assertEquals("1.5", field(v, R.id.editTextAddRefillPricePerL).getHint().toString());

        // 50 at 1.39 gives about 35.97 units, which the stored refill must match.
        save(form, "50", "1.39", "20800");
        // The success message is the title of a dialog rather than a toast.
        assertEquals(main.getString(R.string.toast_refill_successfully_saved),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The new refill is the third in car 2's list, after the two seeded ones.
        Refill saved = RealmUtils.getCar(2).getRefills().get(2);
        assertEquals("Petrol 98", saved.getFuelType().getName());
        assertEquals(50f / 1.39f, saved.getTotalUnits(), 0.001f);
        assertEquals(20800, saved.getOdometer());
        assertEquals(SyncStatusEnum.NEW.getSyncStatussValue(), saved.getSyncStatus());

        // The next scheduled alarm's PendingIntent carries the reminder's id and title as extras.
        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(reminder.getId(), fired.getIntExtra("reminderId", -1));
        assertEquals("Oil change", fired.getStringExtra("reminderDescription"));

        // The negative button of the success dialog returns to the refills list.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(current() instanceof RefillsFragment);
    }

    @Test
    public void editingARefillShowsAndSavesItsValues() {
        RefillsFragment refills = (RefillsFragment) TestSupport.open(main, 1);
        chooseCar(refills, 1);
        chooseOnFirstRow((ListView) refills.getView().findViewById(R.id.listRefills), 1); // edit
        NewRefillFragment form = (NewRefillFragment) current();
        View v = form.getView();
        assertEquals("60.0", field(v, R.id.editTextAddRefillPrice).getText().toString());
        assertEquals("1.5", field(v, R.id.editTextAddRefillPricePerL).getText().toString());
        assertEquals("20400", field(v, R.id.editTextAddRefillOdometru).getText().toString());
        // The form shows the date without seconds; the stored date keeps its ":00" seconds.
        assertEquals("07.03.2026 18:15", field(v, R.id.editTextRefillDateTime).getText().toString());
        assertEquals("Petrol 98", ((FuelType) ((Spinner) v.findViewById(R.id.spinnerAddRefillFuelType)).getSelectedItem()).getName());
        v.findViewById(R.id.editTextRefillDateTime).performClick(); // date picker opened and cancelled
        TestSupport.idle();
        press(AlertDialog.BUTTON_NEGATIVE);

        // Keeping the stored odometer of 20400 is accepted when editing.
        save(form, "72", "1.6", "20400");
        assertEquals(main.getString(R.string.toast_refill_successfully_updated), ShadowToast.getTextOfLatestToast());
        Refill edited = RealmUtils.getRefill(2);
        assertEquals(72f, edited.getPrice(), 0f);
        // Total units are recomputed as 72 / 1.6 = 45.
        assertEquals(45f, edited.getTotalUnits(), 0.001f);
        // The date picker was cancelled, so the stored date stays unchanged.
        assertEquals("07.03.2026 18:15:00", edited.getCreateDate());
        assertEquals("Petrol 98", edited.getFuelType().getName());
        assertEquals(SyncStatusEnum.UPDATE.getSyncStatussValue(), edited.getSyncStatus());
        assertTrue(current() instanceof RefillsFragment);
    }

    @Test
    public void deletingARefillMarksItAndTheSyncRemovesIt() throws Exception {
        // Row 0 is car 1's only refill; menu item 0 is Delete.
        chooseOnFirstRow((ListView) TestSupport.open(main, 1).getView().findViewById(R.id.listRefills), 0); // delete
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SyncStatusEnum.DELETE.getSyncStatussValue(), RealmUtils.getRefill(1).getSyncStatus());
        assertEquals(0, ((ListView) view(R.id.listRefills)).getCount());
        // The summary for car 1 already counts zero refills while the marked row still sits in
        // Realm.
        assertEquals(0, new WelcomeProcessor(main, ConvertorUtil.carsToBo(RealmUtils.getCarsUnmarkedAsDeleted()))
            .get_list().get(0).getTotalRefills());

        // After the sync the row is gone, and both the car's list and the reopened screen are
        // empty.
        TestSupport.sync(() -> RealmUtils.getRefill(1) == null);
        assertEquals(0, RealmUtils.getCar(1).getRefills().size());
        assertEquals(0, ((ListView) TestSupport.open(main, 1).getView().findViewById(R.id.listRefills)).getCount());
    }

    @Test
    public void badNumbersAnOdometerBelowTheLastAndAnInconsistentRefillAreRefused() {
        NewRefillFragment form = (NewRefillFragment) openNew(1, R.id.fabRefills);
        View v = form.getView();
        String bad = main.getString(R.string.invalid_number_format);
        // Letters, a comma decimal and a fractional odometer each set the invalid-number error on
        // their own field.
        save(form, "abc", "1.4", "11000");
        assertEquals(bad, field(v, R.id.editTextAddRefillPrice).getError());
        save(form, "70", "1,4", "11000");
        assertEquals(bad, field(v, R.id.editTextAddRefillPricePerL).getError());
        save(form, "70", "1.4", "11000.5");
        assertEquals(bad, field(v, R.id.editTextAddRefillOdometru).getError());
        // 10400 is below the last refill's 10500, so the save is refused with a toast.
        save(form, "70", "1.4", "10400");
        assertEquals(main.getString(R.string.toast_odometer_valid), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts keeps the next assertion from passing on the earlier toast.
        ShadowToast.reset();
        Car car = RealmUtils.getCar(1);
        car.setOdometer(11000);   // nor below the car's own odometer
        RealmUtils.updateCar(car);
        // 10800 is above the last refill but below the car's 11000, and is still refused.
        save(form, "70", "1.4", "10800");
        assertEquals(main.getString(R.string.toast_odometer_valid), ShadowToast.getTextOfLatestToast());
        // None of the refused saves added a refill.
        assertEquals(1, RealmUtils.getCar(1).getRefills().size());

        // the form's refill: total units = price / price per unit, consistent within a cent
        for (float[] ok : new float[][] {{50f, 1.39f}, {60f, 1.45f}, {100f, 1.47f}}) {
            // The helper derives total units from the two values, so each of these pairs is
            // consistent by construction.
            assertTrue(RefillValidator.isRefillValid(refill(9, 1, ok[0], ok[1], 0, null)));
        }
        Refill inconsistent = refill(9, 1, 50f, 1.39f, 0, null);
        // 36 units at 1.39 would cost 50.04, more than a cent away from the price of 50.
        inconsistent.setTotalUnits(36f);
        assertFalse(RefillValidator.isRefillValid(inconsistent));
    }

    /**
     * Builds an unsaved refill whose fuel type is looked up by id in the default Realm; a null
     * date is allowed for refills that are only validated.
     */
    private static Refill refill(int id, int fuelTypeId, float price, float perUnit, int odometer, String date) {
        Refill refill = new Refill();
        refill.setId(id);
        refill.setFuelType(Realm.getDefaultInstance().where(FuelType.class).equalTo("id", fuelTypeId).findFirst());
        refill.setPrice(price);
        refill.setPricePerUnit(perUnit);
        // Total units are derived as price / price per unit, for example 70 / 1.4 = 50.
        refill.setTotalUnits(price / perUnit);
        refill.setOdometer(odometer);
        refill.setPaymentType(1);
        refill.setNote("");
        refill.setCreateDate(date);
        refill.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        return refill;
    }

    private static void addCar(int id, int engineType, int odometer, Refill... refills) {
        // The plate follows the id, for example "B-01-CAR", and the given refills are stored with
        // the car.
        Car car = TestSupport.car(id, "B-0" + id + "-CAR", odometer, "01.03.2026 10:00:00", refills);
        car.setMake(RealmUtils.getCarMakeById(id));
        car.setModel(RealmUtils.getCarModelById(id));
        // The engine type is taken by list position, engineType − 1.
        car.setEngineType(RealmUtils.getAllEngineTypes().get(engineType - 1));
        car.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        RealmUtils.updateCar(car);
    }

    private void tap(View view) {
        TestSupport.idle();
        // Idles first so layout is done, then aims at the view's centre in window coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        // DOWN and then UP, 10 ms apart, go to the decor view, so the topmost view at that point
        // receives them.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String items(Spinner spinner) {
        StringBuilder out = new StringBuilder();
        // Joins the spinner's fuel names with ", " in adapter order.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            out.append(i > 0 ? ", " : "").append(((FuelType) spinner.getAdapter().getItem(i)).getName());
        }
        return out.toString();
    }

    /**
     * Fills price, price per unit and odometer, then hands the form to the inherited save.
     */
    private static void save(NewRefillFragment form, String price, String perUnit, String odometer) {
        View v = form.getView();
        field(v, R.id.editTextAddRefillPrice).setText(price);
        field(v, R.id.editTextAddRefillPricePerL).setText(perUnit);
        field(v, R.id.editTextAddRefillOdometru).setText(odometer);
        save(form);
    }
}
