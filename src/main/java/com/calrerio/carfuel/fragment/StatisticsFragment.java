/*
 * Shows fuel statistics for one car at a time inside the fragment's root frame, using one of three
 * layouts: a no-cars screen, a no-data screen when there are cars but no refills, or the full
 * statistics screen. On the statistics path, initUI converts the stored cars to business objects
 * and picks the first one. It asks a StatisticsProcessor for that car's StatisticsBO, then looks
 * up every TextView, appends the unit settings to the label texts and fills the value views. The
 * action-bar car item opens a single-choice dialog whose Done button rebuilds the StatisticsBO for
 * the chosen car and refills only the value views. The value views, statisticsBO and settingsBO
 * are shared fields, so the view lookup must run before any populate method.
 */
package com.calrerio.carfuel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.bo.StatisticsBO;
import com.calrerio.carfuel.core.processors.StatisticsProcessor;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;

import java.util.List;

/**
 * used for presenting statistics processing from {@link com.calrerio.carfuel.core.processors.StatisticsProcessor} on
 * UI
 */
public class StatisticsFragment extends Fragment implements Animation.AnimationListener {

    private static final String TAG = "StatisticsFragment";
    /**
     * Cars offered in the picker, in query order; index i here matches carNameArray[i] and row i
     * of the dialog list, so a chosen row maps straight back to a car.
     */
    private List<CarBO> carList;
    /**
     * Rebuilt on each tap of the car menu item and kept as a field so the Done button's listener
     * can dismiss it.
     */
    private AlertDialog carDialog;
    /**
     * The FrameLayout passed to onViewCreated, holding the chosen layout as a child; every
     * findViewById in initUIComponents searches from here.
     */
    private View _root;
    /**
     * Context of the created view, used to inflate the alternative layouts and to read the N/A and
     * other strings.
     */
    private Context _context;
    /**
     * Car whose statistics are on screen; it starts as the first car and changes only when Done is
     * pressed in the car dialog.
     */
    private CarBO carSelected;
    /**
     * Row texts for the car dialog, one per car, taken from getMakeModelRegNr in list order.
     */
    private String[] carNameArray;
    /**
     * Position last tapped in the car dialog. It starts at 0 to match the first car shown by
     * initUI, is pre-checked each time the dialog opens, and is applied only by the Done button.
     */
    private int selectedCarIndex = 0;
    /**
     * Results for carSelected; replaced as a whole on each car change and read by all three
     * populate methods.
     */
    private StatisticsBO statisticsBO;
    private StatisticsProcessor statisticsProcessor;
    /**
     * Unit names and decimal counts. Created only on the statistics branch of onViewCreated, which
     * is also the only branch that calls initUI and the populate methods.
     */
    private SettingsBO settingsBO;


// TextViews from UI

    private TextView tvTotalRefills;
    /**
     * Fields named tvLbl... are label views whose layout text gets a unit suffix once in
     * initUIComponents; the matching value views are rewritten by the populate methods every time
     * a car is shown.
     */
    private TextView tvTotalDays;
    private TextView tvLblTotalFuelAmount;
    private TextView tvTotalFuelAmount;
    private TextView tvLblTotalFuelCost;
    private TextView tvTotalFuelCost;
    private TextView tvLblTotalDistance;
    private TextView tvTotalDistance;
    private TextView tvLblFuelConsumption;
    private TextView tvAvgFuelConsumptionL100;
    private TextView tvLblFuelConsumptionKmL;
    private TextView tvAvgFuelConsumptionKmL;
    private TextView tvLblPricePerL;
    private TextView tvAvgFuelPricePerLiter;
    private TextView tvLblAvgFuelAmountL;
    private TextView tvAvgFuelAmountL;
    private TextView tvLblAvgRefillCostRon;
    private TextView tvAvgRefillCostRon;
    private TextView tvLblDistanceBetweenRefilsKm;
    private TextView tvAvgDistanceBetweenRefilsKm;
    private TextView tvAvgDaysBetweenRefills;
    private TextView tvLblFuelCostPer1Km;
    private TextView tvAvgFuelCostPer1Km;
    private TextView tvLblDistancePer1Ron;
    private TextView tvAvgDistancePer1Ron;
    private TextView tvLblFuelCostPerDay;
    private TextView tvAvgFuelCostPerDay;
    private TextView tvLblDistancePerDay;
    private TextView tvAvgDistancePerDay;
    private TextView tvLblsFuelPerDay;
    private TextView tvAvgFuelPerDay;
    private TextView tvEstimNextRefillDay;
    private TextView tvLblEstimNextRefillKm;
    private TextView tvEstimNextRefillKm;
    private TextView tvLblEstimFuelCostPerWeek;
    private TextView tvEstimFuelCostPerWeek;
    private TextView tvLblEstimFuelCostPerMonth;
    private TextView tvEstimFuelCostPerMonth;
    private TextView tvLblEstimFuelCostPerYear;
    private TextView tvEstimFuelCostPerYear;
    private TextView tvLblEstimDistancePerWeek;
    private TextView tvEstimDistancePerWeek;
    private TextView tvLblEstimDistancePerMonth;
    private TextView tvEstimDistancePerMonth;
    private TextView tvLblEstimDistancePerYear;
    private TextView tvEstimDistancePerYear;
    private TextView tvLblEstimFuelPerWeek;
    private TextView tvEstimFuelPerWeek;
    private TextView tvLblEstimFuelPerMonth;
    private TextView tvEstimFuelPerMonth;
    private TextView tvLblEstimFuelPerYear;
    private TextView tvEstimFuelPerYear;
    private TextView tvLblMinFuelPrice;
    private TextView tvMinFuelPrice;
    private TextView tvLblMaxFuelPrice;
    private TextView tvMaxFuelPrice;
    private TextView tvLblMinRefillPrice;
    private TextView tvMinRefillPrice;
    private TextView tvLblMaxRefillPrice;
    private TextView tvMaxRefillPrice;
    private TextView tvLblMinRefillFuel;
    private TextView tvMinRefillFuel;
    private TextView tvLblMaxRefillFuel;
    private TextView tvMaxRefillFuel;

