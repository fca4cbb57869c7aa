/*
 * Exercises the reminder screens and their alarms under Robolectric: the new-reminder form's
 * validation and saving by date or by odometer, the reminder list's rows, deletion and editing,
 * and the notifications posted when a scheduled alarm is sent. Before each test, setUp signs in
 * and stores two cars, car 1 at 10000 km and car 2 at 20000 km. Reminders come either from the
 * form or from the reminder helper. The helper schedules nothing, so tests call
 * ReminderProcessor.setNotification themselves. fire then checks that exactly one alarm is pending
 * and sends it, and assertNotification reads the result from the NotificationManager.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.calrerio.carfuel.core.AlarmDetails;
import com.calrerio.carfuel.core.DisplayNotification;
import com.calrerio.carfuel.core.processors.ReminderProcessor;
import com.calrerio.carfuel.ct.NavigationDrawerItemIndex;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;
import com.calrerio.carfuel.db.realm.Reminder;
import com.calrerio.carfuel.fragment.NewRefillFragment;
import com.calrerio.carfuel.fragment.NewReminderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends AppTestCase {

    /**
     * View ids read from each reminder row, in the order the expected row strings below join their
     * texts with " | ".
     */
    private static final int[] ROW = {R.id.tvReminderTitle, R.id.tvReminderCar, R.id.tvReminderExpDate,
        R.id.textViewRepeatReminder};

    @Before
    public void setUp() throws Exception {
        // The signed-in main activity is kept in the inherited main field, which the screen
        // helpers and every assertion below use.
        main = TestSupport.signIn("reminders@example.com", "secret");
        // Car ids 1 and 2 give the plates B-01-CAR and B-02-CAR and odometers of 10000 and 20000
        // km. Make and model are looked up by the same id, which yields the Dacia Logan and Ford
        // names the list rows expect.
        for (int id = 1; id <= 2; id++) {
            Car car = TestSupport.car(id, "B-0" + id + "-CAR", 10000 * id, "01.03.2026 10:00:00");
            car.setMake(RealmUtils.getCarMakeById(id));
            car.setModel(RealmUtils.getCarModelById(id));
            RealmUtils.updateCar(car);
        }
    }

    @Test
    public void addByDateAndByOdometerForTwoCarsListThemAndDeleteOne() {
        // Stored straight away for car 1, so car 1 already holds one reminder before the form
        // saves anything. That is why the count below stays 1 after the failed save and why Wash
        // ends up at index 1.
        Reminder itp = reminder(3, 1, "ITP expiry", 0, "01.09.2030 08:00");
        NewReminderFragment form = (NewReminderFragment) openNew(NavigationDrawerItemIndex.REMINDERS, R.id.fab);
        View v = form.getView();
        // An empty title fails validation: the title field gets the error and no reminder is
        // stored.
        save(form);
        assertEquals(main.getString(R.string.invalid_reminder_title), field(v, R.id.editTextReminderTitle).getError());
        assertEquals(1, RealmUtils.getRemindersForCarId(1).size());

        // by date: picked in the date dialog, every week, first car
        field(v, R.id.editTextReminderTitle).setText("Wash");
        ((Spinner) v.findViewById(R.id.spinnerReminderRepeatDateType)).setSelection(2);
        // Clicking the date field opens the date and time pickers. The chosen values must come
        // back into the field in day.month.year hour:minute form.
        v.findViewById(R.id.editTextReminderDate).performClick();
        chooseDateTime(2030, Calendar.JUNE, 15, 9, 30);
        assertEquals("15.06.2030 09:30", field(v, R.id.editTextReminderDate).getText().toString());
        save(form);
        assertEquals(main.getString(R.string.toast_reminder_successfully_saved),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The positive button on the success dialog keeps the form open for another reminder,
        // which is why the same view v is filled again below.
        press(AlertDialog.BUTTON_POSITIVE);

        // by odometer: at 20500 km, second car at 20000 km; "no more" goes back to the list
        field(v, R.id.editTextReminderTitle).setText("Oil change");
        ((Spinner) v.findViewById(R.id.spinnerAddReReminderCar)).setSelection(1);
        // Switching to by-odometer swaps the date inputs for the mileage field that is filled
        // next.
        v.findViewById(R.id.radio_by_odometer).performClick();
        field(v, R.id.editTextRemindAtMileage).setText("20500");
        // Runs posted main-looper work so the switch and the typed mileage are settled before
        // saving.
        shadowOf(Looper.getMainLooper()).idle();
        save(form);
        press(AlertDialog.BUTTON_NEGATIVE);

        // Index 1 because the ITP reminder was stored for car 1 before Wash.
        Reminder wash = RealmUtils.getRemindersForCarId(1).get(1);
        Reminder oil = RealmUtils.getRemindersForCarId(2).get(0);
        assertEquals("Wash", wash.getTitle());
        // Spinner position 2 is stored as repeat value 3.
        assertEquals(3, wash.getRepeatDate());
        // The reminder keeps the car's odometer at save time and the distance still to go, 20500 -
        // 20000 = 500, rather than the typed mileage.
        assertEquals(20000, oil.getOdometer());
        assertEquals(500, oil.getRemindInMilleage());
        // only the reminder by date set off an alarm, at its date
        assertEquals(1, alarms().getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.set(2030, Calendar.JUNE, 15, 9, 30, 0);
        // Compared in whole minutes because Calendar.set leaves the current seconds' milliseconds
        // in place.
        assertEquals(at.getTimeInMillis() / 60000, alarms().peekNextScheduledAlarm().triggerAtTime / 60000);

        ListView list = (ListView) view(R.id.listReminders);
        // Two reminders for car 1 plus one for car 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Wash | Dacia Logan(B-01-CAR) | Expires on 15.06.2030 09:30 | (Every week)", rowText(list, 0, ROW));
        assertTrue(rowText(list, 1, ROW).startsWith("Oil change | Ford "));
        assertTrue(rowText(list, 1, ROW).contains("(B-02-CAR) | Expires on "));
        assertEquals("ITP expiry | Dacia Logan(B-01-CAR) | Expires on 01.09.2030 08:00", rowText(list, 2, ROW));
        // Even when handed Wash's row to recycle, the adapter returns the non-repeating ITP row
        // without a repeat text view.
        assertNull(list.getAdapter().getView(2, rowView(list, 0), list).findViewById(R.id.textViewRepeatReminder));

        // Clicking the first row asks to delete it, and the positive button confirms.
        list.performItemClick(null, 0, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(RealmUtils.getReminder(wash.getId()));
        // Deleting Wash also cancels its alarm, leaving none scheduled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(2, ((ListView) view(R.id.listReminders)).getAdapter().getCount());
        assertEquals(itp.getId(), RealmUtils.getRemindersForCarId(1).get(0).getId());

        // editing shows the stored reminder and saves it under its id
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frament_container, NewReminderFragment.newInstance(oil.getId())).commit();
        // Runs the committed fragment transaction so current() returns the edit form.
        TestSupport.idle();
        form = (NewReminderFragment) current();
        assertEquals("Oil change", field(form.getView(), R.id.editTextReminderTitle).getText().toString());
        // The edit form shows the stored remaining distance, not the mileage typed when it was
        // created.
        assertEquals("500", field(form.getView(), R.id.editTextRemindmeInMileage).getText().toString());
        field(form.getView(), R.id.editTextReminderTitle).setText("Oil and filter");
        save(form);
        Reminder edited = RealmUtils.getReminder(oil.getId());
        // Only the title changes: car, distance and odometer survive the edit, and the save reuses
        // the same id.
        assertEquals("Oil and filter 2 500 20000", edited.getTitle() + " " + edited.getCarId() + " "
                + edited.getRemindInMilleage() + " " + edited.getOdometer());
        // Still two rows, so editing replaced the reminder instead of adding one.
        assertEquals(2, ((ListView) view(R.id.listReminders)).getAdapter().getCount());
    }

    @Test
    public void savingWithoutACarAsksForOne() {
        // Removes both cars from setUp, so the form has no car to attach the reminder to.
        RealmUtils.deleteCars();
        NewReminderFragment form = (NewReminderFragment) openNew(NavigationDrawerItemIndex.REMINDERS, R.id.fab);
        field(form.getView(), R.id.editTextReminderTitle).setText("Wash");
        save(form);
        assertEquals(main.getString(R.string.no_cars_add_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dueAlarmsPostTheirNotification() throws Exception {
        // a reminder by date left at its default date (now) is due at once
        NewReminderFragment form = (NewReminderFragment) openNew(NavigationDrawerItemIndex.REMINDERS, R.id.fab);
        // Only the title is filled, so the reminder is by date with the form's default date and
        // repeat.
        field(form.getView(), R.id.editTextReminderTitle).setText("Tyres");
        save(form);
        // Index 0 because no other reminder exists for car 1 in this test.
        Reminder tyres = RealmUtils.getRemindersForCarId(1).get(0);
        // fire fails unless saving scheduled exactly one alarm.
        fire();
        // The notification id is the reminder id, and a by-date reminder gets the date-reminder
        // title.
        assertNotification(tyres.getId(), main.getString(R.string.txt_car_date_reminder), "Tyres");

        // Type 3 on car 2 is scheduled through setNotification and gets the expired-ITP title
        // instead.
        Reminder itp = reminder(3, 2, "ITP expiry", 0, "01.09.2030 08:00");
        ReminderProcessor.setNotification(main, itp);
        fire();
        assertNotification(itp.getId(), main.getString(R.string.car_itp_has_expire), "ITP expiry");
    }

    @Test
    public void mileageReminderIsDueOnceTheLastOdometerReachesItsMileage() throws Exception {
        // Type 1 with 500 km to go, based on car 1's 10000 km, so it is due at 10500 km.
        Reminder oil = reminder(1, 1, "Oil change", 500, "01.03.2026 10:00");
        // 10050 km is short of 10500, so setNotification schedules nothing and the 500 km stay
        // stored.
        refill(1, 10050);
        ReminderProcessor.setNotification(main, oil);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(500, RealmUtils.getReminder(oil.getId()).getRemindInMilleage());

        // The last odometer now reaches 10000 + 500, so the next setNotification schedules an
        // alarm.
        refill(2, 10500);
        ReminderProcessor.setNotification(main, oil);
        fire();
        assertNotification(oil.getId(), main.getString(R.string.txt_car_odometer_reminder), "Oil change");
        // After the odometer notification is posted, the remaining distance is reset to 0.
        assertEquals(0, RealmUtils.getReminder(oil.getId()).getRemindInMilleage());
    }

    @Test
    public void everyThousandKmReminderComesAtEachThousandKmTheRefillsReach() throws Exception {
        // No one-off distance, only a repeat every 1000 km added through updateReminder.
        Reminder tyres = reminder(1, 1, "Rotate tyres", 0, "01.03.2026 10:00");
        tyres.setRemindEveryMileage(1000);
        RealmUtils.updateReminder(tyres);
        NewRefillFragment form = (NewRefillFragment) openNew(NavigationDrawerItemIndex.REFILLS, R.id.fabRefills);
        for (int odometer : new int[] {10600, 11000, 11500, 12000}) {
            // Price and price per litre are filled for every refill, along with the odometer.
            field(form.getView(), R.id.editTextAddRefillPrice).setText("70");
            field(form.getView(), R.id.editTextAddRefillPricePerL).setText("1.4");
            field(form.getView(), R.id.editTextAddRefillOdometru).setText("" + odometer);
            save(form);
            // The positive button keeps the refill form open for the next refill.
            press(AlertDialog.BUTTON_POSITIVE); // another refill
            // Only 11000 and 12000 land on a thousand-km mark. fire asserts that the save
            // scheduled exactly one alarm and sends it. At 10600 and 11500 nothing is scheduled.
            if (odometer % 1000 == 0) {
                fire();
            }
            // After each refill, fired or not, no alarm is left pending.
            assertTrue(alarms().getScheduledAlarms().isEmpty());
        }
    }

    @Test
    public void displayNotificationAndAlarmDetailsOpen() {
        Intent start = new Intent(main, DisplayNotification.class).putExtra("NotifID", 7);
        // DisplayNotification must resolve as an activity for this intent.
        assertFalse(main.getPackageManager().queryIntentActivities(start, 0).isEmpty());
        // It finishes during setup, after posting the notification under the NotifID extra, 7.
        assertTrue(Robolectric.buildActivity(DisplayNotification.class, start).setup().get().isFinishing());
        Notification shown = shadowOf(notifications()).getNotification(7);
        assertEquals(R.drawable.ic_car, shown.icon);
        assertEquals("Time's up!", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));

        // The notification's content intent carries the same id and must resolve to AlarmDetails.
        Intent details = shadowOf(shown.contentIntent).getSavedIntent(); // tapping the notification
        assertEquals(7, details.getIntExtra("NotifID", 0));
        assertEquals(AlarmDetails.class.getName(),
                main.getPackageManager().resolveActivity(details, 0).activityInfo.name);
        AlarmDetails screen = Robolectric.buildActivity(AlarmDetails.class, details).setup().get();
        assertFalse(screen.isFinishing());
        // AlarmDetails stays open and has inflated content.
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    /**
     * Stores a reminder with the next free id but schedules no alarm. Callers that need one call
     * ReminderProcessor.setNotification.
     */
    private Reminder reminder(int type, int carId, String title, int inKm, String date) {
        Reminder reminder = new Reminder();
        reminder.setId(RealmUtils.getNextId(Reminder.class));
        reminder.setReminderType(type);
        reminder.setCarId(carId);
        reminder.setTitle(title);
        // The car's last odometer at creation is the base that inKm counts from.
        reminder.setOdometer(RealmUtils.getCarLastOdometer(carId));
        reminder.setRemindInMileage(inKm);
        reminder.setRemindDate(date);
        RealmUtils.updateReminder(reminder);
        return reminder;
    }

    /**
     * Adds a refill with only id, odometer and fuel type to car 1. The refill ids must not repeat
     * within a test.
     */
    private static void refill(int id, int odometer) {
        Refill refill = new Refill();
        refill.setId(id);
        refill.setOdometer(odometer);
        // The first fuel type of engine type 1.
        refill.setFuelType(RealmUtils.getFuelTypesForEngineTypeId(1).get(0));
        Car car = RealmUtils.getCar(1);
        car.addRefill(refill);
        RealmUtils.updateCar(car);
    }

    /** Sends the one scheduled alarm's PendingIntent, as the alarm manager would when it is due. */
    private void fire() throws Exception {
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Sending the PendingIntent runs what the alarm would have started. The following idle
        // lets the notification be posted before the assertions.
        alarms().getNextScheduledAlarm().operation.send();
        TestSupport.idle();
    }

    private void assertNotification(int id, String title, String text) {
        Notification notification = shadowOf(notifications()).getNotification(id);
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Every reminder notification uses the car icon as its small icon.
        assertEquals(R.drawable.ic_car, notification.getSmallIcon().getResId());
    }

    private NotificationManager notifications() {
        return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
