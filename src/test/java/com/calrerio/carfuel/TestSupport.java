package com.calrerio.carfuel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.calrerio.carfuel.webservice.WebServiceStub;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.Callable;

/** What the tests share: the web-service stand-in, waiting for Retrofit, signing in, the drawer. */
public final class TestSupport {

    private TestSupport() {
    }

    public static WebServiceStub startService() throws IOException {
        WebServiceStub service = WebServiceStub.start(0);
        System.setProperty("carfuel.api.url", "http://127.0.0.1:" + service.port());
        return service;
    }

    /** Runs the main looper (where Retrofit posts its callbacks) until done, for 10 s at most. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frament_container);
    }
}