    /**
     * No arguments bundle is set here, so the fragment is created with default state and
     * everything it shows comes from the database in onViewCreated.
     */
    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    /**
     * Inflates only the bare container, with attachToRoot false so the fragment manager attaches
     * it; onViewCreated then casts this view to FrameLayout and adds the real content into it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflate, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflate.inflate(R.layout.fragment_detail, container, false);
    }

    // setting the UI views and and initializing Statistics data
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The cast holds only while the root element of fragment_detail is a FrameLayout; changing
        // that root type breaks this line.
        FrameLayout root = (FrameLayout) view;
        Context context = view.getContext();
        _context = context;
        // Both counts skip records marked as deleted. Cars are tested first, so with no cars the
        // no-cars screen is shown whatever the refill count is; with cars but zero refills the
        // no-data screen is shown. The refill query takes no car argument, so the statistics
        // screen opens when at least one refill is found by that query.
        int count = RealmUtils.getRefillsUnmarkedAsDeleted().size();
        int countCars = RealmUtils.getCarsUnmarkedAsDeleted().size();
        if(countCars == 0) {
            // The no-cars layout gets no options menu and no statistics setup; it is only added to
            // the root.
            View child = LayoutInflater.from(_context).inflate(R.layout.fragment_statistics_no_cars, root,
                    false);
            assert child != null;
            bind(child);
            root.addView(child);
            _root = root;
        }
        else if (count>0){
            // Settings must exist before initUI, because initUIComponents and the populate methods
            // read units and decimal counts from it.
            settingsBO = new SettingsBO(_context);
            // Only this branch registers the options menu, so the car picker appears only when the
            // statistics screen is shown.
            setHasOptionsMenu(true);
            assert context != null;
            View child = LayoutInflater.from(context).inflate(R.layout.fragment_statistics, root, false);
            assert child != null;
            bind(child);
            Bundle b = getArguments();
            // The child is added to the root before initUI runs, since initUIComponents finds its
            // views by searching _root.
            root.addView(child);
            _root = root;
            initUI();
        }
       else {
            // Cars exist but no refills were counted, so a placeholder layout replaces the
            // statistics screen and no menu is registered.
            View child = LayoutInflater.from(_context).inflate(R.layout.fragment_statistics_no_data, root,
                    false);
            assert child != null;
            bind(child);
            root.addView(child);
            _root = root;

        }
        // Runs after whichever branch ran, so each of the three screens gets the ad view added to
        // the same root.
        Utils.addAdMobView(_root);
    }

    /**
     * Loads the cars and shows statistics for the first one. Reached only after onViewCreated
     * counted at least one car through the same RealmUtils query, so carList.get(0) below has an
     * element.
     */
    private void initUI() {
        List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
        carList = ConvertorUtil.carsToBo(carDAOList);
        // The array is sized and filled in list order so each name's index equals its car's index
        // in carList, which the dialog relies on.
        carNameArray = new String[carList.size()];
        for(int i=0;i<carList.size();i++) {
            carNameArray[i] = carList.get(i).getMakeModelRegNr();
        }
        // Showing the first car here matches the initial value 0 of selectedCarIndex, so the
        // dialog first opens with this car checked.
        carSelected= carList.get(0);
        // Each processor is built for one car id; switching cars creates a new processor rather
        // than reusing this one.
        statisticsProcessor = new StatisticsProcessor(_context, carSelected.getId());
        statisticsBO = statisticsProcessor.getStatistics();

        // Must come before the populate calls, which write into the TextView fields this method
        // assigns.
        initUIComponents();
        populateTotalViewsStats();
        populateAvgEstimViewsStats();
        populateAvgEstimViewsStats();
        populateMinMaxStats();

    }

