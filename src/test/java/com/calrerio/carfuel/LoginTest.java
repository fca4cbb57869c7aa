/*
 * Robolectric tests for signing in: a new user gets reference data and default units, a returning
 * user gets a synced car and units back after signing out, and empty fields or a wrong password
 * are refused. addCar stores a car the way the new-car screen does, and tripLabel reads the trip
 * screen's distance label, whose suffix shows the distance unit in force.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.calrerio.carfuel.core.SharedPreferencesProcessor;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.dto.UserSettingsDto;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.ct.NavigationDrawerItemIndex;
import com.calrerio.carfuel.db.dao.User;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

    /** Adds a car as the new-car screen does (next id, sync status NEW). */
    static Car addCar(String plate) {
        // The next free id keeps cars from successive calls apart.
        Car car = TestSupport.car(RealmUtils.getNextId(Car.class), plate, 12000, "01.03.2026 10:00:00");
        car.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        RealmUtils.updateCar(car);
        return car;
    }

    /**
     * Opens the trip screen anew on each call, so the label reflects the settings at that moment.
     */
    private String tripLabel() {
        return text(TestSupport.open(main, NavigationDrawerItemIndex.TRIP).getView(), R.id.textViewDistance);
    }

    @Test
    public void newUserIsSignedInWithReferenceDataAndDefaultUnits() throws Exception {
        main = TestSupport.signIn("new@example.com", "secret");
        User user = ContextSingleton.getInstance().getAuthenticatedUser();
        assertEquals("new@example.com", user.getEmail());
        assertNotNull(user.getUserId());
        // No value stored in the app's preferences file equals the password.
        assertFalse(main.getSharedPreferences("com.calrerio.carfuel", 0).getAll().containsValue("secret"));
        // Signing in fills reference data, here two engine types.
        assertEquals(2, RealmUtils.getAllEngineTypes().size());
        // The e-mail is remembered as the last user; the login form offers it again later.
        assertEquals("new@example.com", new SharedPreferencesProcessor(main).getLastUser());
        assertEquals("km", ContextSingleton.getInstance().getUserSettings().getDistanceUnit());
        assertTrue(tripLabel().endsWith("(km)"));

        // no unit settings stored: the screens fall back to the default units
        PreferenceManager.getDefaultSharedPreferences(main).edit().clear().commit();
        SettingsBO settings = new SettingsBO(main);
        // With the preferences cleared, the units read as km, l and eur.
        assertEquals("km l eur", settings.getDistanceUnit() + " " + settings.getFuelUnit() + " " + settings.getCurrency());
    }

    @Test
    public void returningUserGetsSyncedCarAndUnitsBack() throws Exception {
        // The first sign-in only creates the account and the session; main is set by the later
        // sign-in.
        TestSupport.signIn("back@example.com", "secret");
        final Car synced = addCar("B-1-SYN");
        UserSettingsDto units = new UserSettingsDto();
        units.setCurrencyUnit("usd");
        units.setDistanceUnit("mi");
        units.setFuelUnit("gal");
        // The units go into the session before the sync, and the second sign-in must read usd and
        // mi back even though local preferences are cleared.
        ContextSingleton.getInstance().setUserSettings(units);
        // Waits until the sync has marked the first car SYNC.
        TestSupport.sync(() -> synced.getSyncStatus() == SyncStatusEnum.SYNC.getSyncStatussValue());
        // This car is added after the sync and keeps status NEW, so after signing out and back in
        // it is not among the cars.
        addCar("B-2-LOCAL");

        // signed out on a device without the units; the form offers the last e-mail
        ContextSingleton.getInstance().logoutCurrentUser(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // A fresh login activity fills the e-mail field from the last user.
        LoginActivity form = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("back@example.com", ((EditText) form.findViewById(R.id.login_email)).getText().toString());

        main = TestSupport.signIn("back@example.com", "secret");
        // Only the synced car is back.
        assertEquals(1, RealmUtils.getCarsUnmarkedAsDeleted().size());
        Car car = RealmUtils.getCar(synced.getId());
        assertEquals("B-1-SYN", car.getRegistrationPlate());
        assertEquals(SyncStatusEnum.SYNC.getSyncStatussValue(), car.getSyncStatus());
        assertEquals("usd", new SettingsBO(main).getCurrency());
        assertTrue(tripLabel().endsWith("(mi)"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        // An empty e-mail puts an error on the e-mail field, and an empty password puts one on the
        // password field.
        LoginActivity login = TestSupport.submitLogin("", "secret");
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        login = TestSupport.submitLogin("wrong@example.com", "");
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());

        // The account is created by one sign-in and then signed out, so the next submission is for
        // a known e-mail with the wrong password.
        TestSupport.signIn("wrong@example.com", "secret");
        ContextSingleton.getInstance().logoutCurrentUser(RuntimeEnvironment.getApplication());
        login = TestSupport.submitLogin("wrong@example.com", "other");
        // The refusal toast arrives after submitLogin returns, so the test waits for it.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password for wrong@example.com", ShadowToast.getTextOfLatestToast());
        // The login screen stays open and no user is signed in.
        assertFalse(login.isFinishing());
        assertNull(ContextSingleton.getInstance().getAuthenticatedUser());
    }
}
