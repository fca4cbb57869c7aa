/*
 * Checks the app's entry points: without a stored session the launcher shows the sign-in form, and
 * with one it forwards to the main screen. The test then checks the welcome list's car row and
 * total cost. Finally, opening each drawer index in turn must show the screens in the order
 * listed.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.fragment.ChartsFragment;
import com.calrerio.carfuel.fragment.ExpensesFragment;
import com.calrerio.carfuel.fragment.MyCarsFragment;
import com.calrerio.carfuel.fragment.ProfileFragment;
import com.calrerio.carfuel.fragment.RefillsFragment;
import com.calrerio.carfuel.fragment.RemindersFragment;
import com.calrerio.carfuel.fragment.StatisticsFragment;
import com.calrerio.carfuel.fragment.TripCalculatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsTheSignInForm() {
        // No session is stored here, so the login activity stays up with its email, password and
        // sign-in button.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.login_email));
        assertNotNull(login.findViewById(R.id.login_password));
        assertNotNull(login.findViewById(R.id.login_button));
    }

    @Test
    public void storedSessionOpensMainScreenWithItsCarsAndEveryDrawerEntry() throws Exception {
        TestSupport.signIn("start@example.com", "secret");
        // Each refill's price is rounded to cents by StatisticsTest.refill, so the two totals add
        // up to the 97.48 checked in the welcome row.
        RealmUtils.updateCar(TestSupport.car(1, "B-123-XYZ", 12000, "01.03.2026 10:00:00",
            StatisticsTest.refill(1, 30f, 1.5123f, 12100, "02.03.2026 10:00:00"),     // 45.37
            StatisticsTest.refill(2, 34f, 1.5326f, 12600, "09.03.2026 10:00:00")));   // 52.11

        // With a stored session, the login activity finishes at once and starts MainActivity.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds the main screen from the intent the login started, so it gets the same extras.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        ListView welcome = (ListView) main.findViewById(R.id.welcome_list);
        assertEquals(1, welcome.getAdapter().getCount());
        assertTrue(text(rowView(welcome, 0), R.id.tvWelcomeCar).contains("B-123-XYZ"));
        assertTrue(text(rowView(welcome, 0), R.id.tvWelcomeCarTotalCosts).endsWith(" 97.48eur"));

        // Returns true when the drawer button is handled.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));  // the action bar's drawer button
        Class<?>[] screens = {MyCarsFragment.class, RefillsFragment.class, StatisticsFragment.class, ChartsFragment.class,
            TripCalculatorFragment.class, RemindersFragment.class, ExpensesFragment.class, ProfileFragment.class};
        // Drawer index i must open screens[i], so this array follows the drawer's index order.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], TestSupport.open(main, i).getClass());
        }
    }
}