    // function for applying setting menu in action bar for choosing car
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu that holds the car-choice item handled in onOptionsItemSelected; this
        // runs only because setHasOptionsMenu(true) was called on the statistics branch.
        inflater.inflate(R.menu.ab_statistics, menu);
    }

    // function on Action bar select
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch(item.getItemId()) {
            // Builds a new dialog on every tap: a single-choice ListView of car names with a Done
            // button as its footer. Tapping a row only records its position; the statistics change
            // only when Done is pressed.
            case R.id.ab_car:
                builder.setTitle(_context.getString(R.string.chose_chart_car_select));
                final ListView carListView = new ListView(getActivity());
                Button btnDone = new Button(getActivity());
                btnDone.setText(R.string.Done);
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Applies the recorded position. For cars [A, B, C] with the second row
                        // tapped, selectedCarIndex is 1, so B's statistics replace A's. Labels are
                        // left as they are because their unit suffixes come from settings, not
                        // from the car.
                        carSelected= carList.get(selectedCarIndex);
                        statisticsProcessor = new StatisticsProcessor(_context, carSelected.getId());
                        statisticsBO = statisticsProcessor.getStatistics();
                        populateTotalViewsStats();
                        populateAvgEstimViewsStats();
                        populateMinMaxStats();
                        // carDialog is assigned below before the dialog is shown, so it is set by
                        // the time this click can happen.
                        carDialog.dismiss();
                    }
                });
                // The multiple-choice row layout draws a check mark on each row; the single choice
                // mode set below keeps at most one row checked.
                ArrayAdapter<String> carNameAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, carNameArray);
                // The footer sits after the adapter's rows, so row positions 0 to n-1 still equal
                // car indexes.
                carListView.addFooterView(btnDone);
                carListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                carListView.setAdapter(carNameAdapter);
                builder.setView(carListView);

                // Pre-checks the last tapped position. That position is kept even when the dialog
                // is closed without pressing Done.
                carListView.setItemChecked(selectedCarIndex, true);
                carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only stores the position; the Done listener reads it.
                        selectedCarIndex = position;
                    }
                });
                // The dialog shows the ListView built above as its custom view, with the title set
                // at the top of this case.
                carDialog = builder.create();
                carDialog.show();
                break;
            default:
                // Items other than the car picker go to the base class; the car branch falls out
                // of the switch and returns true to mark the event as handled.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /***
     * sets every average and estimate view to N/A
     */
    private void setAllStatsToNA() {
        // Writes the same N/A string into each average and estimate value view; the total and
        // min/max views are not changed here.
        tvAvgFuelConsumptionL100.setText(_context.getString(R.string.NA));
        tvAvgFuelConsumptionKmL.setText(_context.getString(R.string.NA));
        tvAvgFuelPricePerLiter.setText(_context.getString(R.string.NA));
        tvAvgFuelAmountL.setText(_context.getString(R.string.NA));
        tvAvgRefillCostRon.setText(_context.getString(R.string.NA));
        tvAvgDistanceBetweenRefilsKm.setText(_context.getString(R.string.NA));
        tvAvgDaysBetweenRefills.setText(_context.getString(R.string.NA));
        tvAvgFuelCostPer1Km.setText(_context.getString(R.string.NA));
        tvAvgDistancePer1Ron.setText(_context.getString(R.string.NA));
        tvAvgFuelCostPerDay.setText(_context.getString(R.string.NA));
        tvAvgDistancePerDay.setText(_context.getString(R.string.NA));
        tvAvgFuelPerDay.setText(_context.getString(R.string.NA));
        tvEstimNextRefillDay.setText(_context.getString(R.string.NA));
        tvEstimNextRefillKm.setText(_context.getString(R.string.NA));
        tvEstimFuelCostPerWeek.setText(_context.getString(R.string.NA));
        tvEstimFuelCostPerMonth.setText(_context.getString(R.string.NA));
        tvEstimFuelCostPerYear.setText(_context.getString(R.string.NA));
        tvEstimDistancePerWeek.setText(_context.getString(R.string.NA));
        tvEstimDistancePerMonth.setText(_context.getString(R.string.NA));
        tvEstimDistancePerYear.setText(_context.getString(R.string.NA));
        tvEstimFuelPerWeek.setText(_context.getString(R.string.NA));
        tvEstimFuelPerMonth.setText(_context.getString(R.string.NA));
        tvEstimFuelPerYear.setText(_context.getString(R.string.NA));
    }

    /***
     * populate views for minimum and maximum statistical results
     */
    private void populateMinMaxStats() {
        // Exactly 0 is treated as no data and shown as N/A. Any other value, including a negative
        // one, is printed by plain string concatenation, without the decimal settings used for
        // averages and totals.
        if(statisticsBO.getMinFuelPrice()==0 ) {
            tvMinFuelPrice.setText(_context.getString(R.string.NA));
        }
        else {
            tvMinFuelPrice.setText("" + statisticsBO.getMinFuelPrice());
        }
        if(statisticsBO.getMaxFuelPrice()==0) {
            tvMaxFuelPrice.setText(_context.getString(R.string.NA));
        }
        else {
            tvMaxFuelPrice.setText(""+statisticsBO.getMaxFuelPrice());
        }
        if(statisticsBO.getMinRefillPrice()==0) {
            tvMinRefillPrice.setText(_context.getString(R.string.NA));
        }
        else {
            tvMinRefillPrice.setText(""+statisticsBO.getMinRefillPrice());
        }
        if(statisticsBO.getMaxRefillPrice()==0) {
            tvMaxRefillPrice.setText(_context.getString(R.string.NA));
        }
        else {
            tvMaxRefillPrice.setText(""+statisticsBO.getMaxRefillPrice());
        }
        if(statisticsBO.getMinRefillFuel()==0) {
            tvMinRefillFuel.setText(_context.getString(R.string.NA));
        }
        else {
            tvMinRefillFuel.setText(""+statisticsBO.getMinRefillFuel());
        }
        if(statisticsBO.getMaxRefillFuel()==0) {
            tvMaxRefillFuel.setText(_context.getString(R.string.NA));
        }
        else {
            tvMaxRefillFuel.setText(""+statisticsBO.getMaxRefillFuel());
        }
    }

    /***
     * populate views for average and estimate statistical results of user inputs
     */
    private void populateAvgEstimViewsStats() {
        // Each statistic is shown only when it is strictly positive, otherwise N/A. Fuel amounts
        // use the fuel decimal count and money uses the currency decimal count: with
        // getFuelFractional() giving 2, the pattern becomes "%.2f" and 6.456 prints as 6.46.
        // String.format uses the default locale, so the decimal separator follows the device.
        if (statisticsBO.getAvgFuelCosumptionL100() > 0) {
            tvAvgFuelConsumptionL100.setText(String.format("%." + settingsBO.getFuelFractional() + "f",
                    statisticsBO.getAvgFuelCosumptionL100()));
        }
        else {
            tvAvgFuelConsumptionL100.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgFuelCosumptionKmL() > 0) {
            tvAvgFuelConsumptionKmL.setText(String.format("%." + settingsBO.getFuelFractional() + "f",
                    statisticsBO.getAvgFuelCosumptionKmL()));
        }
        else {
            tvAvgFuelConsumptionKmL.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgFuelPricePerLiter() > 0) {
            tvAvgFuelPricePerLiter.setText(String.format("%." + settingsBO.getCurrencyFractional() + "f",
                    statisticsBO.getAvgFuelPricePerLiter()));
        }
        else {
            tvAvgFuelPricePerLiter.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgFuelAmountL() > 0) {
            tvAvgFuelAmountL.setText(String.format("%." + settingsBO.getFuelFractional() + "f",
                    statisticsBO.getAvgFuelAmountL()));
        }
        else {
            tvAvgFuelAmountL.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgRefillCostRon() > 0) {
            tvAvgRefillCostRon.setText(String.format("%." + settingsBO.getCurrencyFractional() + "f",
                    statisticsBO.getAvgRefillCostRon()));
        }
        else {
            tvAvgRefillCostRon.setText(_context.getString(R.string.NA));
        }

        // Distances are printed by plain concatenation, with no decimal setting applied.
        if (statisticsBO.getAvgDistanceBetweenRefillsKm() > 0) {
            tvAvgDistanceBetweenRefilsKm.setText("" + statisticsBO.getAvgDistanceBetweenRefillsKm());
        }
        else {
            tvAvgDistanceBetweenRefilsKm.setText(_context.getString(R.string.NA));
        }

        // Unlike the checks around it, zero passes here: an average of 0 days between refills is
        // shown as 0, and only a negative value shows N/A.
        if (statisticsBO.getAvgDaysBetweenRefills() >= 0) {
            tvAvgDaysBetweenRefills.setText("" + statisticsBO.getAvgDaysBetweenRefills());
        }
        else {
            tvAvgDaysBetweenRefills.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgFuelCostPer1Km() > 0) {
            tvAvgFuelCostPer1Km.setText(String.format("%." + settingsBO.getCurrencyFractional() + "f",
                    statisticsBO.getAvgFuelCostPer1Km()));
        }
        else {
            tvAvgFuelCostPer1Km.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgDistancePer1Ron() > 0) {
            // Distance per currency unit is also printed unformatted, with the unit given by the
            // label suffix set in initUIComponents.
            tvAvgDistancePer1Ron.setText("" + statisticsBO.getAvgDistancePer1Ron());
        }
        else {
            tvAvgDistancePer1Ron.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgFuelCostPerDay() > 0) {
            tvAvgFuelCostPerDay.setText(String.format("%." + settingsBO.getCurrencyFractional() + "f",
                    statisticsBO.getAvgFuelCostPerDay()));
        }
        else {
            tvAvgFuelCostPerDay.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgDistancePerDay() > 0) {
            tvAvgDistancePerDay.setText("" + statisticsBO.getAvgDistancePerDay());
        }
        else {
            tvAvgDistancePerDay.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getAvgFuelPerDay() > 0) {
            tvAvgFuelPerDay.setText(String.format("%." + settingsBO.getFuelFractional() + "f",
                    statisticsBO.getAvgFuelPerDay()));
        }
        else {
            tvAvgFuelPerDay.setText(_context.getString(R.string.NA));
        }

        // The next refill date arrives as ready-made text, so a null result, not zero, means there
        // is no estimate.
        if (statisticsBO.getEstNextDateRefill() != null) {
            tvEstimNextRefillDay.setText(statisticsBO.getEstNextDateRefill());
        }
        else {
            tvEstimNextRefillDay.setText(_context.getString(R.string.NA));
        }

        // The estimated odometer reading for the next refill is printed as is when it is positive.
        if (statisticsBO.getEstNextOdometerRefill() > 0) {
            tvEstimNextRefillKm.setText("" + statisticsBO.getEstNextOdometerRefill());
        }
        else {
            tvEstimNextRefillKm.setText(_context.getString(R.string.NA));
        }

        // Yearly, monthly and weekly figures are checked separately, so one of them can show N/A
        // while the others show values.
        if (statisticsBO.getEstFuelPerYear() > 0) {
            tvEstimFuelPerYear.setText(String.format("%." + settingsBO.getFuelFractional() + "f",
                    statisticsBO.getEstFuelPerYear()));
        }
        else {
            tvEstimFuelPerYear.setText(_context.getString(R.string.NA));
        }
        if (statisticsBO.getEstFuelPerMonth() > 0) {
            tvEstimFuelPerMonth.setText(String.format("%." + settingsBO.getFuelFractional() + "f",
                    statisticsBO.getEstFuelPerMonth()));
        }
        else {
            tvEstimFuelPerMonth.setText(_context.getString(R.string.NA));
        }
        if (statisticsBO.getEstFuelPerWeek() > 0) {
            tvEstimFuelPerWeek.setText(String.format("%." + settingsBO.getFuelFractional() + "f",
                    statisticsBO.getEstFuelPerWeek()));
        }
        else {
            tvEstimFuelPerWeek.setText(_context.getString(R.string.NA));
        }

        // estimate distance per year, month and week
        if (statisticsBO.getEstDistancePerYear() > 0) {
            tvEstimDistancePerYear.setText("" + statisticsBO.getEstDistancePerYear());
        }
        else {
            tvEstimDistancePerYear.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getEstDistancePerMonth() > 0) {
            tvEstimDistancePerMonth.setText("" + statisticsBO.getEstDistancePerMonth());
        }
        else {
            tvEstimDistancePerMonth.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getEstDistancePerWeek() > 0) {
            tvEstimDistancePerWeek.setText("" + statisticsBO.getEstDistancePerWeek());
        }
        else {
            tvEstimDistancePerWeek.setText(_context.getString(R.string.NA));
        }


        // estimate fuel cost per year, month and week
        if (statisticsBO.getEstFuelCostPerYear() > 0) {
            // Money estimates use the currency decimal count; with 2, the pattern "%.2f" prints
            // 1234.5 as 1234.50.
            tvEstimFuelCostPerYear.setText(String.format("%." + settingsBO.getCurrencyFractional() + "f",
                    statisticsBO.getEstFuelCostPerYear()));
        }
        else {
            tvEstimFuelCostPerYear.setText(_context.getString(R.string.NA));
        }

        if (statisticsBO.getEstFuelCostPerMonth() > 0) {
            tvEstimFuelCostPerMonth.setText(String.format("%." + settingsBO.getCurrencyFractional() + "f",
                    statisticsBO.getEstFuelCostPerMonth()));
        }
        else {
            tvEstimFuelCostPerMonth.setText(_context.getString(R.string.NA));
        }
        if (statisticsBO.getEstFuelCostPerWeek() > 0) {
            tvEstimFuelCostPerWeek.setText(String.format("%." + settingsBO.getCurrencyFractional() + "f",
                    statisticsBO.getEstFuelCostPerWeek()));
        }
        else {
            tvEstimFuelCostPerWeek.setText(_context.getString(R.string.NA));
        }

    }

    /***
     * populate views with total results , without any calculation.
     */
    private void populateTotalViewsStats() {
        // total refills, days, distance and total amount of fuel bought
        int refilsCount=statisticsBO.getTotalRefills();
        // Refill and day counts are written even when they are zero, so a car with no refills
        // shows 0 refills instead of N/A.
        tvTotalRefills.setText("" + refilsCount);
        tvTotalDays.setText("" + statisticsBO.getTotalDays());
        // With no refills for the chosen car, the three sums show N/A. This case can happen after
        // switching cars, because the statistics screen is chosen by a refill count that is not
        // tied to any one car.
        if(refilsCount==0) {
            tvTotalFuelAmount.setText(_context.getString(R.string.NA));
            tvTotalFuelCost.setText(_context.getString(R.string.NA));
            tvTotalDistance.setText(_context.getString(R.string.NA));
        }
        else {
            // Fuel uses the fuel decimal count, cost uses the currency decimal count, and distance
            // is printed by plain concatenation.
            tvTotalFuelAmount.setText(String.format("%." + settingsBO.getFuelFractional() + "f",
                    statisticsBO.getTotalFuelAmount()));
            tvTotalFuelCost.setText(String.format("%." + settingsBO.getCurrencyFractional() + "f",
                    statisticsBO.getTotalFuelCost()));
            tvTotalDistance.setText("" + statisticsBO.getTotalDistance());
        }
    }

    // initializing views and adding units from settings into labels of statistics
    private void initUIComponents() {
        // total statistics initialize
        tvTotalRefills = (TextView) _root.findViewById(R.id.tvStatRefills);
        // Each label's current text is read back and gets a unit suffix, so the layout text is the
        // base. Calling this method twice on the same views would append the units twice; it runs
        // once per inflated layout, from initUI.
        tvTotalDays = (TextView) _root.findViewById(R.id.tvStatDays);
        tvLblTotalFuelAmount = (TextView) _root.findViewById(R.id.tvLabelStatFuelAmount);
        String txt= tvLblTotalFuelAmount.getText().toString();
        // With label text T and fuel unit U, the label becomes T(U), with no space added.
        tvLblTotalFuelAmount.setText(txt+"("+settingsBO.getFuelUnit()+")");
        tvTotalFuelAmount = (TextView) _root.findViewById(R.id.tvStatFuelAmount);
        tvLblTotalFuelCost = (TextView) _root.findViewById(R.id.tvLabelStatFuelCost);
        txt= tvLblTotalFuelCost.getText().toString();
        tvLblTotalFuelCost.setText(txt+"("+settingsBO.getCurrency()+")");
        tvTotalFuelCost = (TextView) _root.findViewById(R.id.tvStatFuelCost);
        tvLblTotalDistance = (TextView) _root.findViewById(R.id.tvLabelStatDistance);
        txt= tvLblTotalDistance.getText().toString();
        tvLblTotalDistance.setText(txt+"("+settingsBO.getDistanceUnit()+")");
        tvTotalDistance = (TextView) _root.findViewById(R.id.tvStatDistance);

        // average statistics initialize
        tvLblFuelConsumption = (TextView) _root.findViewById(R.id.tvLabelFuelConsumption100);
        txt= tvLblFuelConsumption.getText().toString();
        // The consumption label gets fuel per hundred distance units: T(U/100D) for fuel unit U
        // and distance unit D.
        tvLblFuelConsumption.setText(txt+"("+settingsBO.getFuelUnit()+"/100"+settingsBO.getDistanceUnit()+")");
        tvAvgFuelConsumptionL100 = (TextView) _root.findViewById(R.id.tvStatFuelConsumptionL100);

        tvLblFuelConsumptionKmL = (TextView) _root.findViewById(R.id.tvStatLabelFuelConsumptionKmL);
        txt= tvLblFuelConsumptionKmL.getText().toString();
        // The inverse ratio is labelled as distance per fuel unit, T(D/U).
        tvLblFuelConsumptionKmL.setText(txt+"("+settingsBO.getDistanceUnit()+"/"+settingsBO.getFuelUnit()+")");
        tvAvgFuelConsumptionKmL = (TextView) _root.findViewById(R.id.tvStatFuelConsumptionKmL);
        tvLblPricePerL = (TextView) _root.findViewById(R.id.tvStatLabelFuelPricePerLiter);
        txt= tvLblPricePerL.getText().toString();
        // The price label gets a bare slash and the fuel unit, T/U, without parentheses.
        tvLblPricePerL.setText(txt+"/"+settingsBO.getFuelUnit());
        tvAvgFuelPricePerLiter = (TextView) _root.findViewById(R.id.tvStatFuelPricePerLiter);
        tvLblAvgFuelAmountL = (TextView) _root.findViewById(R.id.tvLabelStatFuelAmountL);
        txt= tvLblAvgFuelAmountL.getText().toString();
        tvLblAvgFuelAmountL.setText(txt+"("+settingsBO.getFuelUnit()+")");
        tvAvgFuelAmountL = (TextView) _root.findViewById(R.id.tvStatFuelAmountL);
        tvLblAvgRefillCostRon = (TextView) _root.findViewById(R.id.tvLabelStatRefillCostRon);
        txt= tvLblAvgRefillCostRon.getText().toString();
        tvLblAvgRefillCostRon.setText(txt+"("+settingsBO.getCurrency()+")");
        tvAvgRefillCostRon = (TextView) _root.findViewById(R.id.tvStatRefillCostRon);
        tvLblDistanceBetweenRefilsKm = (TextView) _root.findViewById(R.id.tvStatLabelDistancebetweenRefillsKm);
        txt= tvLblDistanceBetweenRefilsKm.getText().toString();
        tvLblDistanceBetweenRefilsKm.setText(txt+"("+settingsBO.getDistanceUnit()+")");
        tvAvgDistanceBetweenRefilsKm = (TextView) _root.findViewById(R.id.tvStatDistancebetweenRefillsKm);
        // No unit is appended to the days-between-refills label, and the next refill date label is
        // not looked up at all.
        tvAvgDaysBetweenRefills = (TextView) _root.findViewById(R.id.tvStatDaysBetweenRefills);
        tvLblFuelCostPer1Km = (TextView) _root.findViewById(R.id.tvStatLabelFuelCostPer1Km);
        txt= tvLblFuelCostPer1Km.getText().toString();
        // Cost per distance reads T/1D(C) for distance unit D and currency C; the
        // distance-per-money label below swaps the two units, giving T/1C(D).
        tvLblFuelCostPer1Km.setText(txt +"/1"+settingsBO.getDistanceUnit()+"("+settingsBO.getCurrency()+")");
        tvAvgFuelCostPer1Km = (TextView) _root.findViewById(R.id.tvStatFuelCostPer1Km);
        tvLblDistancePer1Ron = (TextView) _root.findViewById(R.id.tvStatLabelDistancePer1Ron);
        txt= tvLblDistancePer1Ron.getText().toString();
        tvLblDistancePer1Ron.setText(txt +"/1"+settingsBO.getCurrency()+"("+settingsBO.getDistanceUnit()+")");
        tvAvgDistancePer1Ron = (TextView) _root.findViewById(R.id.tvStatDistancePer1Ron);
        tvLblFuelCostPerDay = (TextView) _root.findViewById(R.id.tvLabelStatFuelCostPerDay);
        txt= tvLblFuelCostPerDay.getText().toString();
        tvLblFuelCostPerDay.setText(txt+"("+settingsBO.getCurrency()+")");
        tvAvgFuelCostPerDay = (TextView) _root.findViewById(R.id.tvStatFuelCostPerDay);
        tvLblDistancePerDay = (TextView) _root.findViewById(R.id.tvStatLabelDistancePerDay);
        txt= tvLblDistancePerDay.getText().toString();
        tvLblDistancePerDay.setText(txt+"("+settingsBO.getDistanceUnit()+")");
        tvAvgDistancePerDay = (TextView) _root.findViewById(R.id.tvStatDistancePerDay);
        tvLblsFuelPerDay = (TextView) _root.findViewById(R.id.tvStatLabelFuelPerDay);
        txt= tvLblsFuelPerDay.getText().toString();
        tvLblsFuelPerDay.setText(txt+"("+settingsBO.getFuelUnit()+")");
        tvAvgFuelPerDay = (TextView) _root.findViewById(R.id.tvStatFuelPerDay);
        tvEstimNextRefillDay = (TextView) _root.findViewById(R.id.tvStatNextRefillDay);
        tvLblEstimNextRefillKm = (TextView) _root.findViewById(R.id.tvStatLabelNextRefillKm);
        txt= tvLblEstimNextRefillKm.getText().toString();
        tvLblEstimNextRefillKm.setText(txt+"("+settingsBO.getDistanceUnit()+")");
        tvEstimNextRefillKm = (TextView) _root.findViewById(R.id.tvStatNextRefillKm);
        // The weekly, monthly and yearly cost labels each get the currency in parentheses; the
        // distance and fuel estimate labels below follow the same pattern with their own units.
        tvLblEstimFuelCostPerWeek = (TextView) _root.findViewById(R.id.tvStatLabelFuelCostPerWeek);
        txt= tvLblEstimFuelCostPerWeek.getText().toString();
        tvLblEstimFuelCostPerWeek.setText(txt+"("+settingsBO.getCurrency()+")");
        tvEstimFuelCostPerWeek = (TextView) _root.findViewById(R.id.tvStatFuelCostPerWeek);
        tvLblEstimFuelCostPerMonth = (TextView) _root.findViewById(R.id.tvStatLabelFuelCostPerMonth);
        txt= tvLblEstimFuelCostPerMonth.getText().toString();
        tvLblEstimFuelCostPerMonth.setText(txt+"("+settingsBO.getCurrency()+")");
        tvEstimFuelCostPerMonth = (TextView) _root.findViewById(R.id.tvStatFuelCostPerMonth);
        tvLblEstimFuelCostPerYear = (TextView) _root.findViewById(R.id.tvStatLabelFuelCostPerYear);
        txt= tvLblEstimFuelCostPerYear.getText().toString();
        tvLblEstimFuelCostPerYear.setText(txt+"("+settingsBO.getCurrency()+")");
        tvEstimFuelCostPerYear = (TextView) _root.findViewById(R.id.tvStatFuelCostPerYear);
        tvLblEstimDistancePerWeek = (TextView) _root.findViewById(R.id.tvStatLabelDistancePerWeek);
        txt= tvLblEstimDistancePerWeek.getText().toString();
        tvLblEstimDistancePerWeek.setText(txt+"("+settingsBO.getDistanceUnit()+")");
        tvEstimDistancePerWeek = (TextView) _root.findViewById(R.id.tvStatDistancePerWeek);
        tvLblEstimDistancePerMonth = (TextView) _root.findViewById(R.id.tvStatLabelDistancePerMonth);
        txt= tvLblEstimDistancePerMonth.getText().toString();
        tvLblEstimDistancePerMonth.setText(txt+"("+settingsBO.getDistanceUnit()+")");
        tvEstimDistancePerMonth = (TextView) _root.findViewById(R.id.tvStatDistancePerMonth);
        tvLblEstimDistancePerYear = (TextView) _root.findViewById(R.id.tvStatLabelDistancePerYear);
        txt= tvLblEstimDistancePerYear.getText().toString();
        tvLblEstimDistancePerYear.setText(txt+"("+settingsBO.getDistanceUnit()+")");
        tvEstimDistancePerYear = (TextView) _root.findViewById(R.id.tvStatDistancePerYear);
        tvLblEstimFuelPerWeek = (TextView) _root.findViewById(R.id.tvStatLabelFuelPerWeek);
        txt= tvLblEstimFuelPerWeek.getText().toString();
        tvLblEstimFuelPerWeek.setText(txt+"("+settingsBO.getFuelUnit()+")");
        tvEstimFuelPerWeek = (TextView) _root.findViewById(R.id.tvStatFuelPerWeek);
        tvLblEstimFuelPerMonth = (TextView) _root.findViewById(R.id.tvStatLabelFuelPerMonth);
        txt= tvLblEstimFuelPerMonth.getText().toString();
        tvLblEstimFuelPerMonth.setText(txt+"("+settingsBO.getFuelUnit()+")");
        tvEstimFuelPerMonth = (TextView) _root.findViewById(R.id.tvStatFuelPerMonth);
        tvLblEstimFuelPerYear = (TextView) _root.findViewById(R.id.tvStatLabelFuelPerYear);
        txt= tvLblEstimFuelPerYear.getText().toString();
        tvLblEstimFuelPerYear.setText(txt+"("+settingsBO.getFuelUnit()+")");
        tvEstimFuelPerYear = (TextView) _root.findViewById(R.id.tvStatFuelPerYear);

        // min max views
        tvLblMinFuelPrice = (TextView) _root.findViewById(R.id.tvLabelMinFuelPrice);
        txt= tvLblMinFuelPrice.getText().toString();
        // The min and max fuel price labels get only the currency, not currency per fuel unit,
        // while the refill fuel labels further down get the fuel unit.
        tvLblMinFuelPrice.setText(txt+"("+settingsBO.getCurrency()+")");
        tvMinFuelPrice = (TextView) _root.findViewById(R.id.tvMinFuelPrice);
        tvLblMaxFuelPrice = (TextView) _root.findViewById(R.id.tvLabelMaxFuelPrice);
        txt= tvLblMaxFuelPrice.getText().toString();
        tvLblMaxFuelPrice.setText(txt+"("+settingsBO.getCurrency()+")");
        tvMaxFuelPrice = (TextView) _root.findViewById(R.id.tvMaxFuelPrice);

        tvLblMinRefillPrice = (TextView) _root.findViewById(R.id.tvLabelMinRefillPrice);
        txt= tvLblMinRefillPrice.getText().toString();
        tvLblMinRefillPrice.setText(txt+"("+settingsBO.getCurrency()+")");
        tvMinRefillPrice = (TextView) _root.findViewById(R.id.tvMinRefillPrice);
        tvLblMaxRefillPrice = (TextView) _root.findViewById(R.id.tvLabelMaxRefillPrice);
        txt= tvLblMaxRefillPrice.getText().toString();
        tvLblMaxRefillPrice.setText(txt+"("+settingsBO.getCurrency()+")");
        tvMaxRefillPrice = (TextView) _root.findViewById(R.id.tvMaxRefillPrice);

        tvLblMinRefillFuel = (TextView) _root.findViewById(R.id.tvLabelMinRefillFuel);
        txt = tvLblMinRefillFuel.getText().toString();
        tvLblMinRefillFuel.setText(txt+"("+settingsBO.getFuelUnit()+")");
        tvMinRefillFuel = (TextView) _root.findViewById(R.id.tvMinRefillFuel);
        tvLblMaxRefillFuel = (TextView) _root.findViewById(R.id.tvLabelMaxRefillFuel);
        txt = tvLblMaxRefillFuel.getText().toString();
        tvLblMaxRefillFuel.setText(txt+"("+settingsBO.getFuelUnit()+")");
        tvMaxRefillFuel = (TextView) _root.findViewById(R.id.tvMaxRefillFuel);
    }

    @Override
    public void onResume() {
        // Nothing is recomputed on resume; statistics are computed only in onViewCreated and when
        // a car is chosen with Done.
        super.onResume();
    }

    private void bind(View parent) {
        Bundle args = getArguments();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // Uses the platform slide-in-from-left animation when the fragment enters and
        // slide-out-to-right when it leaves.
        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                enter ? android.R.anim.slide_in_left : android.R.anim.slide_out_right
        );
        // The listener is attached only to the enter animation, and only when loading returned an
        // animation object.
        if (anim != null && enter) {
            anim.setAnimationListener(this);
        }

        return anim;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
