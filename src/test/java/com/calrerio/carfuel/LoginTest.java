package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrerio.carfuel.core.SharedPreferencesProcessor;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.dto.UserSettingsDto;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.services.SyncDatabaseService;
import com.calrerio.carfuel.ct.NavigationDrawerItemIndex;
import com.calrerio.carfuel.db.dao.User;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.webservice.WebServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private WebServiceStub service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** Adds a car as the new-car screen does (next id, sync status NEW). */
    static Car addCar(String plate) {
        Car car = new Car();
        car.setId(RealmUtils.getNextId(Car.class));
        car.setMake(RealmUtils.getCarMakeById(1));
        car.setModel(RealmUtils.getCarModelById(1));
        car.setEngineType(RealmUtils.getAllEngineTypes().get(0));
        car.setOdometer(12000);
        car.setCreateDate("01.03.2026 10:00:00");
        car.setRegistrationPlate(plate);
        car.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        RealmUtils.updateCar(car);
        return car;
    }

    static ServiceController<SyncDatabaseService> startSync() {
        return Robolectric.buildService(SyncDatabaseService.class).create().startCommand(0, 1);
    }

    private static String tripLabel(MainActivity main) {
        return ((TextView) TestSupport.open(main, NavigationDrawerItemIndex.TRIP).getView()
            .findViewById(R.id.textViewDistance)).getText().toString();
    }

    @Test
    public void newUserIsSignedInWithReferenceDataAndDefaultUnits() throws Exception {
        MainActivity main = TestSupport.signIn("new@example.com", "secret");
        User user = ContextSingleton.getInstance().getAuthenticatedUser();
        assertEquals("new@example.com", user.getEmail());
        assertNotNull(user.getUserId());
        assertEquals(2, RealmUtils.getAllEngineTypes().size());
        assertEquals("new@example.com", new SharedPreferencesProcessor(main).getLastUser());
        assertEquals("km", ContextSingleton.getInstance().getUserSettings().getDistanceUnit());
        assertTrue(tripLabel(main).endsWith("(km)"));

        // no unit settings stored: the screens fall back to the default units
        PreferenceManager.getDefaultSharedPreferences(main).edit().clear().commit();
        SettingsBO settings = new SettingsBO(main);
        assertEquals("km l eur", settings.getDistanceUnit() + " " + settings.getFuelUnit() + " " + settings.getCurrency());
    }

    @Test
    public void returningUserGetsSyncedCarAndUnitsBack() throws Exception {
        TestSupport.signIn("back@example.com", "secret");
        final Car synced = addCar("B-1-SYN");
        UserSettingsDto units = new UserSettingsDto();
        units.setCurrencyUnit("usd");
        units.setDistanceUnit("mi");
        units.setFuelUnit("gal");
        ContextSingleton.getInstance().setUserSettings(units);
        startSync();
        TestSupport.waitUntil(() -> synced.getSyncStatus() == SyncStatusEnum.SYNC.getSyncStatussValue());
        addCar("B-2-LOCAL");

        // signed out on a device without the units; the form offers the last e-mail
        ContextSingleton.getInstance().logoutCurrentUser(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        LoginActivity form = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("back@example.com", ((EditText) form.findViewById(R.id.login_email)).getText().toString());

        MainActivity main = TestSupport.signIn("back@example.com", "secret");
        assertEquals(1, RealmUtils.getCarsUnmarkedAsDeleted().size());
        Car car = RealmUtils.getCar(synced.getId());
        assertEquals("B-1-SYN", car.getRegistrationPlate());
        assertEquals(SyncStatusEnum.SYNC.getSyncStatussValue(), car.getSyncStatus());
        assertEquals("usd", new SettingsBO(main).getCurrency());
        assertTrue(tripLabel(main).endsWith("(mi)"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity login = TestSupport.submitLogin("", "secret");
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        login = TestSupport.submitLogin("wrong@example.com", "");
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());

        TestSupport.signIn("wrong@example.com", "secret");
        ContextSingleton.getInstance().logoutCurrentUser(RuntimeEnvironment.getApplication());
        login = TestSupport.submitLogin("wrong@example.com", "other");
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password for wrong@example.com", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(ContextSingleton.getInstance().getAuthenticatedUser());
    }
}
