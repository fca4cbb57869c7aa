/*
 * Checks the statistics screen's figures against sums and averages worked out by hand from stored
 * refills. The tests cover switching to another car, the messages shown with no cars or no
 * refills, and the "not available" values when a car has fewer than three refills or no distance
 * between them. Each test starts from a fresh sign-in with no cars. Cars and refills are built by
 * the static helpers, which StartTest also uses. Values are read from the fragment's views, and
 * chooseCar switches the car shown.
 */
package com.calrerio.carfuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.ct.NavigationDrawerItemIndex;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        main = TestSupport.signIn("stats@example.com", "secret");
    }

    @Test
    public void statisticsOfACarWithThreeRefillsThenOfTheOtherCarChosen() {
        // 1000 km; 50 + 40 l burnt over them (the last refill's 45 l not yet); 10 and 21 days apart
        addCar(1, 10000, refill(1, 50f, 1.4f, 10100, "01.03.2026 08:00:00"),
            refill(2, 40f, 1.5f, 10600, "11.03.2026 08:00:00"), refill(3, 45f, 1.6f, 11100, "22.03.2026 08:00:00"));
        // Car 2's refills play no part until it is chosen below. The screen opens on car 1.
        addCar(2, 20000, refill(4, 30f, 1.7f, 20300, "05.03.2026 08:00:00"),
            refill(5, 20f, 1.8f, 20700, "15.03.2026 08:00:00"));
        Fragment stats = TestSupport.open(main, NavigationDrawerItemIndex.STATISTICS);
        View v = stats.getView();

        assertEquals("3", text(v, R.id.tvStatRefills));
        assertEquals("135.00", text(v, R.id.tvStatFuelAmount));        // 50 + 40 + 45
        assertEquals("202.00", text(v, R.id.tvStatFuelCost));          // 70 + 60 + 72
        assertEquals("1000", text(v, R.id.tvStatDistance));           // 11100 - 10100
        assertEquals("9.00", text(v, R.id.tvStatFuelConsumptionL100)); // 100 * 90 / 1000
        assertEquals("11.11", text(v, R.id.tvStatFuelConsumptionKmL)); // 1000 / 90
        assertEquals("1.50", text(v, R.id.tvStatFuelPricePerLiter));   // (1.4 + 1.5 + 1.6) / 3
        assertEquals("45.00", text(v, R.id.tvStatFuelAmountL));        // 135 / 3
        assertEquals("67.33", text(v, R.id.tvStatRefillCostRon));      // 202 / 3
        // Shown with one decimal, unlike the two-decimal figures above.
        assertEquals("500.0", text(v, R.id.tvStatDistancebetweenRefillsKm)); // 1000 km over 2 gaps
        // The first and last of car 1's refills are 21 days apart: 135 / 21 = 6.43 and 202 / 21 =
        // 9.62.
        assertEquals("6.43", text(v, R.id.tvStatFuelPerDay));          // 135 l over 21 days
        assertEquals("9.62", text(v, R.id.tvStatFuelCostPerDay));      // 202 over 21 days
        // Printed unrounded: 1000 / 21.
        assertEquals("47.61905", text(v, R.id.tvStatDistancePerDay));  // 1000 km over 21 days
        assertTrue(text(v, R.id.tvLabelStatFuelCostPerDay).endsWith("(eur)"));
        assertEquals("11600", text(v, R.id.tvStatNextRefillKm));       // 11100 + 45 l at 9 l/100 km
        assertEquals("1.4 1.6", text(v, R.id.tvMinFuelPrice) + " " + text(v, R.id.tvMaxFuelPrice));
        // Refill prices and amounts print as plain floats, so 60 shows as 60.0.
        assertEquals("60.0 72.0", text(v, R.id.tvMinRefillPrice) + " " + text(v, R.id.tvMaxRefillPrice));
        assertEquals("40.0 50.0", text(v, R.id.tvMinRefillFuel) + " " + text(v, R.id.tvMaxRefillFuel));

        // The picker's title must be the car-select string. Position 1 picks car 2.
        assertEquals(main.getString(R.string.chose_chart_car_select), chooseCar(stats, 1));
        assertEquals("2", text(v, R.id.tvStatRefills));
        // 30 + 20 litres.
        assertEquals("50.00", text(v, R.id.tvStatFuelAmount));
        assertEquals("87.00", text(v, R.id.tvStatFuelCost));           // 51 + 36
        assertEquals("1.7 1.8", text(v, R.id.tvMinFuelPrice) + " " + text(v, R.id.tvMaxFuelPrice));
    }

    @Test
    public void noCarsScreenThenNoRefillsScreen() {
        // With no cars, the screen shows just one message.
        assertEquals(main.getString(R.string.stat_no_cars), onlyText(TestSupport.open(main, NavigationDrawerItemIndex.STATISTICS)));
        addCar(1, 10000);
        // A car with no refills gets a different message.
        assertEquals(main.getString(R.string.stat_no_data), onlyText(TestSupport.open(main, NavigationDrawerItemIndex.STATISTICS)));
    }

    @Test
    public void rulesFewerThanThreeRefillsAndEqualOdometers() {
        // Only two refills, 400 km apart.
        addCar(1, 10000, refill(1, 40f, 1.5f, 10200, "01.03.2026 08:00:00"),
            refill(2, 30f, 1.5f, 10600, "11.03.2026 08:00:00"));
        // three refills at one odometer: the distance counts from the car's own odometer
        addCar(2, 10000, refill(3, 40f, 1.5f, 10500, "01.03.2026 08:00:00"),
            refill(4, 30f, 1.5f, 10500, "02.03.2026 08:00:00"), refill(5, 20f, 1.5f, 10500, "03.03.2026 08:00:00"));
        Fragment stats = TestSupport.open(main, NavigationDrawerItemIndex.STATISTICS);
        View v = stats.getView();
        String na = main.getString(R.string.NA);

        // fewer than three: no averages nor estimates, totals still given
        assertEquals("400 70.00", text(v, R.id.tvStatDistance) + " " + text(v, R.id.tvStatFuelAmount));
        for (int id : new int[] {R.id.tvStatFuelConsumptionL100, R.id.tvStatFuelPricePerLiter, R.id.tvStatFuelAmountL,
                R.id.tvStatRefillCostRon, R.id.tvStatDistancebetweenRefillsKm, R.id.tvStatFuelCostPer1Km,
                R.id.tvStatFuelPerDay, R.id.tvStatNextRefillDay, R.id.tvStatNextRefillKm, R.id.tvStatFuelCostPerYear}) {
            assertEquals(na, text(v, id));
        }

        assertEquals(main.getString(R.string.chose_chart_car_select), chooseCar(stats, 1));
        // 10500 - 10000: every refill shares one odometer, so only the car's own reading gives a
        // distance.
        assertEquals("500", text(v, R.id.tvStatDistance));
        // no distance between the refills: no consumption either way and no cost per km
        assertEquals(na, text(v, R.id.tvStatFuelConsumptionL100));
        assertEquals(na, text(v, R.id.tvStatFuelConsumptionKmL));
        assertEquals(na, text(v, R.id.tvStatFuelCostPer1Km));
        // Car 2 has three refills, so averages that need no distance are shown again.
        assertEquals("1.50", text(v, R.id.tvStatFuelPricePerLiter));
    }

    /**
     * Price is litres times price per unit rounded to cents, for example 30 * 1.5123 = 45.369,
     * which is stored as 45.37. Package-private so StartTest can reuse it.
     */
    static Refill refill(int id, float litres, float perUnit, int odometer, String date) {
        Refill refill = new Refill();
        refill.setId(id);
        refill.setFuelType(RealmUtils.getFuelTypesForEngineTypeId(1).get(0));
        refill.setTotalUnits(litres);
        refill.setPricePerUnit(perUnit);
        refill.setPrice(Math.round(litres * perUnit * 100) / 100f);
        refill.setOdometer(odometer);
        refill.setNote("");
        refill.setCreateDate(date);
        refill.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        return refill;
    }

    static void addCar(int id, int odometer, Refill... refills) {
        // Plate is "B-0" + id + "-STA".
        Car car = TestSupport.car(id, "B-0" + id + "-STA", odometer, "01.02.2026 10:00:00", refills);
        car.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        RealmUtils.updateCar(car);
    }

    /**
     * Reads the first TextView inside the screen root's first child, which holds the only message
     * on the empty-state screens. Any other layout fails the casts.
     */
    static String onlyText(Fragment screen) {
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.getView()).getChildAt(0);
        return ((TextView) page.getChildAt(0)).getText().toString();
    }
}
