/*
 * Lists chart data rather than drawing it. For the selected car, data type and period, it asks
 * ChartProcessor for points and shows each point's x text above its formatted y value. When no
 * undeleted car exists, only a no-cars layout is added and initUI never runs, so the spinners,
 * list and settings stay null and no options menu is requested. Otherwise initUI fills carList and
 * carNameArray in the same order, starts on the first car, and both spinners and the car dialog's
 * Done button lead into showChart. A tap in the car dialog only records a pending index, which
 * takes effect when Done is pressed.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.bo.ChartSetBO;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.enums.ChartDataType;
import com.calrerio.carfuel.core.enums.PeriodEnum;
import com.calrerio.carfuel.core.processors.ChartProcessor;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;

import java.util.List;

/**
 * used for presenting the chart points from {@link com.calrerio.carfuel.core.processors.ChartProcessor} on
 * UI, one row per point
 */
public class ChartsFragment extends Fragment {

    /**
     * Business objects converted from the undeleted cars; index i here matches carNameArray[i] and
     * row i of the car dialog.
     */
    private List<CarBO> carList;
    /**
     * Kept in a field so the Done button's listener, created before the dialog exists, can dismiss
     * it.
     */
    private AlertDialog carDialog;
    private Context _context;
    /**
     * The car whose points showChart lists; it starts as carList[0] and changes only in the Done
     * handler.
     */
    private CarBO carSelected;
    private String[] carNameArray;
    /**
     * Last row tapped in the car dialog; it outlives the dialog, so closing it without Done still
     * leaves that row checked when the dialog reopens, while the chart stays on carSelected.
     */
    private int selectedCarIndex = 0;
    /**
     * Created only when cars exist; it supplies the number of decimals used for the listed values.
     */
    private SettingsBO settingsBO;
    private Spinner spinnerType;
    private Spinner spinnerPeriod;
    private ListView listChart;

    public static ChartsFragment newInstance() {
        return new ChartsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflate, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // A shared container layout that onViewCreated casts to FrameLayout and fills with exactly
        // one content child.
        return inflate.inflate(R.layout.fragment_detail, container, false);
    }

    // no cars: the no-cars text; otherwise the chart of the first car
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) view;
        _context = view.getContext();
        List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
        if (carDAOList.size() == 0) {
            View child = LayoutInflater.from(_context).inflate(R.layout.fragment_charts_no_cars, root, false);
            root.addView(child);
        }
        else {
            settingsBO = new SettingsBO(_context);
            // The car chooser menu is requested only in this branch, where there is a car to
            // choose.
            setHasOptionsMenu(true);
            View child = LayoutInflater.from(_context).inflate(R.layout.fragment_charts, root, false);
            root.addView(child);
            initUI(child, carDAOList);
        }
        // The ad view is appended after the content in both branches.
        Utils.addAdMobView(root);
    }

    private void initUI(View child, List<Car> carDAOList) {
        carList = ConvertorUtil.carsToBo(carDAOList);
        carNameArray = new String[carList.size()];
        for (int i = 0; i < carList.size(); i++) {
            carNameArray[i] = carList.get(i).getMakeModelRegNr();
        }
        // carDAOList is non-empty here, so index 0 exists; the first car is charted until Done
        // picks another.
        carSelected = carList.get(0);

        spinnerType = (Spinner) child.findViewById(R.id.spinnerChartType);
        // showChart maps spinner positions to ChartDataType.values() by index, so this array must
        // list entries in the enum's order; a position past the last constant would throw
        // ArrayIndexOutOfBoundsException.
        spinnerType.setAdapter(new ArrayAdapter<String>(_context, R.layout.spinner_item,
                _context.getResources().getStringArray(R.array.chart_data_types)));
        spinnerPeriod = (Spinner) child.findViewById(R.id.spinnerChartPeriod);
        // The same index rule applies here against PeriodEnum.values().
        spinnerPeriod.setAdapter(new ArrayAdapter<String>(_context, R.layout.spinner_item,
                _context.getResources().getStringArray(R.array.chart_periods)));
        listChart = (ListView) child.findViewById(R.id.listChart);

        // One listener serves both spinners: any change of type or period redraws with the current
        // car.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spinnerType.setOnItemSelectedListener(listener);
        spinnerPeriod.setOnItemSelectedListener(listener);
        // Draws immediately; the spinners' own first selection callbacks may call showChart again.
        showChart();
    }

    // lists the points of the selected car, chart type and period
    private void showChart() {
        // Position 0 gives the first declared constant, position 1 the second, and so on.
        ChartDataType type = ChartDataType.values()[spinnerType.getSelectedItemPosition()];
        PeriodEnum period = PeriodEnum.values()[spinnerPeriod.getSelectedItemPosition()];
        // A new ChartProcessor is built on every call, so each redraw queries with the current car
        // id, type and period.
        List<ChartSetBO> points = new ChartProcessor(_context, carSelected.getId(), type, period).getFuelChartData();
        // FUEL values use the fuel decimal setting and every other type the currency one. For
        // example, a value of 2 builds the pattern %.2f and shows 7.5 as 7.50, using the device's
        // default locale for the decimal separator.
        final int fractional = type == ChartDataType.FUEL ? settingsBO.getFuelFractional()
                : settingsBO.getCurrencyFractional();
        // simple_list_item_2 provides text1 and text2; naming text1 lets the base adapter fill it
        // with toString, which getView then overwrites.
        listChart.setAdapter(new ArrayAdapter<ChartSetBO>(_context, android.R.layout.simple_list_item_2,
                android.R.id.text1, points) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base class reuses convertView; because both texts are set on every call, a
                // recycled row keeps nothing from its earlier point.
                View row = super.getView(position, convertView, parent);
                ChartSetBO point = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(point.getValuesX());
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        String.format("%." + fractional + "f", point.getValuesY()));
                return row;
            }
        });
    }

    // function for applying setting menu in action bar for choosing car
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ab_statistics, menu);
    }

    // function on Action bar select
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The builder is created for every menu item, including those passed on to super.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (item.getItemId()) {
            case R.id.ab_car:
                builder.setTitle(_context.getString(R.string.chose_chart_car_select));
                // A new list and Done button are built on each opening; Done is the list's footer
                // rather than a dialog button, so it scrolls with the rows.
                final ListView carListView = new ListView(getActivity());
                Button btnDone = new Button(getActivity());
                btnDone.setText(R.string.Done);
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The only place the pending choice is applied and the chart redrawn for
                        // another car.
                        carSelected = carList.get(selectedCarIndex);
                        showChart();
                        carDialog.dismiss();
                    }
                });
                ArrayAdapter<String> carNameAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, carNameArray);
                // Added before setAdapter, which older platform versions require for footers.
                carListView.addFooterView(btnDone);
                carListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                carListView.setAdapter(carNameAdapter);
                builder.setView(carListView);

                // Restores the check on the last tapped row, or on row 0 the first time.
                carListView.setItemChecked(selectedCarIndex, true);
                carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only records the position; the chart changes when Done is pressed.
                        selectedCarIndex = position;
                    }
                });
                carDialog = builder.create();
                carDialog.show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled, so it is not dispatched further.
        return true;
    }
}
