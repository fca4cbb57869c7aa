/*
 * Shows a form for adding a car expense or editing an existing one, with data read and written
 * through RealmUtils. newInstance puts the expense id and car id in static fields, and the
 * constructor reads the expense id to choose edit or add mode. onViewCreated shows the form only
 * when at least one car is not marked deleted. It then runs loadData to fill the labels and
 * spinners and, in edit mode, loadUpdatedExpense to copy the stored expense into them. The save
 * menu item runs onSaveAction, which checks title, price and odometer, then attaches a new Expense
 * to the selected car or updates the loaded one. The date field, the picker listener and save
 * share expenseDatetime.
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
import com.calrerio.carfuel.core.bo.ExpenseTypeBO;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.ExpenseType;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.spinners.SpinnerAdapterCar;
import com.calrerio.carfuel.spinners.SpinnerAdapterExpenseType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewExpenseFragment extends Fragment implements Animation.AnimationListener {

    private static final String TAG = "NewExpenseFragment";
    /**
     * Static, so newInstance's values are read by the next constructed fragment and stay until
     * newInstance runs again.
     */
    private static int _expenseId;
    private static int _carId;
    private View _root;

    private TextView tvLblAddExpensePrice;
    private TextView tvLblAddExpenseOdometer;
    private EditText odometerEditText;
    private EditText priceEditText;
    private EditText datetimeEditText;
    /**
     * Set only by a successful parse in onSaveAction, and -1 before that.
     */
    float priceFloatValue = -1;

    /**
     * True when the expense id given to newInstance is positive. onSaveAction clears it when it
     * stores an update.
     */
    private boolean needUpdateExpense = false;
    private Spinner spinnerCar;
    /**
     * Set by the car spinner's selection listener. The date picker reads its create date and save
     * reads its id.
     */
    private CarBO carSelected;
    private SpinnerAdapterCar carSpinnerAdapter;
    private CarBO[] carArray;
    private Spinner spinnerExpenseType;
    private Spinner spinnerPaymentType;
    private SpinnerAdapterExpenseType expenseTypeSpinnerAdapter;
    private ExpenseTypeBO[] expenseTypeArray;
    private FragmentActivity _activity;
    private Context _context;
    private FragmentManager fragmentManager;
    private Expense updateExpense;
    private FragmentManager _fragmentManager;

    private SettingsBO settingsBO;
    /**
     * Starts as the current time in onViewCreated. The loaded expense's date replaces it in edit
     * mode, and the picker replaces it after that. Save formats it into the stored create date.
     */
    private Date expenseDatetime;

    /**
     * Display format for the date field only. Stored dates are written and parsed with
     * GeneralConstants.DATE_FORMAT instead.
     */
    private DateFormat expenseDateTimeFormater = GeneralConstants.ACTIVITY_REFILL_DATE_FORMAT;

    /**
     * Reads the static id, so newInstance must set it before construction: newInstance(0, 3) gives
     * add mode with car 3 preselected, and newInstance(12, 3) gives edit mode for expense 12.
     */
    public NewExpenseFragment() {
        needUpdateExpense = (_expenseId > 0);
    }

    public static NewExpenseFragment newInstance(int expenseId, int carId) {
        _expenseId = expenseId;
        _carId = carId;
        return new NewExpenseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is cast to FrameLayout in onViewCreated, where the form or the no-car
        // layout is added to it.
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) view;
        Context context = view.getContext();
        _context = context;
        settingsBO=new SettingsBO(_context);

        // Only cars not marked deleted count, so with every car deleted the no-car layout is shown
        // and no save menu is offered.
        int count = RealmUtils.getCarsUnmarkedAsDeleted().size();
        if (count > 0) {
            _fragmentManager = getFragmentManager();
            _activity = getActivity();
            fragmentManager = getFragmentManager();
            setHasOptionsMenu(true);
            assert context != null;
            View item = LayoutInflater.from(context).inflate(R.layout.fragment_add_expense, root, false);
            assert item != null;
            bind(item);
            root.addView(item);
            _root = root;

            // Must be set before loadData, which formats it into the date field straight away.
            expenseDatetime = new Date();

            // Runs first because loadUpdatedExpense sets selections on the spinners that loadData
            // creates and assigns.
            loadData();
            if (needUpdateExpense) {
                updateExpense = RealmUtils.getExpense(_expenseId);
                loadUpdatedExpense();
            }
        } else {
            setHasOptionsMenu(false); // nothing to save without a car
            assert context != null;
            View item = LayoutInflater.from(context).inflate(R.layout.fragment_add_refill_no_data, root, false);
            assert item != null;
            bind(item);
            getArguments();
            root.addView(item);
            _root = root;
        }
    }


    /**
     * Fills the form from updateExpense. The odometer field is filled but disabled, so save reads
     * back the stored reading unchanged.
     */
    private void loadUpdatedExpense() {
        priceEditText = (EditText) _root.findViewById(R.id.editTextAddExpensePrice);
        EditText odometerEditText = (EditText) _root.findViewById(R.id.editTextAddExpenseOdometru);
        EditText noteEditText = (EditText) _root.findViewById(R.id.editTextAddExpenseNote);
        EditText titleEditText = (EditText) _root.findViewById(R.id.editTextAddExpenseTitle);
        datetimeEditText = (EditText) _root.findViewById(R.id.editTextExpenseDateTime);
        odometerEditText.setEnabled(false);

        String expenseDate = updateExpense.getCreate_date();
        // A null or empty create date keeps the current time set in onViewCreated. A parse failure
        // prints the trace and also keeps it.
        if (expenseDate != null && expenseDate.length() > 0) {
            Date date = null;
            try {
                date = GeneralConstants.DATE_FORMAT.parse(expenseDate);
                expenseDatetime = date;
                datetimeEditText.setText(expenseDateTimeFormater.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        priceEditText.setText("" + updateExpense.getTotal());
        odometerEditText.setText("" + updateExpense.getOdometer());
        noteEditText.setText("" + updateExpense.getNote());
        titleEditText.setText("" + updateExpense.getTitle());

        List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
        List<CarBO> carList = ConvertorUtil.carsToBo(carDAOList);
        carArray = carList.toArray(new CarBO[carList.size()]);

        // carArray is rebuilt with the same query loadData used, so its indexes line up with the
        // car spinner positions. The first car owning the expense is selected.
        for (int i = 0; i < carArray.length; i++) {
            CarBO car = carArray[i];
            if (car.getId() == RealmUtils.getCarIdForExpense(updateExpense.getId())) {
                spinnerCar.setSelection(i);
                break;
            }
        }
        // Assumes a spinner position is the id or payment value minus one: type id 3 selects
        // position 2. Save reverses this for payment type by adding 1.
        spinnerExpenseType.setSelection(updateExpense.getType().getId() - 1);
        spinnerPaymentType.setSelection(updateExpense.getPaymentType() - 1);
    }

    /**
     * Sets up the unit labels, the three spinners and the date field for both add and edit mode.
     */
    private void loadData() {


        tvLblAddExpensePrice = (TextView) _root.findViewById(R.id.tvLblAddExpensePrice);
        String txt = tvLblAddExpensePrice.getText().toString();
        // Appends the configured currency in parentheses to the label text from the layout. The
        // odometer label gets the distance unit the same way.
        tvLblAddExpensePrice.setText(txt + "(" + settingsBO.getCurrency() + ")");

        tvLblAddExpenseOdometer = (TextView) _root.findViewById(R.id.tvLblAddExpenseOdometer);
        txt = tvLblAddExpenseOdometer.getText().toString();
        tvLblAddExpenseOdometer.setText(txt + "(" + settingsBO.getDistanceUnit() + ")");


        datetimeEditText = (EditText) _root.findViewById(R.id.editTextExpenseDateTime);
        List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
        List<CarBO> carList = ConvertorUtil.carsToBo(carDAOList);
        carArray = carList.toArray(new CarBO[carList.size()]);

        spinnerCar = (Spinner) _root.findViewById(R.id.spinnerAddExpenseCar);
        carSpinnerAdapter = new SpinnerAdapterCar(_context, android.R.layout.simple_spinner_item,
                carArray);
        carSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCar.setAdapter(carSpinnerAdapter);
        // An expense started from a car of the car list opens on that car.
        for (int i = 0; i < carArray.length; i++) {
            // There is no break here, so if several cars matched, the last match would stay
            // selected.
            if (carArray[i].getId() == _carId) {
                spinnerCar.setSelection(i);
            }
        }
        // Each selection stores the car and shows its last recorded odometer as the hint in the
        // empty odometer field.
        spinnerCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view, int position, long id) {
                carSelected = carSpinnerAdapter.getItem(position);
                int value = RealmUtils.getCarLastOdometer(carSelected.getId());
                odometerEditText = (EditText) _root.findViewById(R.id.editTextAddExpenseOdometru);
                odometerEditText.setHint("" + value);
            }

            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });

        // Save indexes this array by the selected spinner position, so it must keep the adapter's
        // order.
        expenseTypeArray = RealmUtils.getAllExpenseTypesArray();
        spinnerExpenseType = (Spinner) _root.findViewById(R.id.spinnerAddExpenseType);
        expenseTypeSpinnerAdapter = new SpinnerAdapterExpenseType(_context, android.R.layout.simple_spinner_item,
                expenseTypeArray);
        expenseTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerExpenseType.setAdapter(expenseTypeSpinnerAdapter);

        spinnerPaymentType = (Spinner) _root.findViewById(R.id.spinnerAddExpensePaymentType);
        // Payment types come from a string-array resource. Their position plus one is the stored
        // payment type.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(_context,
                R.array.payments_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPaymentType.setAdapter(adapter);

        datetimeEditText.setText(expenseDateTimeFormater.format(expenseDatetime));
        datetimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Using now as the maximum keeps future dates out of the picker. The picker always
                // opens on the current time, not on the date already shown.
                Date maxDate = new Date();
                // the picker may not go back before the car's creation date
                Date minDate = null;
                if (carSelected.getCreateDate() != null) {
                    try {
                        if (carSelected.getCreateDate().length() > 0) {
                            minDate = GeneralConstants.DATE_FORMAT.parse(carSelected.getCreateDate());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // When the create date is missing, empty or unparsable, the picker gets no lower
                // bound.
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
        // Adds the save action that onOptionsItemSelected handles.
        inflater.inflate(R.menu.ab_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue;
        // Only ab_save is handled here. Other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.ab_save:
                onSaveAction();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Each check below sets an error on its field and returns before anything is written. Checks
     * run in this order: title, price, odometer, then, for a new expense, the odometer against the
     * car's last reading.
     */
    private void onSaveAction() {
        Utils.HideKeyboard(_activity);
        priceEditText = (EditText) _root.findViewById(R.id.editTextAddExpensePrice);
        odometerEditText = (EditText) _root.findViewById(R.id.editTextAddExpenseOdometru);
        EditText noteEditText = (EditText) _root.findViewById(R.id.editTextAddExpenseNote);
        EditText titleEditText = (EditText) _root.findViewById(R.id.editTextAddExpenseTitle);
        // The title is required, and an empty title stops the save at the first check.
        if (titleEditText.getText().toString() == null || titleEditText.getText().toString().length() == 0) {
            titleEditText.setError(_context.getResources().getString(R.string.invalid_expense_title));
            return;
        }
        try {
            // Accepts text such as "12.5". Empty or non-numeric text throws and is reported on the
            // price field.
            priceFloatValue = Float.parseFloat(priceEditText.getText().toString());
        } catch (Exception e) {
            priceEditText.setError(_context.getResources().getString(R.string.invalid_number_format));
            return;
        }

        int odometerIntValue = 0;
        try {
            // Must be a whole number: "12345.6" or empty text fails here.
            odometerIntValue = Integer.parseInt(odometerEditText.getText().toString());
        } catch (Exception e) {
            odometerEditText.setError(_context.getResources().getString(R.string.invalid_number_format));
            return;
        }
        try {
            // Add path: build a new Expense and store it through its car.
            if (!needUpdateExpense) {
                int lastOdo = RealmUtils.getCarLastOdometer(carSelected.getId());
                // A new expense may not go below the car's last recorded odometer. With a last
                // reading of 12000, entering 11999 is rejected and 12000 is accepted.
                if (lastOdo > odometerIntValue) {
                    odometerEditText.setError(_context.getResources().getString(R.string.toast_expense_odometer_not_valid) + " "
                            + lastOdo + ".");
                    return;
                }
                Car car = RealmUtils.getCar(carSelected.getId());

                Expense expense = new Expense();
                // Takes the next id for the Expense class from RealmUtils.
                expense.setId(RealmUtils.getNextId(Expense.class));
                expense.setTitle(titleEditText.getText().toString());
                expense.setTotal(priceFloatValue);
                expense.setOdometer(odometerIntValue);
                expense.setNote(noteEditText.getText().toString());
                // New expenses are marked NEW for sync. The update path marks them UPDATE.
                expense.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
                int positionExpenseType = spinnerExpenseType.getSelectedItemPosition();
                ExpenseTypeBO expenseTypeBO = expenseTypeArray[positionExpenseType];
                ExpenseType expenseTypeDAO = RealmUtils.getExpenseType(expenseTypeBO.getId());

                expense.setType(expenseTypeDAO);

                DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
                // Written with DATE_FORMAT_STRING. The update path formats with
                // GeneralConstants.DATE_FORMAT, which loadUpdatedExpense also uses to parse.
                expense.setCreate_date(dateFormat.format(expenseDatetime));

                // Spinner position 0 is stored as payment type 1.
                expense.setPaymentType(spinnerPaymentType.getSelectedItemPosition() + 1);

                // The expense is saved by adding it to its car and updating the car.
                car.addExpense(expense);
                RealmUtils.updateCar(car);

                // Clears only the text fields for another entry. The spinners and the chosen date
                // keep their values.
                priceEditText.setText("");
                noteEditText.setText("");
                odometerEditText.setText("");
                titleEditText.setText("");

                // The dialog can't be dismissed without choosing. Yes closes it and stays on the
                // form, and No shows the expenses list in the main container.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
                alertDialogBuilder.setTitle(_context.getString(R.string.toast_expense_successfully_saved));
                alertDialogBuilder.setMessage(_context.getString(R.string.toast_add_another_expense))
                        .setCancelable(false)
                        .setPositiveButton(_context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(_context.getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().setTitle(R.string.title_section_expenses);
                                fragmentManager.beginTransaction()
                                        .replace(R.id.main_frament_container, ExpensesFragment.newInstance())
                                        .commit();
                                dialog.cancel();
                            }
                        });

                AlertDialog saveExpenseDialog = alertDialogBuilder.create();
                saveExpenseDialog.show();

            } else {
                // Edit path: the toast is shown before the fields are written. No odometer check
                // runs, because the disabled field still holds the stored reading.
                needUpdateExpense = false;
                Toast.makeText(_context, _context.getString(R.string.toast_expense_successfully_updated), Toast.LENGTH_LONG).show();

                updateExpense.setTitle(titleEditText.getText().toString());
                updateExpense.setTotal(priceFloatValue);
                updateExpense.setOdometer(odometerIntValue);
                updateExpense.setNote(noteEditText.getText().toString());
                updateExpense.setCreate_date(GeneralConstants.DATE_FORMAT.format(expenseDatetime));
                int positionExpenseType = spinnerExpenseType.getSelectedItemPosition();
                ExpenseTypeBO expenseTypeBO = expenseTypeArray[positionExpenseType];
                ExpenseType expenseTypeDAO = RealmUtils.getExpenseType(expenseTypeBO.getId());
                updateExpense.setType(expenseTypeDAO);
                updateExpense.setSyncStatus(SyncStatusEnum.UPDATE.getSyncStatussValue());
                updateExpense.setPaymentType(spinnerPaymentType.getSelectedItemPosition() + 1);
                // Persists the changed expense, then replaces this fragment with the expenses
                // list.
                RealmUtils.updateExpense(updateExpense);
                getActivity().setTitle(R.string.title_section_expenses);
                fragmentManager.beginTransaction()
                        .replace(R.id.main_frament_container, ExpensesFragment.newInstance())
                        .commit();
            }
        } catch (Exception ex) {
            // Rethrows whatever the save steps threw, unchanged.
            throw ex;
        }
    }

    /**
     * Keeps the picked date for save and shows it in the display format. Cancelling leaves the
     * previous date and text as they were.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            expenseDatetime = date;
            datetimeEditText.setText(expenseDateTimeFormater.format(date));
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bind(View parent) {
        getArguments();

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Slides in from the left on enter and out to the right on exit. The listener is attached
        // only for enter, and its callbacks do nothing.
        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                enter ? android.R.anim.slide_in_left : android.R.anim.slide_out_right);
        if (anim != null && enter) {
            anim.setAnimationListener(this);
        }
        return anim;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
