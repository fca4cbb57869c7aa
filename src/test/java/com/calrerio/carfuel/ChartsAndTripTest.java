/*
 * Robolectric tests that sign in a user, seed one car's refills through the StatisticsTest helpers
 * and read the charts screen back through its type and period spinners, then drive the trip
 * calculator with a valid and an invalid number. Rows are read through the inherited rowView and
 * text helpers, and choose and row wrap the spinner and row lookups the chart checks repeat.
 */
package com.calrerio.carfuel;

import static com.calrerio.carfuel.StatisticsTest.addCar;
import static com.calrerio.carfuel.StatisticsTest.onlyText;
import static com.calrerio.carfuel.StatisticsTest.refill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.calrerio.carfuel.core.enums.ChartDataType;
import com.calrerio.carfuel.core.enums.PeriodEnum;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.ct.NavigationDrawerItemIndex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChartsAndTripTest extends AppTestCase {

    /**
     * Runs before each test, so every test starts with a signed-in main activity that the screens
     * open on.
     */
    @Before
    public void setUp() throws Exception {
        main = TestSupport.signIn("charts@example.com", "secret");
    }

    @Test
    public void chartsOfFuelCostAndPriceForThisYearAndThisMonth() {
        // Before any car exists, the charts screen holds only the no-cars message.
        assertEquals(main.getString(R.string.chart_no_cars),
            onlyText(TestSupport.open(main, NavigationDrawerItemIndex.CHARTS)));

        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        Calendar other = Calendar.getInstance();
        // Day 15 of January, or of February when today is in January, so this refill always lands
        // in another month of the current year.
        other.set(today.get(Calendar.YEAR), month == 0 ? 1 : 0, 15);
        // Refills stamped with this string fall on today, so they count for both THIS_YEAR and
        // THIS_MONTH.
        String now = GeneralConstants.DATE_FORMAT.format(today.getTime());
        Calendar yearAgo = Calendar.getInstance();
        // One year back lies outside both periods, so the 25 l refill must never show up in a
        // total.
        yearAgo.add(Calendar.YEAR, -1);
        // three refills today (70 l for 113), one in another month of this year (30 l for 42), one a year ago that neither counts
        addCar(1, 10000, refill(1, 40f, 1.5f, 10100, now), refill(2, 20f, 1.7f, 10400, now), refill(4, 10f, 1.9f, 10900, now),
            refill(5, 25f, 1.2f, 9000, GeneralConstants.DATE_FORMAT.format(yearAgo.getTime())),
            refill(3, 30f, 1.4f, 10700, GeneralConstants.DATE_FORMAT.format(other.getTime())));
        View v = TestSupport.open(main, NavigationDrawerItemIndex.CHARTS).getView();
        assertEquals(7, ((Spinner) v.findViewById(R.id.spinnerChartPeriod)).getCount()); // the periods with points

        choose(v, ChartDataType.FUEL, PeriodEnum.THIS_YEAR);
        ListView list = (ListView) v.findViewById(R.id.listChart);
        // THIS_YEAR gives one row per month, so a row index equals Calendar.MONTH, which is
        // zero-based (January is 0).
        assertEquals(12, list.getAdapter().getCount());
        String thisMonth = GeneralConstants.DATE_FORMAT_CHART_CURRENT_YEAR_VIEW.format(today.getTime());
        // Today's three refills add up to 40 + 20 + 10 = 70 l.
        assertEquals(thisMonth + " 70.00", row(list, month));
        assertEquals(GeneralConstants.DATE_FORMAT_CHART_CURRENT_YEAR_VIEW.format(other.getTime()) + " 30.00",
            row(list, other.get(Calendar.MONTH)));
        // Row 2 (March) is free of refills unless today is in March, in which case row 3 is used;
        // the other refill is always in January or February, so the chosen row must read 0.00.
        assertEquals("0.00", text(rowView(list, month == 2 ? 3 : 2), android.R.id.text2));
        choose(v, ChartDataType.FUEL_COST, PeriodEnum.THIS_YEAR);
        // Cost is summed as 40 × 1.5 + 20 × 1.7 + 10 × 1.9 = 60 + 34 + 19 = 113.
        assertEquals(thisMonth + " 113.00", row(list, month));
        choose(v, ChartDataType.FUEL_PRICE, PeriodEnum.THIS_YEAR);
        // The price is a plain mean, not cost over litres, which would give 113 / 70 ≈ 1.61.
        assertEquals(thisMonth + " 1.70", row(list, month));    // (1.5 + 1.7 + 1.9) / 3

        choose(v, ChartDataType.FUEL, PeriodEnum.THIS_MONTH);
        // THIS_MONTH gives one row per day of the month, for example 30 in April, so today's row
        // is day − 1.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getCount());
        assertEquals(GeneralConstants.DATE_FORMAT_CHART_CURRENT_MONTH_VIEW.format(today.getTime()) + " 70.00",
            row(list, day - 1));
        choose(v, ChartDataType.FUEL_COST, PeriodEnum.THIS_MONTH);
        // Only today's refills count here, so the cost row still reads 113.00 while the
        // other-month and year-ago refills stay out.
        assertEquals("113.00", text(rowView(list, day - 1), android.R.id.text2));
        choose(v, ChartDataType.FUEL_PRICE, PeriodEnum.THIS_MONTH);
        assertEquals("1.70", text(rowView(list, day - 1), android.R.id.text2));
    }

    @Test
    public void tripOf250KmAt6Point4And1Point5MakesSixteenLitresFor24AndABadNumberIsMarked() {
        View v = TestSupport.open(main, NavigationDrawerItemIndex.TRIP).getView();
        EditText distance = (EditText) v.findViewById(R.id.editTextTripDistance);
        EditText consumption = (EditText) v.findViewById(R.id.editTextTripFuelConsumption);
        distance.setText("250");
        consumption.setText("6.4");
        ((EditText) v.findViewById(R.id.editTextTripPrice)).setText("1.5");
        // 250 km at 6.4 l per 100 km needs 250 × 6.4 / 100 = 16 l, and 16 l at 1.5 costs 24.
        v.findViewById(R.id.buttonTripCalculate).performClick();
        assertEquals(16f, Float.parseFloat(text(v, R.id.textViewTripTotalFuel)), 0.0001f);
        assertEquals(24f, Float.parseFloat(text(v, R.id.textViewTripTotalCost)), 0.0001f);

        // A comma decimal is refused, and the error goes only on the field that holds it, so the
        // distance field stays without an error.
        consumption.setText("6,4");
        v.findViewById(R.id.buttonTripCalculate).performClick();
        assertEquals(main.getString(R.string.invalid_number_format), consumption.getError().toString());
        assertNull(distance.getError());
    }

    /**
     * Sets the type spinner first, using the enum's value as the position, and then the period
     * through the inherited select helper.
     */
    private static void choose(View v, ChartDataType type, PeriodEnum period) {
        ((Spinner) v.findViewById(R.id.spinnerChartType)).setSelection(type.getVal());
        select(v, R.id.spinnerChartPeriod, period.getVal());
    }

    /**
     * Joins the row's label and value with one space, the form every expected chart string is
     * written in.
     */
    private static String row(ListView list, int position) {
        View row = rowView(list, position);
        return text(row, android.R.id.text1) + " " + text(row, android.R.id.text2);
    }
}
