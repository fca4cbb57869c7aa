/*
 * Builds a form for adding a car or editing a stored one, with the mode chosen by a static car id
 * that newInstance sets before the constructor reads it. onViewCreated inflates the form into the
 * fragment's frame. loadData then fills the spinners from RealmUtils and wires every listener, and
 * in edit mode loadUpdatedCar copies the stored car into the widgets. The options-menu save item
 * runs onSaveCar, which checks fields in a fixed order and stops at the first bad one. It then
 * either stores a new Car and asks whether to add another, or rewrites the loaded car, updates its
 * insurance and ITP reminders and returns to MyCarsFragment.
 */
package com.calrerio.carfuel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.enums.SyncStatusEnum;
import com.calrerio.carfuel.core.enums.reminder.ReminderStatus;
import com.calrerio.carfuel.core.enums.reminder.ReminderType;
import com.calrerio.carfuel.core.log.Logger;
import com.calrerio.carfuel.core.processors.ReminderProcessor;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.CarMake;
import com.calrerio.carfuel.db.realm.CarModel;
import com.calrerio.carfuel.db.realm.EngineType;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Reminder;
import com.calrerio.carfuel.spinners.SpinnerAdapterCarEngineType;
import com.calrerio.carfuel.spinners.SpinnerAdapterCarMake;
import com.calrerio.carfuel.spinners.SpinnerAdapterCarModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements AnimationListener only so onCreateAnimation can attach itself to the enter animation;
 * all three callbacks are empty.
 */
public class NewCarFragment extends Fragment implements Animation.AnimationListener {
	private static final String TAG = "NewCarFragment";
	/**
	 * Set in onViewCreated; every findViewById in loadData, loadUpdatedCar and
	 * onSaveCar goes through it, so it must be assigned before loadData runs.
	 */
	private View _root;
	private Context _context;
	/**
	 * Static so the no-argument constructor can see it; a value above zero selects edit mode.
	 */
	private static int _carId;
	private SettingsBO settingsBO;
	private Spinner spinnerCarMake, spinnerEngineSize, spinnerEngineType,
			spinnerCarModel;
	private CarMake[] carMakeArray;
	private SpinnerAdapterCarMake carMakeSpinnerAdapter;
	private ArrayAdapter<CharSequence> engineSizeAdapter;
	private FragmentActivity _activity;
	private FragmentManager fragmentManager;
	private String carEngineSize;
	private List<EngineType> engineTypesList;
	private EngineType[] engineTypeArray;
	private SpinnerAdapterCarEngineType carEngineTypeSpinnerAdapter;
	protected CarModel[] carModelArray;
	private CarMake makeSelected;
	private EngineType engineTypeSelected;
	private CarModel modelSelected;
	private List<CarModel> carModelList;
	private Button btnMadeYear;
	private Button btnPower;
	private CheckBox cbItp;
	private CheckBox cbInsurance;
	private FragmentManager _fragmentManager;
	private TextView txtLblOdometer;
	private Car updateCar;
	/**
	 * Chooses the add or edit branch in onSaveCar, and whether the make listener restores the
	 * saved model position after rebuilding the model adapter.
	 */
	private boolean needUpdateCar = false;
	/**
	 * One format both writes chosen dates into the checkbox labels and parses them back in
	 * onSaveCar, so the two sides always agree on the text layout.
	 */
	private DateFormat dateFormater =  GeneralConstants.ACTIVITY_CAR_DATE_FORMAT;
	/**
	 * Stays true until loadUpdatedCar ends; while it is true in edit mode, checking a box from
	 * code does not open the date picker.
	 */
	private boolean onFirstLoad = true;
	private SpinnerAdapterCarModel spinnerAdapterCarModel;
	/**
	 * Position of the saved model among the models of the saved make; loadUpdatedCar finds it and
	 * the make listener applies it after swapping adapters.
	 */
	private int spinnerModelSelected;

	public NewCarFragment() {
		super();
		// Evaluated once per instance from the static id, e.g. newInstance(0) gives add mode and
		// newInstance(7) gives edit mode.
		needUpdateCar = (_carId > 0);
	}

