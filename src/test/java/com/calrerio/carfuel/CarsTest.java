/*
 * Robolectric tests of the car screens, each signing a user in against the test web service. They
 * cover adding a car field by field, the values and colours of the car list, editing, deletion
 * with a sync to the service, engine sizes downloaded at sign-in, and ITP and insurance reminders
 * with their alarms. Most cars are written straight to Realm by the car helper with fixed values
 * (engine 1600, power 66, year 2012, odometer 50000, a note from the plate). Screens are reached
 * through rowAction, which opens My cars when needed and picks from a row's menu. The login and
 * post helpers speak HTTP to the service directly to seed or read what the server holds.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.widget.*;

import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.dto.CarDto;
import com.calrerio.carfuel.core.dto.LoginDto;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.enums.reminder.ReminderType;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.dao.AuthenticationResult;
import com.calrerio.carfuel.db.realm.*;
import com.calrerio.carfuel.fragment.MyCarsFragment;
import com.google.gson.Gson;

import io.realm.Realm;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CarsTest extends AppTestCase {

    /**
     * Saves are tried with gaps in the order odometer, plate, power, year; each attempt sets an
     * error on the next missing field, and no car is stored until the year is filled in too.
     */
    @Test
    public void addCarMarksEachBadFieldInTurnThenStoresItAndOffersAnother() throws Exception {
        main = TestSupport.signIn("add@example.com", "secret");
        Fragment form = openNew(0, R.id.fab);
        select(R.id.spinnerCarMake, 1);                               // Ford: its models only
        assertEquals("Fiesta", ((CarModel) ((Spinner) view(R.id.spinnerCarModel)).getSelectedItem()).getName());
        select(R.id.spinnerCarModel, 1);
        select(R.id.spinnerCarEngineType, 1);
        select(R.id.spinnerNewCarEngine, 10);                         // "1.6"
        save(form);
        // The odometer is the first missing field, so this save fails on it alone.
        assertNotNull(((EditText) view(R.id.editTextOdometer)).getError());
        text(R.id.editTextOdometer, "12000");
        save(form);
        assertNotNull(((EditText) view(R.id.editTextPlateNumber)).getError());
        text(R.id.editTextPlateNumber, "B-01-AAA");
        text(R.id.editTextNote, "family car");
        save(form);
        assertNotNull(((Button) view(R.id.btnNewCarPower)).getError());
        // The three digit pickers set to 0, 8 and 5 give power 85, stored and asserted as 85kW
        // below.
        pick(R.id.btnNewCarPower, R.id.numberPicker1, 0, R.id.numberPicker2, 8, R.id.numberPicker3, 5);
        save(form);
        assertNotNull(((Button) view(R.id.btnNewCarYearMade)).getError());
        assertTrue(RealmUtils.getCarsUnmarkedAsDeleted().isEmpty());
        // The year picker set to 2014 fills the last missing field, so this save stores the car.
        pick(R.id.btnNewCarYearMade, R.id.numberPicker, 2014);
        save(form);

        Car car = RealmUtils.getCar(1);
        // Spinner position 10, shown as 1.6, is stored as engine 1600; a car created in the form
        // has sync status NEW.
        assertEquals("Ford Focus Petrol 1600 85kW 2014 12000 family car " + SyncStatusEnum.NEW.getSyncStatussValue(),
            car.getMake().getName() + " " + car.getModel().getName() + " " + car.getEngineType().getName() + " "
            + car.getEngine() + " " + car.getPower() + "kW " + car.getMadeYear() + " " + car.getOdometer() + " "
            + car.getNote() + " " + car.getSyncStatus());
        press(AlertDialog.BUTTON_POSITIVE);                           // add another: yes
        // The form is reset: the plate is empty, and the next save passes with only the odometer
        // and plate re-entered, so the make, model, engine, power and year carry over.
        assertEquals("", ((EditText) view(R.id.editTextPlateNumber)).getText().toString());
        text(R.id.editTextOdometer, "3000");
        text(R.id.editTextPlateNumber, "B-02-BBB");
        save(form);
        press(AlertDialog.BUTTON_NEGATIVE);                           // no: back to the list
        assertEquals(2, ((ListView) view(R.id.listCars)).getAdapter().getCount());
        // A car row reads make, model and then the plate in parentheses.
        assertEquals("Ford Focus(B-02-BBB)", row(1, R.id.tvCarsCar));
    }

    /**
     * Car 1 gets three refills of 30 units at odometers 10000, 10500 and 11000, and car 2 gets
     * none. The expected consumption of 6.0 matches 30 units per 500 km scaled to 100 km, while
     * car 2's consumption stays empty.
     */
    @Test
    public void carListShowsEachCarsValues() throws Exception {
        main = TestSupport.signIn("list@example.com", "secret");
        Car petrol = car(1, 2, "B-01-AAA", "01.01.2099 10:00", "01.01.2020 10:00");
        for (int i = 0; i < 3; i++) {
            Refill refill = new Refill();
            refill.setId(i + 1);
            refill.setFuelType(Realm.getDefaultInstance().where(FuelType.class).equalTo("id", 3).findFirst());
            refill.setOdometer(10000 + 500 * i);
            refill.setTotalUnits(30);
            petrol.addRefill(refill);
        }
        RealmUtils.updateCar(petrol);
        RealmUtils.updateCar(car(2, 1, "B-02-BBB", null, null));
        TestSupport.open(main, 0);
        assertEquals(2, ((ListView) view(R.id.listCars)).getAdapter().getCount());
        assertEquals("Dacia Logan(B-01-AAA)", row(0, R.id.tvCarsCar));
        assertTrue(row(0, R.id.tvCarsCarConsumption).startsWith("6.0"));
        assertEquals("", row(1, R.id.tvCarsCarConsumption));
        // The row shows the car's own odometer of 50000, not the last refill's 11000.
        assertTrue(row(0, R.id.tvCarsOdometru).startsWith("50000 "));
        // Engine 1600 and power 66 render together as 1600(66kW).
        assertEquals("1600(66kW)", row(0, R.id.tvCarsPower));
        assertEquals("note B-01-AAA", row(0, R.id.tvCarsCarNote));
        assertEquals("01.01.2099 10:00", row(0, R.id.textViewCarsItp));
        assertEquals("01.01.2020 10:00", row(0, R.id.textViewCarsInsurance));
        // The insurance expiry is already past and shown in red; the ITP expiry lies ahead and is
        // not red.
        assertEquals(Color.RED, rowView(0, R.id.textViewCarsInsurance).getCurrentTextColor());
        assertNotEquals(Color.RED, rowView(0, R.id.textViewCarsItp).getCurrentTextColor());
        // A car with a null ITP date shows Not set.
        assertEquals("Not set", row(1, R.id.textViewCarsItp));
        ListView list = (ListView) view(R.id.listCars);   // a row recycled from the second car: its bold "Not set" goes
        assertEquals(Typeface.NORMAL,
            ((TextView) list.getAdapter().getView(0, rowView(list, 1), list).findViewById(R.id.textViewCarsItp)).getTypeface().getStyle());

        rowAction(0, 0);                                              // new refill: petrol fuels
        assertEquals("Petrol 95", ((FuelType) ((Spinner) view(R.id.spinnerAddRefillFuelType)).getSelectedItem()).getName());
        view(R.id.editTextRefillDateTime).performClick();             // not dated before the car
        // The picker's minimum equals the car's create date set by the car helper.
        assertEquals(GeneralConstants.DATE_FORMAT.parse("01.01.2024 10:00:00").getTime(), datePicker().getMinDate());
        rowAction(1, 0);                                              // forms open on the car they come from
        assertEquals(2, ((CarBO) ((Spinner) view(R.id.spinnerAddRefillCar)).getSelectedItem()).getId());
        rowAction(1, 1);
        assertEquals(2, ((CarBO) ((Spinner) view(R.id.spinnerAddExpenseCar)).getSelectedItem()).getId());
    }

    /**
     * The car is stored with a make and model looked up by id and then opened with menu entry 3,
     * edit; the form must show the stored values and save the changes as an update.
     */
    @Test
    public void editFormShowsStoredValuesAndSavesChanges() throws Exception {
        main = TestSupport.signIn("edit@example.com", "secret");
        Car stored = car(1, 2, "B-01-AAA", null, null);
        stored.setMake(RealmUtils.getCarMakeById(2));
        stored.setModel(RealmUtils.getCarModelById(5));
        RealmUtils.updateCar(stored);
        rowAction(0, 3);
        Fragment form = current();
        assertEquals("2012", ((Button) view(R.id.btnNewCarYearMade)).getText().toString());
        assertEquals("66", ((Button) view(R.id.btnNewCarPower)).getText().toString());
        assertEquals("50000", ((EditText) view(R.id.editTextOdometer)).getText().toString());
        // An existing car's odometer is shown but cannot be edited.
        assertFalse(view(R.id.editTextOdometer).isEnabled());
        assertEquals("Petrol", ((EngineType) ((Spinner) view(R.id.spinnerCarEngineType)).getSelectedItem()).getName());
        // The stored engine of 1600 selects the spinner entry 1.6.
        assertEquals("1.6", ((Spinner) view(R.id.spinnerNewCarEngine)).getSelectedItem().toString());
        assertEquals("Focus", ((CarModel) ((Spinner) view(R.id.spinnerCarModel)).getSelectedItem()).getName());
        select(R.id.spinnerCarMake, 0); // another make's models start at their first
        assertEquals("Logan", ((CarModel) ((Spinner) view(R.id.spinnerCarModel)).getSelectedItem()).getName());
        // Back on the stored make, the stored model is selected again rather than that make's
        // first model.
        select(R.id.spinnerCarMake, 1);
        assertEquals("Focus", ((CarModel) ((Spinner) view(R.id.spinnerCarModel)).getSelectedItem()).getName());
        assertEquals("note B-01-AAA", ((EditText) view(R.id.editTextNote)).getText().toString());
        text(R.id.editTextNote, "new note");
        text(R.id.editTextPlateNumber, "B-09-ZZZ");
        save(form);

        assertEquals("Ford Focus(B-09-ZZZ)", row(0, R.id.tvCarsCar));
        assertEquals("new note", row(0, R.id.tvCarsCarNote));
        assertEquals(1, RealmUtils.getCarsUnmarkedAsDeleted().size());
        // An edit marks the car UPDATE and keeps its original create date.
        assertEquals(SyncStatusEnum.UPDATE.getSyncStatussValue(), RealmUtils.getCar(1).getSyncStatus());
        assertEquals("01.01.2024 10:00:00", RealmUtils.getCar(1).getCreateDate());
    }

    @Test
    public void deletedCarLeavesListsAndSpinnersAndTheServiceAfterSync() throws Exception {
        main = TestSupport.signIn("delete@example.com", "secret");
        RealmUtils.updateCar(car(1, 1, "B-01-AAA", null, null));
        RealmUtils.updateCar(car(2, 1, "B-02-BBB", null, null));
        // Syncs until no car is left unsynced, so the deletion below concerns cars the service
        // already holds.
        TestSupport.sync(() -> RealmUtils.getAllCarsUnSynced().isEmpty());
        rowAction(0, 2);
        press(AlertDialog.BUTTON_POSITIVE);
        // The deleted car leaves the list immediately, while its local record is only expected to
        // disappear after the next sync.
        assertEquals(1, ((ListView) view(R.id.listCars)).getAdapter().getCount());
        assertEquals("Dacia Logan(B-02-BBB)", row(0, R.id.tvCarsCar));
        rowAction(0, 0);
        // The refill and expense car spinners offer only the remaining car.
        assertEquals(1, ((Spinner) view(R.id.spinnerAddRefillCar)).getAdapter().getCount());
        rowAction(0, 1);
        assertEquals(1, ((Spinner) view(R.id.spinnerAddExpenseCar)).getAdapter().getCount());

        TestSupport.sync(() -> RealmUtils.getCar(1) == null);
        // Reading the server's cars through a fresh login shows that the deletion reached the
        // service.
        List<CarDto> onService = login("delete@example.com").Cars;
        assertEquals(1, onService.size());
        assertEquals(2, onService.get(0).getId());
    }

    @Test
    public void syncedEngineSizeIsRoundedUpToTheNextHundredAtSignIn() throws Exception {
        // The User object from the login reply is sent back as the sync body's user.
        String user = new Gson().toJson(login("engine@example.com").User);
        // A shared JSON prefix for each car; every car appends its Id and Engine and closes its
        // object.
        String car = "{\"MakeId\":1,\"ModelId\":1,\"EngineType\":1,\"CreateDate\":\"01.01.2024 10:00:00\",\"Id\":";
        // The reply type is Object because the reply is not inspected.
        post("/api/sync/all", "{\"user\":" + user + ",\"cars\":[" + car + "1,\"Engine\":1560}," + car + "2,\"Engine\":2000},"
            + car + "3,\"Engine\":450}]}", Object.class);

        main = TestSupport.signIn("engine@example.com", "secret");
        // The seeded sizes 1560, 2000 and 450 are asserted as 1600, 2000 and 600 after sign-in.
        assertEquals(1600, RealmUtils.getCar(1).getEngine());
        assertEquals(2000, RealmUtils.getCar(2).getEngine());
        assertEquals(600, RealmUtils.getCar(3).getEngine());
        rowAction(0, 3);
        // The first car's stored 1600 selects 1.6 in the edit form.
        assertEquals("1.6", ((Spinner) view(R.id.spinnerNewCarEngine)).getSelectedItem().toString());
    }

    @Test
    public void itpAndInsuranceRemindersAreMadeOnceThenUpdatedWithTheirAlarms() throws Exception {
        main = TestSupport.signIn("remind@example.com", "secret");
        RealmUtils.updateCar(car(1, 1, "B-01-AAA", null, null));
        // Next year keeps the chosen days ahead of the current date.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        rowAction(0, 3);
        // Calendar months count from 0: 5 is June, matching the 06 in the expected text, and 9
        // below is October.
        chooseDate(R.id.cbItp, year, 5);
        chooseDate(R.id.cbInsurance, year, 7);
        save(current());
        Reminder itp = RealmUtils.getReminderForCarIdAndType(1, ReminderType.ITP.getType());
        assertEquals("15.06." + year + " 10:30", itp.getRemindDate());
        // One reminder exists for ITP and one for insurance.
        assertEquals(2, Realm.getDefaultInstance().where(Reminder.class).findAll().size());

        rowAction(0, 3);
        ((CheckBox) view(R.id.cbItp)).setChecked(false);
        chooseDate(R.id.cbItp, year, 9);
        save(current());
        // Still two reminders: the edit changes the existing ITP reminder under the same id
        // instead of adding one.
        assertEquals(2, Realm.getDefaultInstance().where(Reminder.class).findAll().size());
        assertEquals("15.10." + year + " 10:30", RealmUtils.getReminder(itp.getId()).getRemindDate());
        ShadowAlarmManager alarms = alarms();
        // Two alarms remain, and one of them fires at the new ITP time.
        assertEquals(2, alarms.getScheduledAlarms().size());
        Calendar due = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the expected time can equal the alarm's
        // exact trigger.
        due.clear();
        due.set(year, 9, 15, 10, 30);
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == due.getTimeInMillis()));
    }

    /**
     * Builds an unsaved car with fixed values; itp and insurance are expiry texts, or null to show
     * Not set.
     */
    private static Car car(int id, int engineTypeId, String plate, String itp, String insurance) {
        Car car = TestSupport.car(id, plate, 50000, "01.01.2024 10:00:00");
        // The engine type is looked up by id from the default Realm, so that type must already be
        // stored.
        car.setEngineType(Realm.getDefaultInstance().where(EngineType.class).equalTo("id", engineTypeId).findFirst());
        car.setEngine(1600);
        car.setPower(66);
        car.setMadeYear(2012);
        car.setNote("note " + plate);
        car.setItpExpDate(itp);
        car.setInsExpDate(insurance);
        car.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        return car;
    }

    private void text(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    /**
     * Selects on the current fragment's view and then idles so the selection listeners run.
     */
    private void select(int id, int position) {
        select(current().getView(), id, position);
    }

    /** Opens a number picker dialog from its button, sets each picker (id, value pairs) and confirms. */
    private void pick(int buttonId, int... pickers) {
        // The latest dialog is taken to be the one this click opened.
        view(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Values come in id, value pairs, so an odd count would read past the end and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pickers.length; i += 2) {
            ((NumberPicker) dialog.findViewById(pickers[i])).setValue(pickers[i + 1]);
        }
        // button1 is the dialog's confirm button.
        dialog.findViewById(R.id.button1).performClick();
    }

    /** Checks the box, picks the 15th of the month at 10:30 in the date-time dialog and confirms. */
    private void chooseDate(int checkBoxId, int year, int month) {
        ((CheckBox) view(checkBoxId)).setChecked(true);
        chooseDateTime(year, month, 15, 10, 30);
    }

    /**
     * The row is built fresh from the adapter rather than taken from the screen.
     */
    private TextView rowView(int position, int id) {
        return (TextView) rowView((ListView) view(R.id.listCars), position).findViewById(id);
    }

    private String row(int position, int id) {
        return rowView(position, id).getText().toString();
    }

    /** Opens My cars, clicks a car and picks an entry of its menu: 0 refill, 1 expense, 2 delete, 3 edit. */
    private void rowAction(int position, int action) {
        // My cars is reopened only when another screen is current, for example right after a form
        // save.
        if (!(current() instanceof MyCarsFragment)) {
            TestSupport.open(main, 0);
        }
        ListView list = (ListView) view(R.id.listCars);
        list.performItemClick(rowView(list, position), position, position);
        // Picks the entry by index in the row's menu dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        // Idles so the fragment transaction started by the menu entry runs before the caller reads
        // views.
        TestSupport.idle();
    }

    /**
     * Signs in over HTTP with the fixed password and returns only the Login part of the reply.
     */
    private LoginDto login(String email) throws Exception {
        return post("/api/Users/login", "{\"Email\":\"" + email + "\",\"Password\":\"secret\"}", AuthenticationResult.class).Login;
    }

    private <T> T post(String path, String json, Class<T> type) throws Exception {
        // Connects to the local port this test's service listens on.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + service.port() + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST.
        http.setDoOutput(true);
        // The body stream is closed before the reply is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A non-success status makes getInputStream throw an IOException, which fails the test.
        return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), type);
    }
}
