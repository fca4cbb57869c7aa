/*
 * Shows a form for entering a new fuel refill or editing an existing one, and saves it through
 * RealmUtils. newInstance puts the refill and car ids in static fields before it builds the
 * fragment, and the constructor switches to edit mode when the refill id is positive.
 * onViewCreated shows either the form or a layout for when no cars exist. For the form it calls
 * loadData to set the labels and spinners and then, in edit mode, loadUpdatedRefill to copy the
 * stored refill into the fields. The options menu's save item runs onSaveRefill, which parses,
 * validates and writes the refill, then goes to RefillsFragment or offers another entry.
 */
package com.calrerio.carfuel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.processors.ReminderProcessor;
import com.calrerio.carfuel.core.validators.RefillValidator;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.FuelType;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;
import com.calrerio.carfuel.db.realm.Reminder;
import com.calrerio.carfuel.spinners.SpinnerAdapterCar;
import com.calrerio.carfuel.spinners.SpinnerAdapterFuelType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewRefillFragment extends Fragment implements Animation.AnimationListener {

    private static final String TAG = "NewRefillFragment";
    /**
     * newInstance sets the static _refillId and _carId, shared by every instance, and
     * onViewCreated sets _context and _root, which the later listeners and onSaveRefill read.
     */
    private Context _context;
    private View _root;
    private static int _refillId;
    private static int _carId;
    private TextView tvLblAddRefillPrice;
    private TextView tvLblAddRefillPricePerL;
    private TextView tvLblAddRefillOdometer;
    private Spinner spinnerCar;
    private Spinner fuelTypeSpinner;
    private Spinner spinnerPaymentType;
    private EditText priceEditText;
    private EditText pricePerLEditText;
    private EditText odometerEditText;
    private EditText datetimeEditText;
    private SpinnerAdapterCar carSpinnerAdapter;
    private SpinnerAdapterFuelType fuelTypeSpinnerAdapter;
    private CarBO[] carArray;
    private FuelType[] fuelTypeArray;
    private CarBO carSelected;
    private FuelType fuelTypeSelected;
    private Refill updateRefill;
    /**
     * These stay at -1 until onSaveRefill parses them. Each save overwrites them.
     */
    float priceFloatValue = -1.0f;
    float pricePerLFloatValue = -1.0f;
    float totalFloatValue = -1.0f;
    private FragmentActivity _activity;
    private FragmentManager _fragmentManager;
    private FragmentManager fragmentManager;
    /**
     * True only while editing a stored refill. onSaveRefill clears it once that refill is written,
     * so a second save goes down the new-refill path.
     */
    private boolean needUpdateRefill = false;
    private SettingsBO settingsBO;
    private Date refillDatetime;
    /**
     * loadUpdatedRefill sets this index, and the car spinner's listener reapplies it each time it
     * rebuilds the fuel-type adapter. This is how an edited refill's fuel type ends up selected.
     */
    private int fuelTypeSpinnerSelectionIndex = 0;
    private DateFormat refillDateTimeFormater = GeneralConstants.ACTIVITY_REFILL_DATE_FORMAT;
    /**
     * The date picker reports back here. The chosen date becomes refillDatetime and is shown with
     * the activity's display format. onDateTimeCancel does nothing, so after a cancel
     * refillDatetime keeps the date the field shows.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            refillDatetime = date;
            datetimeEditText.setText(refillDateTimeFormater.format(date));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    public NewRefillFragment() {
        // The constructor reads the static _refillId rather than an argument. The mode therefore
        // depends on the last newInstance call, and any other construction, such as a framework
        // recreation, gets whatever value that call left.
        this.needUpdateRefill = _refillId > 0;
    }

    /**
     * Writes the ids to the static fields first, so the constructor that follows already sees the
     * new _refillId. A refillId of 0 or less gives a new-refill form.
     */
    public static NewRefillFragment newInstance(int refillId, int carId) {
        _refillId = refillId;
        _carId = carId;
        return new NewRefillFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the empty container is inflated here. onViewCreated adds the actual content once
        // the car count is known.
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final FrameLayout root = (FrameLayout) view;
        final Context context = view.getContext();
        _context = context;
        settingsBO = new SettingsBO(_context);
        // The car count decides which layout is shown. loadData later reads the first car, so it
        // may only run when at least one car exists.
        List<Car> cars = RealmUtils.getCarsUnmarkedAsDeleted();
        int carCount = cars.size();
        if (carCount > 0) {
            _fragmentManager = getFragmentManager();
            _activity = getActivity();
            fragmentManager = getFragmentManager();
            setHasOptionsMenu(true);
            assert context != null;

            View item = LayoutInflater.from(context).inflate(R.layout.fragment_add_refill, root, false);

            assert item != null;

            bind(item);

            final Bundle arguments = getArguments();

            root.addView(item);
            _root = root;
            // The default refill time is the moment the form opens. In edit mode,
            // loadUpdatedRefill replaces it with the stored date.
            refillDatetime = new Date();
            loadData();
            // Edit data is loaded after loadData because loadUpdatedRefill needs spinnerCar,
            // spinnerPaymentType and fuelTypeArray to exist already.
            if (this.needUpdateRefill) {
                updateRefill = RealmUtils.getRefill(_refillId);
                loadUpdatedRefill();
            }
        } else {
            setHasOptionsMenu(false); // nothing to save without a car
            assert context != null;

            View item = LayoutInflater.from(context).inflate(R.layout.fragment_add_refill_no_data, root, false);

            assert item != null;

            bind(item);

            final Bundle arguments = getArguments();

            root.addView(item);
            _root = root;
        }
    }

    private void loadUpdatedRefill() {
        final FrameLayout root = (FrameLayout) _root;
        priceEditText = (EditText) root.findViewById(R.id.editTextAddRefillPrice);
        pricePerLEditText = (EditText) root.findViewById(R.id.editTextAddRefillPricePerL);
        EditText odometerEditText = (EditText) root.findViewById(R.id.editTextAddRefillOdometru);
        EditText noteEditText = (EditText) root.findViewById(R.id.editTextAddRefillNote);
        datetimeEditText = (EditText) root.findViewById(R.id.editTextRefillDateTime);
        // The odometer cannot be changed when editing. The update path in onSaveRefill also skips
        // the odometer check that new refills go through.
        odometerEditText.setEnabled(false);

        String refillDate = updateRefill.getCreateDate();
        // The stored date is parsed with GeneralConstants.DATE_FORMAT. If the date is empty or
        // cannot be parsed, the field keeps the open-time default that onViewCreated set.
        if (refillDate != null && refillDate.length() > 0) {
            try {
                Date date = GeneralConstants.DATE_FORMAT.parse(refillDate);
                refillDatetime = date;
                datetimeEditText.setText(refillDateTimeFormater.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Appending an empty string turns the number into text, so a price of 40 shows as "40.0".
        priceEditText.setText(updateRefill.getPrice() + "");
        pricePerLEditText.setText(updateRefill.getPricePerUnit() + "");
        odometerEditText.setText(updateRefill.getOdometer() + "");
        noteEditText.setText(updateRefill.getNote() + "");

        List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
        List<CarBO> carList = ConvertorUtil.carsToBo(carDAOList);
        carArray = carList.toArray(new CarBO[carList.size()]);
        // Finds the position of the refill's car in a freshly built car list and selects it in the
        // spinner. If no car matches, the spinner keeps its current choice.
        for (int i = 0; i < carArray.length; i++) {
            CarBO car = carArray[i];
            if (car.getId() == RealmUtils.getCarIdForRefill(updateRefill.getId())) {
                spinnerCar.setSelection(i);
                fuelTypeArray = RealmUtils.getFuelTypesForEngineTypeId(car.getEngineType().getType()).toArray(new FuelType[0]);
                break;
            }
        }

        // fuel type
        for (int i = 0; i < fuelTypeArray.length; i++) {
            FuelType fuelType = fuelTypeArray[i];

            if (fuelType.getId() == updateRefill.getFuelType().getId()) {
                fuelTypeSpinnerSelectionIndex = i;
                break;
            }
        }

        // Payment types are stored 1-based, while spinner positions start at 0. A stored value of
        // 2 therefore selects position 1. onSaveRefill adds the 1 back.
        spinnerPaymentType.setSelection(updateRefill.getPaymentType() - 1);
    }

    private void loadData() {
        final FrameLayout root = (FrameLayout) _root;

        tvLblAddRefillPrice = (TextView) root.findViewById(R.id.tvLblAddRefillPrice);
        // Each label keeps its layout text and gets the units from SettingsBO added to it. For
        // price per unit this is "/", the fuel unit, then the currency in brackets.
        String txt = tvLblAddRefillPrice.getText().toString();
        tvLblAddRefillPrice.setText(txt + "(" + settingsBO.getCurrency() + ")");
        tvLblAddRefillPricePerL = (TextView) root.findViewById(R.id.tvLblAddRefillPricePerL);
        txt = tvLblAddRefillPricePerL.getText().toString();
        tvLblAddRefillPricePerL.setText(txt + "/" + settingsBO.getFuelUnit() + "(" + settingsBO.getCurrency() + ")");
        tvLblAddRefillOdometer = (TextView) root.findViewById(R.id.tvLblAddRefillOdometer);
        txt = tvLblAddRefillOdometer.getText().toString();
        tvLblAddRefillOdometer.setText(txt + "(" + settingsBO.getDistanceUnit() + ")");
        // These are looked up here because the fuel-type listener and the date picker listener
        // write into them before any save happens.
        pricePerLEditText = (EditText) root.findViewById(R.id.editTextAddRefillPricePerL);
        datetimeEditText = (EditText) root.findViewById(R.id.editTextRefillDateTime);

        List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
        List<CarBO> carList = ConvertorUtil.carsToBo(carDAOList);
        carArray = carList.toArray(new CarBO[carList.size()]);
        spinnerCar = (Spinner) root.findViewById(R.id.spinnerAddRefillCar);
        carSpinnerAdapter = new SpinnerAdapterCar(_context,
                android.R.layout.simple_spinner_item, carArray);

        carSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCar.setAdapter(carSpinnerAdapter);
        // A refill started from a car of the car list opens on that car.
        for (int i = 0; i < carArray.length; i++) {
            if (carArray[i].getId() == _carId) {
                spinnerCar.setSelection(i);
            }
        }
        // Picking a car sets the odometer hint to that car's last odometer reading. It also
        // rebuilds the fuel-type spinner with the fuel types that fit the car's engine type, then
        // selects fuelTypeSpinnerSelectionIndex. That index is 0 unless an edited refill set it.
        spinnerCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                carSelected = carSpinnerAdapter.getItem(position);
                int value = RealmUtils.getCarLastOdometer(carSelected.getId());
                odometerEditText = (EditText) _root.findViewById(R.id.editTextAddRefillOdometru);
                odometerEditText.setHint(value + "");
                List<FuelType> fuelTypeList = RealmUtils.getFuelTypesForEngineTypeId(carSelected.getEngineType().getType());
                fuelTypeArray = fuelTypeList.toArray(new FuelType[fuelTypeList.size()]);
                fuelTypeSpinner = (Spinner) _root.findViewById(R.id.spinnerAddRefillFuelType);
                fuelTypeSpinnerAdapter = new SpinnerAdapterFuelType(_context,
                        android.R.layout.simple_spinner_item, fuelTypeArray);

                fuelTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                fuelTypeSpinner.setAdapter(fuelTypeSpinnerAdapter);
                fuelTypeSpinner.setSelection(fuelTypeSpinnerSelectionIndex);
                fuelTypeSpinnerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The payment choices come from the payments_type_array resource. Their order must match
        // the 1-based payment type codes stored on refills.
        spinnerPaymentType = (Spinner) root.findViewById(R.id.spinnerAddRefillPaymentType);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                _context, R.array.payments_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPaymentType.setAdapter(adapter);

        // This fills the fuel types for the first car before any car is chosen. It relies on
        // onViewCreated having confirmed that at least one car exists.
        List<FuelType> fuelTypeList = RealmUtils.getFuelTypesForEngineTypeId(carList.get(0).getEngineType().getType());
        fuelTypeArray = fuelTypeList.toArray(new FuelType[fuelTypeList.size()]);
        fuelTypeSpinner = (Spinner) root.findViewById(R.id.spinnerAddRefillFuelType);

        fuelTypeSpinnerAdapter = new SpinnerAdapterFuelType(_context,
                android.R.layout.simple_spinner_item, fuelTypeArray);


        fuelTypeSpinner.setAdapter(fuelTypeSpinnerAdapter);
        // Picking a fuel type records it for saving. It also shows that fuel's last price per
        // liter as a hint in the price-per-unit field.
        fuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                fuelTypeSelected = fuelTypeSpinnerAdapter.getItem(position);
                float value = RealmUtils.getLastFuelPricePerLiter(fuelTypeSelected.getId());
                pricePerLEditText.setHint(value + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        datetimeEditText.setText(refillDateTimeFormater.format(refillDatetime));
        datetimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click moment is the picker's latest allowed date, so a refill can never be
                // dated in the future.
                Date maxDate = new Date();
                String carSelectedDate = carSelected.getCreateDate();
                Date minDate = null;
                // The selected car's creation date becomes the earliest date the picker allows. If
                // that date is empty or cannot be parsed, minDate stays null and the picker opens
                // with no lower bound.
                if (carSelectedDate != null) {
                    try {
                        if (carSelectedDate.length() > 0) {
                            minDate = GeneralConstants.DATE_FORMAT.parse(carSelectedDate);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (minDate == null) {
                    new SlideDateTimePicker.Builder(_fragmentManager)
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .setMaxDate(maxDate)
                            .setIs24HourTime(true)
                            .build()
                            .show();
                } else {
                    new SlideDateTimePicker.Builder(_fragmentManager)
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .setMinDate(minDate)
                            .setMaxDate(maxDate)
                            .setIs24HourTime(true)
                            .build()
                            .show();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ab_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The save item is handled here. Every other item goes to the default Fragment
            // handling.
            case R.id.ab_save: {
                onSaveRefill();
                handled = true;
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void onSaveRefill() {
        // The keyboard is hidden first so the toasts and the dialog below are not covered.
        Utils.HideKeyboard(_activity);
        /* collect data */
        final FrameLayout root = (FrameLayout) _root;
        priceEditText = (EditText) root.findViewById(R.id.editTextAddRefillPrice);
        pricePerLEditText = (EditText) root.findViewById(R.id.editTextAddRefillPricePerL);
        odometerEditText = (EditText) root.findViewById(R.id.editTextAddRefillOdometru);
        EditText noteEditText = (EditText) root.findViewById(R.id.editTextAddRefillNote);

        // Fields are parsed in order: price, then price per unit, then odometer. The first failure
        // marks that field and ends the save, so later fields are not checked. Empty text and
        // "12,5" fail, while "12.5" parses.
        try {
            priceFloatValue = Float.parseFloat(priceEditText.getText().toString());
        } catch (Exception e) {
            priceEditText.setError(_context.getResources().getString(R.string.invalid_number_format));
            return;
        }
        try {
            pricePerLFloatValue = Float.parseFloat(pricePerLEditText.getText().toString());
        } catch (Exception e) {
            pricePerLEditText.setError(_context.getResources().getString(R.string.invalid_number_format));
            return;
        }
        int odometerIntValue = 0;
        // The odometer must be a whole number. Input such as "1200.5" fails Integer.parseInt and
        // is flagged.
        try {
            odometerIntValue = Integer.parseInt(odometerEditText.getText().toString());
        } catch (Exception e) {
            odometerEditText.setError(_context.getResources().getString(R.string.invalid_number_format));
            return;
        }
        // Total units come from price divided by price per unit, so 50 at 1.25 per unit gives 40
        // units. With a price per unit of 0, float division gives Infinity, or NaN when the price
        // is also 0.
        totalFloatValue = priceFloatValue / pricePerLFloatValue;
        Car car = RealmUtils.getCar(carSelected.getId());
        // This refill is always built and passed to RefillValidator, even when editing. In that
        // case it is used only for validation and for the odometer value, and updateRefill is the
        // object actually stored.
        Refill refill = new Refill();
        refill.setId(RealmUtils.getNextId(Refill.class));
        refill.setFuelType(fuelTypeSelected);
        refill.setPrice(priceFloatValue);
        refill.setPricePerUnit(pricePerLFloatValue);
        refill.setTotalUnits(priceFloatValue / pricePerLFloatValue);
        refill.setOdometer(odometerIntValue);
        refill.setNote(noteEditText.getText().toString());
        refill.setPaymentType(spinnerPaymentType.getSelectedItemPosition() + 1);
        refill.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
        // Saved dates use the pattern day.month.year hour:minute:second on a 24-hour clock. This
        // pattern is separate from the display format used in the text field.
        DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
        refill.setCreateDate(dateFormat.format(refillDatetime));

        boolean isRefillValid = RefillValidator.isRefillValid(refill);

        if (!isRefillValid) {
            Toast.makeText(_context, _context.getString(R.string.toast_refill_valid), Toast.LENGTH_LONG).show();
        } else if (needUpdateRefill) {
            needUpdateRefill = false;

            Toast.makeText(_context, _context.getString(R.string.toast_refill_successfully_updated), Toast.LENGTH_LONG).show();

            updateRefill.setFuelType(fuelTypeSelected);
            updateRefill.setPrice(priceFloatValue);
            updateRefill.setPricePerUnit(pricePerLFloatValue);
            updateRefill.setTotalUnits(priceFloatValue / pricePerLFloatValue);
            updateRefill.setOdometer(odometerIntValue);
            updateRefill.setNote(noteEditText.getText().toString());
            updateRefill.setPaymentType(spinnerPaymentType.getSelectedItemPosition() + 1);
            DateFormat updateDateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
            updateRefill.setCreateDate(updateDateFormat.format(refillDatetime));
            updateRefill.setSyncStatus(SyncStatusEnum.UPDATE.getSyncStatussValue());

            RealmUtils.updateRefill(updateRefill);
            getActivity().setTitle(R.string.title_section_refills);
            fragmentManager.beginTransaction()
                    .replace(R.id.main_frament_container, RefillsFragment.newInstance())
                    .commit();
        } else {
            // Only new refills have their odometer checked against the car's stored readings. A
            // rejected value shows a toast and leaves the form as it is.
            boolean odometerValid = RealmUtils.isRefillOdometerValid(car.getId(), refill.getOdometer());
            if (!odometerValid) {
                Toast.makeText(_context, _context.getString(R.string.toast_odometer_valid), Toast.LENGTH_LONG).show();
            } else {
                // The refill is added to the car, and the car is saved through
                // RealmUtils.updateCar. After that, the mileage reminders are handed on and the
                // inputs are cleared for the next entry.
                car.addRefill(refill);
                RealmUtils.updateCar(car);
                checkReminder(refill.getOdometer(), car.getId());
                /* cleanup form */
                priceEditText.setText("");
                pricePerLEditText.setText("");
                noteEditText.setText("");
                odometerEditText.setText("");
                // The dialog cannot be dismissed by tapping outside. Yes only closes it, leaving
                // the cleared form ready for another refill. No replaces this fragment with
                // RefillsFragment.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        _context);

                // set title
                alertDialogBuilder.setTitle(_context.getString(R.string.toast_refill_successfully_saved));

                // set dialog message
                alertDialogBuilder
                        .setMessage(_context.getString(R.string.toast_add_another_refill))
                        .setCancelable(false)
                        .setPositiveButton(_context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(_context.getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().setTitle(R.string.title_section_refills);
                                fragmentManager.beginTransaction()
                                        .replace(R.id.main_frament_container, RefillsFragment.newInstance())
                                        .commit();
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        }

    }

    /**
     * Every reminder for the car with a positive mileage setting is passed to
     * ReminderProcessor.setNotification. Reminders with a mileage of 0 or less are skipped.
     */
    private void checkReminder(int odometer, int carId) {
        List<Reminder> list = RealmUtils.getRemindersForCarId(carId);
        for (int i = 0; i < list.size(); i++) {
            Reminder rem = list.get(i);
            if (rem.getRemindInMilleage() > 0 || rem.getRemindEveryMileage() > 0) {
                ReminderProcessor.setNotification(_context, rem);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bind(View view) {
        final Bundle arguments = getArguments();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides in from the left and leaving slides out to the right. Only the enter
        // animation reports to this fragment's listener methods, which are empty.
        Animation nextAnimation;
        if (enter) {
            nextAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        } else {
            nextAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        }

        if (nextAnimation != null && enter) {
            nextAnimation.setAnimationListener(this);
        }

        return nextAnimation;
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
