/*
 * Builds a form for creating a new car reminder or editing a stored one, then saves it and
 * schedules its notification. newInstance stores the reminder id in a static field, and the
 * constructor reads it to choose between create and edit mode. When the view is created, loadData
 * fills the car and repeat-type spinners and wires the inputs; in edit mode, loadUpdated then
 * copies the stored reminder into those inputs. The save menu item triggers onSaveReminder, which
 * validates the form, writes the reminder through RealmUtils, hands it to ReminderProcessor, and
 * usually returns to the reminders list.
 */
package com.calrerio.carfuel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.enums.reminder.ReminderType;
import com.calrerio.carfuel.core.processors.ReminderProcessor;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.dao.RepeatDateType;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Reminder;
import com.calrerio.carfuel.spinners.SpinnerAdapterCar;
import com.calrerio.carfuel.spinners.SpinnerAdapterRepeatDateType;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class NewReminderFragment extends Fragment implements Animation.AnimationListener {
    private static final String TAG = "NewReminderFragment";
    private View _root;
    private Context _context;
    private FragmentActivity _activity;
    /**
     * Static, so every instance shares it; the constructor sees whatever value newInstance last
     * stored, and a fragment built without newInstance inherits that value.
     */
    private static int _reminderId;
    private SettingsBO settings;
    private Spinner spinnerCar;
    private CarBO carSelected;
    private CarBO[] carArray;
    private SpinnerAdapterCar carSpinnerAdapter;
    private EditText etRemindEvery;
    private EditText etRemindIn;
    private EditText etRemindAt;
    private TextView lbRemindMeIn;
    private TextView lbRemindEvery;
    private TextView lbRemindAt;
    private RadioButton rbByDate;
    private RadioButton rbByOdometer;
    /**
     * Fixed once in the constructor, and controls whether a save reuses _reminderId or allocates a
     * new id, and keeps or replaces the stored odometer.
     */
    private boolean needUpdateReminder = false;
    private FragmentManager fragmentManager;
    /**
     * Starts as an empty Reminder and is replaced only in edit mode; save reads its odometer only
     * in edit mode, so the placeholder is never persisted.
     */
    private Reminder selectedReminder;
    private LayoutInflater inflater;
    private Spinner spinnerRepeatDate;
    private SpinnerAdapterRepeatDateType adapterRepeatDateType;
    private RepeatDateType[] repeatTypeArray;
    private RepeatDateType repeatDateSelected;
    private EditText datetimeEditText;
    /**
     * Reset to the current time when the fragment loads and on every tap on the date field; the
     * picker listener overwrites it with the chosen date.
     */
    private Date reminderDate;
    private CheckBox cbItp;
    private CheckBox cbInsurance;
    private Date datetimeItp;
    private Date datetimeInsurance;

    /******************Class constructor*******************/
    public NewReminderFragment() {
        // Any id above zero means edit mode; zero or a negative id means a new reminder.
        needUpdateReminder = _reminderId > 0;
    }
    /**
     * The id must be stored before the constructor runs, because the constructor decides the mode
     * from it.
     */
    public static NewReminderFragment newInstance(int reminderId) {
        _reminderId = reminderId;
        return new NewReminderFragment();
    }

    private FragmentManager _fragmentManager;
    private DateFormat dateFormater = GeneralConstants.ACTIVITY_CAR_DATE_FORMAT;
    /**
     * Runs when the slide picker confirms a date; it keeps the Date and shows it in the date field
     * using the shared activity date format.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            reminderDate = date;
            datetimeEditText.setText(dateFormater.format(date));
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
            // Do nothing
        }
    };
    /******************Override methods********************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a generic detail container; onViewCreated later inflates the reminder form into
        // it.
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The detail layout's root must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout root = (FrameLayout) view;
        final Context context = _context = view.getContext();
        _activity = getActivity();

        selectedReminder = new Reminder();

        fragmentManager = getFragmentManager();
        _fragmentManager = getFragmentManager();
        settings = new SettingsBO(_context);

        // Without this, onCreateOptionsMenu is never called and the save action never appears.
        setHasOptionsMenu(true);

        assert context != null;

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so the layout parameters from root apply, then added
        // manually below.
        View item = inflater.inflate(R.layout.fragment_add_reminder, root, false);

        assert item != null;

        bind(item);
        root.addView(item);
        // Must be assigned before loadData, because every findViewById there and in loadUpdated
        // goes through _root.
        _root = root;

        loadData();

        // Edit mode runs only after loadData, because loadUpdated needs carArray and the input
        // fields that loadData looks up.
        if (needUpdateReminder) {
            selectedReminder = RealmUtils.getReminder(_reminderId);
            loadUpdated();
        }
    }

    /******************Private methods*********************/
    private void loadUpdated() {
        // Fills the form from selectedReminder. Only the car, title, date text and the two mileage
        // fields are restored.
        EditText etTitle = (EditText) _root.findViewById(R.id.editTextReminderTitle);
        // Selects the first car whose id matches the reminder's car. If none matches, for example
        // because that car is marked deleted, the spinner keeps its default selection.
        for (int i = 0; i < carArray.length; i++) {
            if (carArray[i].getId() == selectedReminder.getCarId()) {
                spinnerCar.setSelection(i);
                break;
            }
        }

        etTitle.setText(selectedReminder.getTitle());
        // The date is stored as the formatted text from the field, not as a Date, so it goes
        // straight back into the field.
        datetimeEditText.setText(selectedReminder.getRemindDate());
        etRemindEvery.setText(String.valueOf(selectedReminder.getRemindEveryMileage()));
        etRemindIn.setText(String.valueOf(selectedReminder.getRemindInMilleage()));
    }

    /**
     * Loads the cars not marked as deleted into the car spinner and looks up all form inputs. It
     * sets up the date field and the repeat spinner, adds the distance unit to the labels, and
     * wires the radio group that switches between date-based and odometer-based fields.
     */
    private void loadData() {
        // car adapter
        List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
        List<CarBO> carList = ConvertorUtil.carsToBo(carDAOList);

        carArray = carList.toArray(new CarBO[carList.size()]);
        spinnerCar = (Spinner) _root.findViewById(R.id.spinnerAddReReminderCar);
        carSpinnerAdapter = new SpinnerAdapterCar(_context, android.R.layout.simple_spinner_item, carArray);
        spinnerCar.setAdapter(carSpinnerAdapter);
        // carSelected is set only through this callback, so it stays null while the adapter has no
        // cars, and onSaveReminder then refuses to save.
        spinnerCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                carSelected = carSpinnerAdapter.getItem(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //remind me every X km
        etRemindEvery = (EditText) _root.findViewById(R.id.editTextRemindEveryMileage);
        //remind me at x km
        etRemindAt = (EditText) _root.findViewById(R.id.editTextRemindAtMileage);
        //remind in x km
        etRemindIn = (EditText) _root.findViewById(R.id.editTextRemindmeInMileage);
        //remind me in label
        lbRemindMeIn = (TextView) _root.findViewById(R.id.tvLabelRemindMeIn);
        //remind me every label
        lbRemindEvery = (TextView) _root.findViewById(R.id.tvlabelRemindEvery);
        //remind me at label
        lbRemindAt = (TextView) _root.findViewById(R.id.tvlabelRemindAt);

        // Both must run before the radio listener is attached, because the listener enables and
        // disables datetimeEditText and spinnerRepeatDate.
        setDateAdapter();
        setRepeatSpinner();

        lbRemindMeIn = (TextView) _root.findViewById(R.id.tvLabelRemindMeIn);
        lbRemindEvery = (TextView) _root.findViewById(R.id.tvlabelRemindEvery);
        lbRemindAt = (TextView) _root.findViewById(R.id.tvlabelRemindAt);

        // Appends the unit from settings to each label. For example, a label reading "Remind me
        // in" becomes "Remind me in (km)" when the unit is km.
        lbRemindMeIn.setText(lbRemindMeIn.getText() + " (" + settings.getDistanceUnit() + ")");
        lbRemindEvery.setText(lbRemindEvery.getText() + " (" + settings.getDistanceUnit() + ")");
        lbRemindAt.setText(lbRemindAt.getText() + " (" + settings.getDistanceUnit() + ")");

        rbByDate = (RadioButton) _root.findViewById(R.id.radio_by_date);
        rbByOdometer = (RadioButton) _root.findViewById(R.id.radio_by_odometer);
        RadioGroup radGrp = (RadioGroup) _root.findViewById(R.id.radioGroup);
        radGrp.getCheckedRadioButtonId();

        // Only one group of inputs is enabled at a time: choosing by date turns off the three
        // mileage fields and turns on the date field and repeat spinner, and choosing by odometer
        // does the reverse.
        radGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_by_date:
                        //date
                        Log.v(TAG, "by date");
                        etRemindEvery.setEnabled(false);
                        etRemindAt.setEnabled(false);
                        etRemindIn.setEnabled(false);
                        datetimeEditText.setEnabled(true);
                        spinnerRepeatDate.setEnabled(true);
                        spinnerRepeatDate.setClickable(true);
                        break;
                    case R.id.radio_by_odometer:
                        //km
                        Log.v(TAG, "by odometer");
                        etRemindEvery.setEnabled(true);
                        etRemindAt.setEnabled(true);
                        etRemindIn.setEnabled(true);
                        datetimeEditText.setEnabled(false);
                        spinnerRepeatDate.setEnabled(false);
                        spinnerRepeatDate.setClickable(false);
                        break;
                    // RadioGroup reports -1 when the selection is cleared, and this case
                    // deliberately leaves every field as it is.
                    case -1:
                        break;
                    default:
                        Log.v(TAG, "Huh?");
                }
            }
        });
    }

    /**
     * Fills the repeat spinner with the repeat date types from RealmUtils. repeatDateSelected
     * follows the spinner and is read by onSaveReminder as the reminder's repeat value.
     */
    private void setRepeatSpinner() {
        List<RepeatDateType> list = RealmUtils.getRepeatDateTypes();
        repeatTypeArray = list.toArray(new RepeatDateType[list.size()]);

        spinnerRepeatDate = (Spinner) _root.findViewById(R.id.spinnerReminderRepeatDateType);
        adapterRepeatDateType = new SpinnerAdapterRepeatDateType(_context, android.R.layout.simple_spinner_item, repeatTypeArray);
        spinnerRepeatDate.setAdapter(adapterRepeatDateType);
        spinnerRepeatDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                repeatDateSelected = adapterRepeatDateType.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setDateAdapter() {
        datetimeEditText = (EditText) _root.findViewById(R.id.editTextReminderDate);

        // Shows the current time at load, so a new reminder has a date even if the picker is never
        // opened.
        reminderDate = new Date();
        datetimeEditText.setText( dateFormater.format(reminderDate));
        datetimeEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Resets the stored date to now before the picker opens; if the picker is
                // cancelled, the field text stays as it was.
                reminderDate = new Date();
                // Opens a 24-hour picker that starts at the current moment and cannot go earlier,
                // so only future dates can be chosen.
                new SlideDateTimePicker.Builder(_fragmentManager)
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .setMinDate(new Date())
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ab_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the save item here and passes every other item to the superclass.
        boolean result;

        switch (item.getItemId()) {
            case R.id.ab_save:
                onSaveReminder();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Builds a new Reminder from the form instead of changing selectedReminder. Each save writes a
     * full record with type OTHER.
     */
    private void onSaveReminder() {
        // A null car means no car was ever selected, which happens when there are no cars, so the
        // user is told to add one first.
        if (carSelected == null) {
            Toast.makeText(_context, R.string.no_cars_add_first, Toast.LENGTH_LONG).show();
            return;
        }
        Reminder saveReminder = new Reminder();
        // The id is taken before the title is checked, so a rejected save still requests a new id
        // from RealmUtils.getNextId.
        saveReminder.setId(needUpdateReminder ? _reminderId : RealmUtils.getNextId(Reminder.class));
        saveReminder.setCarId(carSelected.getId());
        saveReminder.setReminderType(ReminderType.OTHER.getType());

        EditText etReminderTitle = (EditText) _root.findViewById(R.id.editTextReminderTitle);
        String title = etReminderTitle.getText().toString();
        // An empty title only puts an error on the field; nothing is written and the user stays on
        // the form.
        if (title == null || title.length() == 0) {
            etReminderTitle.setError(_context.getResources().getString(R.string.invalid_reminder_title));
        } else {
            saveReminder.setTitle(etReminderTitle.getText() + "");
            saveReminder.setRemindDate(datetimeEditText.getText() + "");
            saveReminder.setRepeatDate(repeatDateSelected.getId());

            // An empty or non-numeric value makes Integer.parseInt throw NumberFormatException,
            // and the mileage is then stored as 0.
            try {
                int remEvery = Integer.parseInt(etRemindEvery.getText().toString());
                saveReminder.setRemindEveryMileage(remEvery);
            } catch (Exception e) {
                saveReminder.setRemindEveryMileage(0);
            }

            try {
                int remIn = Integer.parseInt(String.valueOf(etRemindIn.getText()));
                saveReminder.setRemindInMileage(remIn);
            } catch (Exception e) {
                saveReminder.setRemindInMileage(0);
            }

            try {
                // remind at x km: in as many km as there are from the car's current odometer
                int remAt = Integer.parseInt(String.valueOf(etRemindAt.getText()));
                // Overrides the remind-in value parsed above whenever this field holds a number.
                // For example, remind at 15000 with a current odometer of 12000 stores 3000.
                saveReminder.setRemindInMileage(remAt - carSelected.getCurrentOdometer());
            } catch (Exception e) {
                // no mileage to remind at
            }

            // A new reminder records the car's current odometer as its starting point; an edited
            // one keeps its stored odometer.
            if (!needUpdateReminder) {
                int odo = carSelected.getCurrentOdometer();
                saveReminder.setOdometer(odo);

                // save reminder
                RealmUtils.updateReminder(saveReminder);
                ReminderProcessor.setCustomNotification(_context, saveReminder);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
                alertDialogBuilder.setTitle(_context.getString(R.string.toast_reminder_successfully_saved));
                // Yes only closes the dialog and leaves the form and its values in place for
                // another reminder; No replaces this fragment with the reminders list.
                alertDialogBuilder
                        .setMessage(_context.getString(R.string.toast_add_another_reminder))
                        .setCancelable(false)
                        .setPositiveButton(_context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).setNegativeButton(_context.getString(R.string.No), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.main_frament_container, RemindersFragment.newInstance())
                                .commit();
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                saveReminder.setOdometer(selectedReminder.getOdometer());
                RealmUtils.updateReminder(saveReminder);
                // Cancels the alarm registered under this id before scheduling again, so the
                // edited reminder does not keep its previous alarm.
                ReminderProcessor.cancelAlarm(_context, saveReminder.getId());
                ReminderProcessor.setCustomNotification(_context, saveReminder);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.main_frament_container, RemindersFragment.newInstance())
                        .commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bind(View parent) {
        getArguments();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Slides in from the left when entering and out to the right when leaving; the listener is
        // attached only on enter, and its callbacks do nothing.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.slide_in_left : android.R.anim.slide_out_right);
        if (animation != null && enter) {
            animation.setAnimationListener(this);
        }
        return animation;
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
