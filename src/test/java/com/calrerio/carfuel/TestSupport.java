package com.calrerio.carfuel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.calrerio.carfuel.core.services.SyncDatabaseService;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;
import com.calrerio.carfuel.webservice.WebServiceStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/** What the tests share: the web-service stand-in, the data file, waiting for Retrofit, signing in, the drawer, cars, the sync. */
public final class TestSupport {

    private TestSupport() {
    }

    public static WebServiceStub startService() throws IOException {
        WebServiceStub service = WebServiceStub.start(0);
        System.setProperty("carfuel.api.url", "http://127.0.0.1:" + service.port());
        return service;
    }

    /** Deletes the data file (it outlives each test) and starts the app again on an empty one. */
    public static File startOnEmptyDatabase() {
        File database = new File(Environment.getDataDirectory(),
            "data/" + RuntimeEnvironment.getApplication().getPackageName() + "/databases/carfuel.db");
        database.delete();
        RuntimeEnvironment.getApplication().onCreate();
        return database;
    }

    /** Runs the main looper (where Retrofit posts its callbacks) until done, for 10 s at most. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** Fills the sign-in form and presses the button; the activity is returned to read what happened. */
    public static LoginActivity submitLogin(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Signs in through the sign-in screen and starts the main screen it opens. */
    public static MainActivity signIn(String email, String password) throws Exception {
        final LoginActivity login = submitLogin(email, password);
        waitUntil(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Opens a drawer entry and returns the fragment it shows. */
    public static Fragment open(MainActivity main, int position) {
        main.selectItem(position);
        return current(main);
    }

    /** The fragment the main screen shows once the main looper has run. */
    public static Fragment current(MainActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frament_container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A car of the first make, model and engine type with the values given and the refills, not stored yet. */
    public static Car car(int id, String plate, int odometer, String createDate, Refill... refills) {
        Car car = new Car();
        car.setId(id);
        car.setRegistrationPlate(plate);
        car.setMake(RealmUtils.getCarMakeById(1));
        car.setModel(RealmUtils.getCarModelById(1));
        car.setEngineType(RealmUtils.getAllEngineTypes().get(0));
        car.setOdometer(odometer);
        car.setCreateDate(createDate);
        for (Refill refill : refills) {
            car.addRefill(refill);
        }
        return car;
    }

    public static ServiceController<SyncDatabaseService> startSync() {
        return Robolectric.buildService(SyncDatabaseService.class).create().startCommand(0, 1);
    }

    /** Starts the sync service and waits until it is done. */
    public static void sync(Callable<Boolean> done) throws Exception {
        startSync();
        waitUntil(done);
    }
}
