/*
 * Works out the fuel needed and the cost of a trip from a distance, a consumption per 100 distance
 * units and a fuel price. onViewCreated inflates the calculator layout into the container frame
 * and creates the settings object, then initUI adds the unit names from those settings to the
 * labels and wires up the calculate button. The settings must exist before initUI runs, because
 * labelling reads them. Each press parses the three fields and writes both results, or stops at
 * the first field that fails to parse.
 */
package com.calrerio.carfuel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.SettingsBO;

public class TripCalculatorFragment extends Fragment implements Animation.AnimationListener {
    private static final String TAG = "TripCalculatorFragment";
    private View _root;
    private Context _context;
    private FragmentActivity _activity;
    private FragmentManager fragmentManager;
    private EditText etDistance;
    private EditText etFuel;
    private EditText etPrice;

    public static TripCalculatorFragment newInstance() {
        return new TripCalculatorFragment();
    }

    public TripCalculatorFragment() {
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_detail, container, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		FrameLayout root = (FrameLayout) view;
		_context = view.getContext();
        _activity = getActivity();
		fragmentManager = getFragmentManager();
		setHasOptionsMenu(true);
		assert _context != null;

		View item = LayoutInflater.from(_context).inflate(
				R.layout.fragment_trip_calculator, root, false);
		assert item != null;
		bind(item);
		getArguments();
		root.addView(item);
		_root = root;
        // Must be assigned before initUI, which reads the distance, fuel and currency units from
        // it.
        settings = new SettingsBO(_context);
        initUI();
        Utils.addAdMobView(_root);
	}

    /**
     * Declared here but assigned in onViewCreated before initUI runs.
     */
    private SettingsBO settings;
    private TextView tvTotalFuel;
    private TextView tvTotalCost;
    private TextView tvLabelFuel;
    private TextView tvLabelCost;

    private void initUI() {
        etDistance = (EditText) _root.findViewById(R.id.editTextTripDistance);
        etFuel = (EditText)  _root.findViewById(R.id.editTextTripFuelConsumption);
        etPrice = (EditText)  _root.findViewById(R.id.editTextTripPrice);

        final TextView textViewDistance = (TextView)  _root.findViewById(R.id.textViewDistance);
        final TextView textViewFuelConsumption = (TextView) _root.findViewById(R.id.textViewFuelConsumption);
        final TextView textViewTripPrice = (TextView) _root.findViewById(R.id.textViewTripPrice);

        final Button btn = (Button) _root.findViewById(R.id.buttonTripCalculate);
        tvTotalFuel =  (TextView) _root.findViewById(R.id.textViewTripTotalFuel);
        tvTotalCost =  (TextView) _root.findViewById(R.id.textViewTripTotalCost);
        tvLabelFuel =  (TextView) _root.findViewById(R.id.textViewLabelTripFuel);
        tvLabelCost =  (TextView) _root.findViewById(R.id.textViewLabelTripCost);

        //add settings units to labels
        textViewDistance.setText(textViewDistance.getText() + "("+settings.getDistanceUnit()+")");
        textViewFuelConsumption.setText(textViewFuelConsumption.getText() + "("+settings.getFuelUnit()+"/100 "+settings.getDistanceUnit()+")");
        textViewTripPrice.setText(textViewTripPrice.getText() + "("+settings.getCurrency()+"/"+settings.getFuelUnit()+")");
        tvLabelFuel.setText(tvLabelFuel.getText()+"("+settings.getFuelUnit()+"): ");
        tvLabelCost.setText(tvLabelCost.getText()+"("+settings.getCurrency()+"): ");

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float dist;
                float fuel;
                float price;
                try {
                    // An empty or non-numeric field throws NumberFormatException. The error is
                    // shown on that field and the early return leaves the earlier results
                    // untouched, so only the first bad field is flagged on each press.
                    dist = Float.parseFloat(etDistance.getText().toString());
                } catch (Exception e) {
                    etDistance.setError(_context.getResources().getString(R.string.invalid_number_format));
                    return;
                }
                try {
                    fuel = Float.parseFloat(etFuel.getText().toString());
                } catch (Exception e) {
                    etFuel.setError(_context.getResources().getString(R.string.invalid_number_format));
                    return;
                }

                try {
                    price = Float.parseFloat(etPrice.getText().toString());
                } catch (Exception e) {
                    etPrice.setError(_context.getResources().getString(R.string.invalid_number_format));
                    return;
                }

                //calculate
                tvTotalFuel.setText("" + ((dist/ 100) * fuel));
                tvTotalCost.setText(""+ ((dist/100) * fuel) * price);
            }
        });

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
		// Same transition as the other screens: slide in from the left on entry and out to the
		// right on exit, with this fragment listening only to the entering animation.
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				enter ? android.R.anim.slide_in_left : android.R.anim.slide_out_right);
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