	public static NewCarFragment newInstance(int carId) {
		// The constructor reads the static id to choose between add and edit mode
		_carId = carId;
		// No arguments Bundle is attached; the id lives only in the static field, so a later
		// newInstance call replaces it for every later instance.
		return new NewCarFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only the outer container; onViewCreated casts its root to FrameLayout and adds
		// the real form into it.
		return inflater.inflate(R.layout.fragment_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Requires the root of fragment_detail to be a FrameLayout, or this cast throws.
		FrameLayout root = (FrameLayout) view;
		_context = view.getContext();
		settingsBO = new SettingsBO(_context);

		_activity = getActivity();
		fragmentManager = getFragmentManager();
		_fragmentManager = getFragmentManager();
		// Without this call onCreateOptionsMenu is never invoked and the save item never appears.
		setHasOptionsMenu(true);
		assert _context != null;
		View item = LayoutInflater.from(_context).inflate(
				R.layout.fragment_add_car, root, false);
		assert item != null;
		bind(item);

		getArguments();

		// The form must be attached and _root assigned before loadData, which looks every widget
		// up through _root.
		root.addView(item);
		_root = root;

		loadData();

		// Runs after loadData because loadUpdatedCar searches engineTypeArray, carMakeArray and
		// engineSizeAdapter, which loadData fills.
		if (needUpdateCar) {
			updateCar = RealmUtils.getCar(_carId);
			loadUpdatedCar();
		}

	}

	/**
	 * Copies the stored car into the form. Spinner selections are found by scanning each array for
	 * a matching id, since a Spinner selects by position and not by object.
	 */
	private void loadUpdatedCar() {
		EditText etOdometer = (EditText) _root
				.findViewById(R.id.editTextOdometer);
		EditText etNote = (EditText) _root.findViewById(R.id.editTextNote);
		EditText etPlateNumber = (EditText) _root
				.findViewById(R.id.editTextPlateNumber);
		btnMadeYear = (Button) _root.findViewById(R.id.btnNewCarYearMade);
		btnPower = (Button) _root.findViewById(R.id.btnNewCarPower);
		// The odometer cannot be changed in edit mode, but onSaveCar still parses its text, so it
		// must hold the stored number.
		etOdometer.setEnabled(false);
		btnMadeYear.setText(String.valueOf(updateCar.getMadeYear()));
		btnPower.setText(String.valueOf(updateCar.getPower()));
		etOdometer.setText(String.valueOf(updateCar.getOdometer()));
		etNote.setText(updateCar.getNote());
		etPlateNumber.setText(updateCar.getRegistrationPlate());

		// If no engine type id matches, the spinner keeps its default position.
		for (int i = 0; i < engineTypeArray.length; i++) {
			EngineType engineType = engineTypeArray[i];
			if (engineType.getId() == updateCar.getEngineType().getId()) {
				spinnerEngineType.setSelection(i);
				break;
			}
		}

		for (int i = 0; i < carMakeArray.length; i++) {
			CarMake make = carMakeArray[i];
			if (make.getId() == updateCar.getMake().getId()) {
				spinnerCarMake.setSelection(i);
				break;
			}
		}

		// The models of the saved make are loaded here only to find the saved model's position.
		// The make listener rebuilds the model adapter on each make change, so it is that listener
		// that applies spinnerModelSelected.
		carModelList = RealmUtils.getCarModelsByMakeId(updateCar.getMake()
				.getId());
		carModelArray = carModelList.toArray(new CarModel[carModelList.size()]);
		for (int i = 0; i < carModelArray.length; i++) {
			CarModel model = carModelArray[i];
			if (model.getId() == updateCar.getModel().getId()) {
				spinnerModelSelected = i;
				break;
			}
		}

		if (updateCar.getEngine() > 0) {
			// Engine size is stored in thousandths and shown as a label, e.g. 2000 becomes
			// 2000/1000f = 2.0 and then "2.0". getPosition needs an exact string match against the
			// labels in engine_array.
			carEngineSize = "" + updateCar.getEngine() / 1000f;
			int spinnerPosition = engineSizeAdapter.getPosition(carEngineSize);
			spinnerEngineSize.setSelection(spinnerPosition);
		}

		// Each checkbox label holds either the expiry date text itself or the not_set string;
		// onSaveCar later stores this label as the date.
		if (updateCar.getItpExpDate() == null) {

			cbItp.setText(_context.getString(R.string.not_set));
		} else {

			cbItp.setText(updateCar.getItpExpDate());
		}

		if (updateCar.getInsExpDate() == null) {
			cbInsurance.setText(_context.getString(R.string.not_set));
		} else {
			cbInsurance.setText(updateCar.getInsExpDate());
		}

		// A box is checked only when its stored text is a real date. The listener that fires here
		// does not open a picker, because onFirstLoad is still true and needUpdateCar is true.
		if (updateCar.getInsExpDate() != null
				&& !updateCar.getInsExpDate().contains(
						_context.getString(R.string.not_set))) {
			cbInsurance.setChecked(true);
		}

		if (updateCar.getItpExpDate() != null
				&& !updateCar.getItpExpDate()
						.contains(_context.getString(R.string.not_set))) {
			cbItp.setChecked(true);
		}

		// Cleared last so that only taps made after loading open the date picker.
		onFirstLoad = false;
	}

	/**
	 * Fills the odometer label, the spinners and their adapters, and registers every listener;
	 * after this the selected make, model and engine type fields follow the spinners.
	 */
	private void loadData() {
		txtLblOdometer = (TextView) _root
				.findViewById(R.id.tvLblOdometerAddCar);
		String txt = txtLblOdometer.getText().toString();
		// Appends the unit from settings, e.g. a label "Odometer" with unit km becomes
		// "Odometer(km)".
		txtLblOdometer.setText(txt + "(" + settingsBO.getDistanceUnit() + ")");

		engineTypesList = RealmUtils.getAllEngineTypes();
		engineTypeArray = engineTypesList.toArray(new EngineType[engineTypesList
				.size()]);

		spinnerEngineType = (Spinner) _root
				.findViewById(R.id.spinnerCarEngineType);
		spinnerEngineSize = (Spinner) _root
				.findViewById(R.id.spinnerNewCarEngine);
		carEngineTypeSpinnerAdapter = new SpinnerAdapterCarEngineType(_context,
				R.layout.spinner_item, engineTypeArray);
		spinnerEngineType.setAdapter(carEngineTypeSpinnerAdapter);

		engineSizeAdapter = ArrayAdapter.createFromResource(_context,
				R.array.engine_array, android.R.layout.simple_spinner_item);
		engineSizeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerEngineSize.setAdapter(engineSizeAdapter);

		List<CarMake> carMakeList = RealmUtils.getAllCarMakes();
		carMakeArray = carMakeList.toArray(new CarMake[carMakeList.size()]);
		spinnerCarMake = (Spinner) _root.findViewById(R.id.spinnerCarMake);
		carMakeSpinnerAdapter = new SpinnerAdapterCarMake(_context,
				R.layout.spinner_item, carMakeArray);

		carMakeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
		spinnerCarMake.setAdapter(carMakeSpinnerAdapter);

		// Starts with all models; the make listener replaces this list with the chosen make's
		// models as soon as a make is selected.
		carModelList = RealmUtils.getAllCarModels();
		carModelArray = carModelList
				.toArray(new CarModel[carModelList.size()]);
		spinnerCarModel = (Spinner) _root.findViewById(R.id.spinnerCarModel);
		spinnerAdapterCarModel = new SpinnerAdapterCarModel(_context,
				android.R.layout.simple_spinner_item, carModelArray);
		spinnerCarModel.setAdapter(spinnerAdapterCarModel);

		// Each make selection reloads that make's models and installs a new adapter, which resets
		// the model position. In edit mode the saved index is reapplied whenever the car's own make
		// is selected; another make's models start at their first.
		spinnerCarMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				makeSelected = carMakeSpinnerAdapter.getItem(position);

				carModelList = RealmUtils.getCarModelsByMakeId(makeSelected
						.getId());
				carModelArray = carModelList
						.toArray(new CarModel[carModelList.size()]);
				spinnerAdapterCarModel = new SpinnerAdapterCarModel(_context,
						android.R.layout.simple_spinner_item, carModelArray);
				spinnerCarModel.setAdapter(spinnerAdapterCarModel);
				if (needUpdateCar && makeSelected.getId() == updateCar.getMake().getId()) {
					spinnerCarModel.setSelection(spinnerModelSelected);
				}
				spinnerAdapterCarModel.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerCarModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				// onSaveCar reads this field, so it holds the last model the spinner reported, or
				// null until the listener fires.
				modelSelected = spinnerAdapterCarModel.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerEngineType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				engineTypeSelected = carEngineTypeSpinnerAdapter
						.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		cbItp = (CheckBox) _root.findViewById(R.id.cbItp);
		cbInsurance = (CheckBox) _root.findViewById(R.id.cbInsurance);

		// Checking the box opens the date picker, except while an edited car is loading.
		// Unchecking puts the not_set text back as the label.
		cbItp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// False only when onFirstLoad and needUpdateCar are both true, which happens
					// only inside loadUpdatedCar.
					if (!onFirstLoad || !needUpdateCar) {
						new SlideDateTimePicker.Builder(_fragmentManager)
								.setListener(listenerDateItp)
								.setInitialDate(new Date()).setIs24HourTime(true)
								.build().show();
					}
				} else {
					cbItp.setText(_context.getString(R.string.not_set));
				}
			}

		});

		cbInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (!onFirstLoad || !needUpdateCar) {
						new SlideDateTimePicker.Builder(_fragmentManager)
								.setListener(listenerDateInsurance)
								.setInitialDate(new Date()).setIs24HourTime(true)
								.build().show();
					}
				} else {
					cbInsurance.setText(_context.getString(R.string.not_set));
				}
			}
		});

		btnMadeYear = (Button) _root.findViewById(R.id.btnNewCarYearMade);

		btnMadeYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the button itself so the picker can read its current value and write the
				// chosen year back into it.
				showDialogYearPicker(getActivity().getString(
						R.string.txt_car_made_year), btnMadeYear);
			}
		});

		btnPower = (Button) _root.findViewById(R.id.btnNewCarPower);

		btnPower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogPowerPicker(getActivity().getString(
						R.string.txt_set_car_power), btnPower);
			}
		});
	}

	/**
	 * Splits the button's current number into hundreds, tens and units, shows one 0 to 9 picker
	 * for each and rebuilds the number on confirm. The button text must be txt_pick or an integer
	 * string, or parseInt throws.
	 */
	public void showDialogPowerPicker(String title, final Button btn) {
		int hundreds = 0, tens = 0, units = 0;

		if (!getActivity().getString(R.string.txt_pick).equals(btn.getText().toString())) {
			int power = Integer.parseInt((String) btn.getText());

			// Example: 185 gives hundreds = 1, then power = 85, tens = 8 and units = 5.
			hundreds = power / 100;
			power = power % 100;
			tens = power / 10;
			units = power % 10;
		}

		final Dialog d = new Dialog(getActivity());
		d.setTitle(title);
		d.setContentView(R.layout.dialog_three_numbers_picker);
		Button b1 = (Button) d.findViewById(R.id.button1);
		final NumberPicker npSute = (NumberPicker) d
				.findViewById(R.id.numberPicker1);
		final NumberPicker npZeci = (NumberPicker) d
				.findViewById(R.id.numberPicker2);
		final NumberPicker npUnit = (NumberPicker) d
				.findViewById(R.id.numberPicker3);

		npUnit.setMaxValue(9);
		npUnit.setMinValue(0);
		npUnit.setValue(units);
		npUnit.setWrapSelectorWheel(false);

		npZeci.setMaxValue(9);
		npZeci.setMinValue(0);
		npZeci.setValue(tens);
		npZeci.setWrapSelectorWheel(false);

		npSute.setMaxValue(9);
		npSute.setMinValue(0);
		npSute.setValue(hundreds);
		npSute.setWrapSelectorWheel(false);

		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt as hundreds*100 + tens*10 + units, so the range is 0 to 999; 0 is
				// rejected with an error on btnPower and the dialog closes.
				int value = npSute.getValue() * 100 + npZeci.getValue() * 10
						+ npUnit.getValue();

				if (value == 0) {
					btnPower.setError(_context.getResources().getString(
							R.string.invalid_number_format));
					d.dismiss();

				} else {
					// The text is the digits joined together, e.g. 0, 9, 5 gives "095", which
					// parseInt in onSaveCar reads as 95.
					btn.setText(String.valueOf(npSute.getValue())
							+ String.valueOf(npZeci.getValue())
							+ String.valueOf(npUnit.getValue()));
					btn.setError(null);
					d.dismiss();

				}
			}
		});
		d.show();
	}

	public void showDialogYearPicker(String title, final Button btn) {
		// Starting year shown while the button still has its txt_pick text.
		int year = 2015;

		if (!getActivity().getString(R.string.txt_pick).equals(btn.getText().toString())) {
			year = Integer.parseInt((String) btn.getText());
		}

		final Dialog d = new Dialog(getActivity());
		d.setTitle(title);
		d.setContentView(R.layout.dialog_number_picker);
		Button b1 = (Button) d.findViewById(R.id.button1);
		final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
		// The picker allows years 0 to 2050 and does not wrap at the ends.
		np.setMaxValue(2050);
		np.setMinValue(0);
		np.setValue(year);
		np.setWrapSelectorWheel(false);

		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any value in the picker range is accepted as is, with no check like the zero
				// check used for power.
				btn.setText(String.valueOf(np.getValue()));
				d.dismiss();
			}
		});
		d.show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.ab_save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Only the save item is handled here; any other id goes to the superclass.
		switch (item.getItemId()) {
		case R.id.ab_save:
			onSaveCar();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	/**
	 * Checks fields in this order: odometer, plate, engine size, power, year. The first failure
	 * marks its widget and returns without saving. Add mode stores a new Car; edit mode updates
	 * reminders and rewrites updateCar.
	 */
	private void onSaveCar() {

		Utils.HideKeyboard(_activity);
		btnMadeYear = (Button) _root.findViewById(R.id.btnNewCarYearMade);
		btnPower = (Button) _root.findViewById(R.id.btnNewCarPower);

		final EditText etOdometer = (EditText) _root
				.findViewById(R.id.editTextOdometer);
		final EditText etNote = (EditText) _root.findViewById(R.id.editTextNote);
		final EditText etPlateNumber = (EditText) _root
				.findViewById(R.id.editTextPlateNumber);
		// These locals hide the fields of the same name but find the same views by id.
		final CheckBox cbInsurance = (CheckBox) _root
				.findViewById(R.id.cbInsurance);
		final CheckBox cbItp = (CheckBox) _root.findViewById(R.id.cbItp);
		Spinner engineSizeSpinner = (Spinner) _root
				.findViewById(R.id.spinnerNewCarEngine);
		// The selected label, e.g. "1.6", which is turned into thousandths below.
		carEngineSize = engineSizeSpinner.getSelectedItem().toString();

		final Car car = new Car();
		car.setId(RealmUtils.getNextId(Car.class));

		// The checkbox labels are stored as the expiry dates as they stand, so a date text or the
		// not_set string ends up in the car.
		car.setInsExpDate(cbInsurance.getText().toString());
		car.setItpExpDate(cbItp.getText().toString());

		int odometerIntValue;
		int powerIntValue;
		int madeYearIntValue;
		int engineIntValue;

		try {
			// Empty or non-numeric text throws, marks the odometer field and stops the save.
			odometerIntValue = Integer.parseInt(etOdometer.getText().toString());
		} catch (Exception e) {
			etOdometer.setError(_context.getResources().getString(
					R.string.invalid_number_format));
			return;
		}

		if (etPlateNumber.getText().toString() == null
				|| etPlateNumber.getText().toString().length() == 0) {
			etPlateNumber.setError(_context
					.getString(R.string.error_invalid_field_data));
			return;
		}

		try {
			// Converts the label to thousandths, e.g. "1.6" gives 1600.0f and then 1600.
			engineIntValue = (int) (Float.parseFloat(carEngineSize) * 1000);
		} catch (Exception e) {
			Toast.makeText(_context,
					getString(R.string.toast_invalid_engine_size),
					Toast.LENGTH_LONG).show();
			// The error is set on the selected row view, which is cast to TextView because
			// simple_spinner_item rows are TextViews.
			TextView errorText = (TextView) engineSizeSpinner.getSelectedView();
			errorText.setError("Error");
			e.printStackTrace();
			return;
		}

		try {
			powerIntValue = Integer.parseInt(btnPower.getText().toString());
		} catch (Exception e) {
			btnPower.setError(_context.getResources().getString(
					R.string.invalid_number_format));
			return;
		}

		try {
			madeYearIntValue = Integer.parseInt(btnMadeYear.getText()
					.toString());
		} catch (Exception e) {
			btnMadeYear.setError(_context.getResources().getString(
					R.string.invalid_number_format));
			return;
		}

		car.setMake(makeSelected);
		car.setModel(modelSelected);
		car.setEngineType(engineTypeSelected);
		car.setMadeYear(madeYearIntValue);
		car.setEngine(engineIntValue);
		car.setNote(etNote.getText().toString());
		car.setOdometer(odometerIntValue);
		car.setPower(powerIntValue);
		// The create date is set to the current time on every save, in day.month.year
		// hour:minute:second form.
		DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
		Date date = new Date();
		car.setCreateDate(dateFormat.format(date));
		car.setRegistrationPlate(etPlateNumber.getText().toString());

		// Add mode: the new car is tagged NEW for sync and passed to RealmUtils.updateCar.
		if (!needUpdateCar) {
			car.setSyncStatus(SyncStatusEnum.NEW.getSyncStatussValue());
			RealmUtils.updateCar(car);

			// Only the text fields are cleared for the next car; spinners, checkboxes and the year
			// and power buttons keep their values.
			etNote.setText("");
			etOdometer.setText("");
			etPlateNumber.setText("");

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					_context);

			alertDialogBuilder.setTitle(_context
					.getString(R.string.toast_car_successfully_saved));
			alertDialogBuilder
					.setMessage(_context.getString(R.string.toast_add_another_car))
					.setCancelable(false)
					.setPositiveButton(_context.getString(R.string.Yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Yes only closes the dialog, leaving the user on the form.
									dialog.cancel();
								}
							})
					.setNegativeButton(_context.getString(R.string.No),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// No replaces this fragment with the car list and sets the
									// matching title.
									getActivity().setTitle(
											R.string.title_section_my_cars);
									fragmentManager
											.beginTransaction()
											.replace(
													R.id.main_frament_container,
													MyCarsFragment.newInstance())
											.commit();
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

		} else {

			Toast.makeText(_context,
					_context.getString(R.string.toast_car_successfully_updated),
					Toast.LENGTH_SHORT).show();
			car.setId(updateCar.getId());
			
			// Looks up the existing reminder of each type for this car; either can be null when
			// none has been created yet.
			Reminder insuranceReminderDAO = RealmUtils.getReminderForCarIdAndType(updateCar.getId(),ReminderType.INSURANCE.getType());
			Reminder itpReminderDAO = RealmUtils.getReminderForCarIdAndType(updateCar.getId(),ReminderType.ITP.getType());
			
			if (cbInsurance.isChecked()) {
				
				try {
					// Parses the label back with the same format the date listeners wrote. Text
					// that does not parse throws ParseException, which is caught, and the reminder
					// is left as it was.
					Date dt = dateFormater.parse(cbInsurance.getText().toString());

					Date curDate = new Date();
					
					// Only a date that is now or later creates or refreshes a reminder and
					// schedules its alarm; a past date leaves any existing reminder as it was.
					if (!curDate.after(dt)) {
						// With no reminder yet a new IN_PROGRESS one is built; otherwise the
						// existing one gets the new date and IN_PROGRESS again.
						if (insuranceReminderDAO == null) {
							Reminder rem = new Reminder();
							rem.setId(RealmUtils.getNextId(Reminder.class));
							rem.setTitle(_context.getString(R.string.car_insurance_reminder));
							rem.setRemindDate(cbInsurance.getText().toString());
							rem.setCarId(updateCar.getId());
							rem.setReminderType(ReminderType.INSURANCE.getType());
							rem.setStatus(ReminderStatus.IN_PROGRESS.getType());
							RealmUtils.updateReminder(rem);
						} else {
							insuranceReminderDAO.setStatus(ReminderStatus.IN_PROGRESS.getType());
							insuranceReminderDAO.setRemindDate(cbInsurance.getText().toString());
							RealmUtils.updateReminder(insuranceReminderDAO);
						}
						ReminderProcessor.setNotification(_context, RealmUtils.getReminderForCarIdAndType(updateCar.getId(), ReminderType.INSURANCE.getType()));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			} else {
				// When unchecked, the reminder status follows the label: not_set gives NOT_SET and
				// expired gives EXPIRED. Any other text leaves the reminder unchanged.
				if(cbInsurance.getText().toString().equals(_context.getString(R.string.not_set)) && insuranceReminderDAO != null){
					insuranceReminderDAO.setStatus(ReminderStatus.NOT_SET.getType());
					RealmUtils.updateReminder(insuranceReminderDAO);
				}
				if(cbInsurance.getText().toString().equals(_context.getString(R.string.expired)) && insuranceReminderDAO != null){
					insuranceReminderDAO.setStatus(ReminderStatus.EXPIRED.getType());
					RealmUtils.updateReminder(insuranceReminderDAO);
				}
			}
			// Same rules as for insurance, applied to the ITP reminder and its label.
			if (cbItp.isChecked()) {
				
				
				try {
					Date dt = dateFormater.parse(cbItp.getText().toString());

					Date curDate = new Date();
					
					if (!curDate.after(dt)) {
						if (itpReminderDAO == null) {
							Reminder rem = new Reminder();
							rem.setId(RealmUtils.getNextId(Reminder.class));
							rem.setTitle(_context.getString(R.string.car_itp_reminder));
							rem.setRemindDate(cbItp.getText().toString());
							rem.setCarId(updateCar.getId());
							rem.setReminderType(ReminderType.ITP.getType());
							rem.setStatus(ReminderStatus.IN_PROGRESS.getType());
							RealmUtils.updateReminder(rem);
						} else {
							itpReminderDAO.setStatus(ReminderStatus.IN_PROGRESS.getType());
							itpReminderDAO.setRemindDate(cbItp.getText().toString());
							RealmUtils.updateReminder(itpReminderDAO);
						}
						ReminderProcessor.setNotification(_context, RealmUtils.getReminderForCarIdAndType(updateCar.getId(), ReminderType.ITP.getType()));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				
			} else {
				if(cbItp.getText().toString().equals(_context.getString(R.string.not_set)) && itpReminderDAO != null){
					itpReminderDAO.setStatus(ReminderStatus.NOT_SET.getType());
					RealmUtils.updateReminder(itpReminderDAO);
				}
				if(cbItp.getText().toString().equals(_context.getString(R.string.expired)) && itpReminderDAO != null){
					itpReminderDAO.setStatus(ReminderStatus.EXPIRED.getType());
					RealmUtils.updateReminder(itpReminderDAO);
				}
			}
			
			// update car
			updateCar.setInsExpDate(cbInsurance.getText().toString());
			// The loaded car is changed in place and saved, rather than the Car object built
			// above.
			updateCar.setItpExpDate(cbItp.getText().toString());
			updateCar.setMake(makeSelected);
			updateCar.setModel(modelSelected);
			updateCar.setEngineType(engineTypeSelected);
			updateCar.setMadeYear(madeYearIntValue);
			updateCar.setEngine(engineIntValue);
			updateCar.setNote(etNote.getText().toString());
			updateCar.setOdometer(odometerIntValue);
			updateCar.setPower(powerIntValue);
			updateCar.setRegistrationPlate(etPlateNumber.getText().toString());

			// UPDATE marks an edited car for sync, where a newly added car gets NEW.
			updateCar.setSyncStatus(SyncStatusEnum.UPDATE.getSyncStatussValue());

			RealmUtils.updateCar(updateCar);

			// After an edit the list is always shown again, unlike add mode, which first asks
			// whether to add another car.
			getActivity().setTitle(R.string.title_section_my_cars);
			fragmentManager
					.beginTransaction()
					.replace(R.id.main_frament_container,
							MyCarsFragment.newInstance())
					.commit();

		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Logs the lifecycle step at error level on resume and pause.
		Logger.error("New car resume!");
	}
	@Override
	public void onPause() {
		super.onPause();
		Logger.error("New car pause!");
	}

	private void bind(View parent) {
		getArguments();
	}

	/**
	 * Confirming writes the chosen date into the ITP label. Cancelling restores not_set and
	 * unchecks the box, which also runs the checkbox listener's unchecked branch.
	 */
	private SlideDateTimeListener listenerDateItp = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			cbItp.setText(dateFormater.format(date));
		}

		@Override
		public void onDateTimeCancel() {
			cbItp.setText(_context.getString(R.string.not_set));
			cbItp.setChecked(false);
		}
	};

	/**
	 * Same behaviour as listenerDateItp, applied to the insurance checkbox.
	 */
	private SlideDateTimeListener listenerDateInsurance = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			cbInsurance.setText(dateFormater.format(date));
		}

		@Override
		public void onDateTimeCancel() {
			cbInsurance.setText(_context.getString(R.string.not_set));
			cbInsurance.setChecked(false);
		}
	};

	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Slides in from the left on enter and out to the right on exit, whatever animation the
		// transaction asked for.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.slide_in_left : android.R.anim.slide_out_right);
		// The listener is attached only on enter, and only when the animation loaded.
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
