/*
 * Robolectric tests that run the app's sync against the local web service held in the `service`
 * field (a WebServiceStub), which the app reaches through the carfuel.api.url property. Each test
 * signs in through the sign-in screen with TestSupport.signIn. It then changes Realm records the
 * way the app's screens do, or presses a screen button, or starts SyncDatabaseService. Finally it
 * polls the main looper with TestSupport.waitUntil until the Retrofit answers have been handled.
 * What the service kept is checked by signing out and in again, because the sign-in answer brings
 * the account's cars, refills and expenses back into the database.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.enums.authentication.UserAccountType;
import com.calrerio.carfuel.core.services.SyncDatabaseService;
import com.calrerio.carfuel.db.dao.User;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestCase {

    /**
     * Records hold their sync state as the enum's int value, so the tests set and compare these
     * ints rather than the enum constants.
     */
    private static final int NEW = SyncStatusEnum.NEW.getSyncStatussValue();
    private static final int UPDATE = SyncStatusEnum.UPDATE.getSyncStatussValue();
    private static final int SYNC = SyncStatusEnum.SYNC.getSyncStatussValue();

    /** Adds a refill and an expense to the car as the new-refill and new-expense screens do. */
    private static Object[] addRefillAndExpense(Car car, String title) {
        // Ids come from RealmUtils.getNextId for each class, so a second call gives the next
        // refill and expense ids. The fuel type is the first one listed for the car's engine type.
        Refill refill = new Refill();
        refill.setId(RealmUtils.getNextId(Refill.class));
        refill.setFuelType(RealmUtils.getFuelTypesForEngineTypeId(car.getEngineType().getId()).get(0));
        refill.setOdometer(12050);
        refill.setPrice(100);
        // Both records start as NEW, and the test's first sync waits for them to turn SYNC.
        refill.setSyncStatus(NEW);
        car.addRefill(refill);
        Expense expense = new Expense();
        expense.setId(RealmUtils.getNextId(Expense.class));
        expense.setTitle(title);
        expense.setType(RealmUtils.getExpenseType(1));
        expense.setSyncStatus(NEW);
        car.addExpense(expense);
        // Only the car is written back; the refill and expense were added to its lists before this
        // call.
        RealmUtils.updateCar(car);
        // Callers cast the result: index 0 is the Refill and index 1 is the Expense.
        return new Object[] {refill, expense};
    }

    @Test
    public void addedEditedAndDeletedRecordsReachTheServiceAndAreSynced() throws Exception {
        main = TestSupport.signIn("sync@example.com", "secret");
        // Two cars are added, but both refill/expense pairs below go on `kept`. So `goneRefill`
        // and `goneExpense` are marked deleted one by one later, not through `gone`.
        final Car kept = LoginTest.addCar("S-1-KEEP");
        final Car gone = LoginTest.addCar("S-2-GONE");
        Object[] added = addRefillAndExpense(kept, "Oil");
        final Refill refill = (Refill) added[0];
        final Expense expense = (Expense) added[1];
        added = addRefillAndExpense(kept, "Wash");
        final Refill goneRefill = (Refill) added[0];
        final Expense goneExpense = (Expense) added[1];
        // The service is started and destroyed at once. The wait still sees the three records turn
        // SYNC, because the answers are handled on the main looper that waitUntil keeps running.
        TestSupport.startSync().destroy();
        TestSupport.waitUntil(() -> gone.getSyncStatus() == SYNC && goneRefill.getSyncStatus() == SYNC
            && goneExpense.getSync_status() == SYNC);
        // the stopped service has set an alarm that starts it again
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The next alarm's PendingIntent is read back through its shadow, and the intent it saved
        // must name SyncDatabaseService as its component.
        assertEquals(SyncDatabaseService.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm()
            .operation).getSavedIntent().getComponent().getClassName());

        // edited and deleted as the screens do
        kept.setOdometer(13000);
        // Each edit sets UPDATE before saving, so the next sync carries the new odometer, price
        // and title.
        kept.setSyncStatus(UPDATE);
        RealmUtils.updateCar(kept);
        refill.setPrice(120);
        refill.setSyncStatus(UPDATE);
        RealmUtils.updateRefill(refill);
        expense.setTitle("Oil change");
        expense.setSyncStatus(UPDATE);
        RealmUtils.updateExpense(expense);
        // These calls only mark the three records. The sync below counts as done once getCar,
        // getRefill and getExpense give null for their ids, meaning the app has dropped them
        // locally after the upload.
        RealmUtils.markCarAsDeleted(gone.getId());
        RealmUtils.markRefillAsDeleted(goneRefill.getId());
        RealmUtils.markExpenseAsDeleted(goneExpense.getId());
        TestSupport.sync(() -> RealmUtils.getCar(gone.getId()) == null
            && RealmUtils.getRefill(goneRefill.getId()) == null && RealmUtils.getExpense(goneExpense.getId()) == null);
        // The same sync must also have turned the three edited records from UPDATE back to SYNC.
        assertEquals(SYNC, kept.getSyncStatus());
        assertEquals(SYNC, refill.getSyncStatus());
        assertEquals(SYNC, expense.getSync_status());

        // what the service holds comes back on a fresh sign-in
        ContextSingleton.getInstance().logoutCurrentUser(main);
        // After signing in again, the database holds what the service kept: one car (13000 km),
        // one refill at 120 and one expense renamed "Oil change".
        TestSupport.signIn("sync@example.com", "secret");
        assertEquals(1, RealmUtils.getCarsUnmarkedAsDeleted().size());
        assertEquals(13000, RealmUtils.getCar(kept.getId()).getOdometer());
        assertEquals(1, RealmUtils.getRefillsUnmarkedAsDeleted().size());
        // Price is a float, so it is compared with a 0.001 tolerance.
        assertEquals(120f, RealmUtils.getRefill(refill.getId()).getPrice(), 0.001f);
        assertEquals(1, RealmUtils.getCar(kept.getId()).getExpenses().size());
        assertEquals("Oil change", RealmUtils.getCar(kept.getId()).getExpenses().get(0).getTitle());
    }

    @Test
    public void logoutAnswerSignsTheUserOut() throws Exception {
        main = TestSupport.signIn("forgotten@example.com", "secret");
        // The old service is stopped and a fresh one with no accounts is started on a new port.
        // startService points carfuel.api.url at it, so the signed-in user is unknown there.
        service.stop();
        service = TestSupport.startService(); // a service that does not know the user
        // The sync sends that unknown user and the service answers with its logout message. The
        // wait ends once no user is authenticated, and the stored session and the main screen must
        // be gone as well.
        TestSupport.sync(() -> ContextSingleton.getInstance().getAuthenticatedUser() == null);
        assertNull(ContextSingleton.getInstance().getSharedPrefs().getUserSession());
        assertTrue(main.isFinishing());
    }

    @Test
    public void profileNameIsSavedAndLogoutLeavesNoSession() throws Exception {
        main = TestSupport.signIn("profile@example.com", "secret");
        View profile = TestSupport.open(main, MainActivity.PROFILE).getView();
        assertEquals("profile@example.com", text(profile, R.id.tvProfileEmail));
        String api = System.getProperty("carfuel.api.url");
        // Nothing listens on port 1 of the loopback address, so the save fails. The old URL is
        // kept in `api` so it can be put back.
        System.setProperty("carfuel.api.url", "http://127.0.0.1:1"); // the service cannot be reached
        field(profile, R.id.editTextProfileName).setText("Bob");
        profile.findViewById(R.id.btnSaveProfile).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // A toast reports the failure, and the user's name stays null: the name is not stored
        // locally while the service is unreachable.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(ContextSingleton.getInstance().getAuthenticatedUser().getName());
        System.setProperty("carfuel.api.url", api);
        field(profile, R.id.editTextProfileName).setText("Ann");
        profile.findViewById(R.id.btnSaveProfile).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // With the service reachable again, the wait ends when the session in shared preferences
        // holds the new name.
        TestSupport.waitUntil(() -> "Ann".equals(ContextSingleton.getInstance().getSharedPrefs().getUserSession().getName()));

        ContextSingleton.getInstance().logoutCurrentUser(main);
        // The sign-in answer returns the name the service saved, and the profile field shows it.
        main = TestSupport.signIn("profile@example.com", "secret");
        assertEquals("Ann", ContextSingleton.getInstance().getAuthenticatedUser().getName());
        profile = TestSupport.open(main, MainActivity.PROFILE).getView();
        assertEquals("Ann", field(profile, R.id.editTextProfileName).getText().toString());
        profile.findViewById(R.id.btnProfileLogout).performClick();
        // Confirming the logout dialog clears both the authenticated user and the stored session,
        // and finishes the main screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(ContextSingleton.getInstance().getAuthenticatedUser());
        assertNull(ContextSingleton.getInstance().getSharedPrefs().getUserSession());
        assertTrue(main.isFinishing());

        // a Facebook account is read-only
        User facebook = new User();
        facebook.setUserId("fb");
        facebook.setAccountType(UserAccountType.Facebook.getType());
        // The Facebook session is stored directly, without signing in, and a fresh main screen
        // opens the profile with saving disabled.
        ContextSingleton.getInstance().getSharedPrefs().storeUserSession(facebook);
        profile = TestSupport.open(Robolectric.setupActivity(MainActivity.class), MainActivity.PROFILE).getView();
        assertFalse(profile.findViewById(R.id.btnSaveProfile).isEnabled());
    }

    @Test
    public void signOutAndWipeFromMenuEmptiesTheDatabase() throws Exception {
        main = TestSupport.signIn("wipe@example.com", "secret");
        LoginTest.addCar("W-1-WIPE");
        // The clear-data menu item signs the user out and wipes the data. The wait ends once an
        // activity start is queued, and that activity must be the sign-in screen.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear_data));
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // By then the progress dialog shown during the wipe must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
        assertTrue(main.isFinishing());
        assertTrue(RealmUtils.getCarsUnmarkedAsDeleted().isEmpty());
        // Reference data such as engine types and car makes is removed too, not just the user's
        // cars.
        assertTrue(RealmUtils.getAllEngineTypes().isEmpty() && RealmUtils.getAllCarMakes().isEmpty());
        assertNull(ContextSingleton.getInstance().getAuthenticatedUser());
        assertNull(ContextSingleton.getInstance().getSharedPrefs().getUserSession());
    }
}
