/*
 * Lists the fuel refills of one car and lets the user add, edit or delete them. When the view is
 * created, the refills layout is inflated into the container frame, and initUI loads the cars not
 * marked as deleted, makes the first one the current car and fills the list with that car's
 * refills. The click handlers and the action-bar car picker share the car list, the current car
 * and the refill list as fields, and the picker swaps the current car and rebuilds the adapter in
 * place. Every move to another screen replaces the main fragment container with a new fragment.
 */
package com.calrerio.carfuel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.adapters.RefillAdapter;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.log.Logger;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;

import java.util.List;

public class RefillsFragment extends Fragment implements Animation.AnimationListener {

	private static final String TAG = "RefillsFragment";

	/**
	 * Refers to the same frame as root once onViewCreated finishes, and initUI finds every view
	 * through it, so it must be set before initUI runs.
	 */
	private View _root;
	private Context _context;
	private ListView list;
	private FragmentManager fragmentManager;
	/**
	 * Holds the Realm objects of the current car, and list click positions index straight into it,
	 * so it must keep the same order as the list the adapter was built from.
	 */
	private List<Refill> refillList;
	private RefillAdapter adapter;
	private Refill refillSelected;
	private CarBO carSelected;
	private FloatingActionButton floatActionButAddRefill;
	private FrameLayout root;
	/**
	 * Index into carList and carNameArray of the car checked in the picker. It starts at 0 to
	 * match the first car chosen by initUI, and it keeps its value between openings so the picker
	 * opens with the last choice checked.
	 */
	private int selectedCarIndex = 0;
	/**
	 * Parallel to carList: entry i labels car i, which is why a picker position can be used
	 * directly as a carList index.
	 */
	private String[] carNameArray;
	/**
	 * Kept as a field because the Done button handler is created before the dialog exists and has
	 * to dismiss it later.
	 */
	private AlertDialog carDialog;
	private List<CarBO> carList;


	public static RefillsFragment newInstance() {
		return new RefillsFragment();
	}

	public RefillsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The layout inflated in onCreateView must have a FrameLayout as its root, or this cast
		// throws.
		root = (FrameLayout) view;
		_context = view.getContext();
		fragmentManager = getFragmentManager();
		setHasOptionsMenu(true);
		// Inflated without attaching so the layout params come from root, while addView below does
		// the attaching exactly once.
		View item = LayoutInflater.from(_context).inflate(
				R.layout.fragment_refills, root, false);

		assert item != null;
		bind(item);
		root.addView(item);
		_root = root;
		initUI();
	}

	private void initUI() {

		floatActionButAddRefill = (FloatingActionButton)_root.findViewById(R.id.fabRefills);


		// Cars are queried once here, and carList and carNameArray stay as built until the
		// fragment is recreated.
		List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
		carList = ConvertorUtil.carsToBo(carDAOList);
		carNameArray = new String[carList.size()];
		for (int i=0; i<carList.size(); i++){
			carNameArray[i] = carList.get(i).getMakeModelRegNr();
		}
		// With no cars, list, adapter and carSelected are left unset and only a notice dialog is
		// shown.
		if (carList.size()>0) {
			carSelected = carList.get(0);
			list = (ListView) _root.findViewById(R.id.listRefills);
			refillList = RealmUtils.getRefillsForCarId(carSelected.getId());
			adapter = new RefillAdapter(_context, ConvertorUtil.refillsToBo(refillList));
			list.setAdapter(adapter);
			registerForContextMenu(list);
			Utils.addAdMobView(_root);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// The position reported by the ListView picks the matching Realm object, which
					// is later used for its id.
					refillSelected = refillList.get(position);

					// Offer to delete or edit the selected refill
					CharSequence[] items = { _context.getString(R.string.Delete), _context.getString(R.string.Edit) };
					AlertDialog.Builder builder = new AlertDialog.Builder(_context);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// Choice 0 is Delete and choice 1 is Edit, following the order of the
							// items array above.
							if(item==0) {
								new AlertDialog.Builder(_context)
										.setMessage(_context.getString(R.string.delete_refill_confirmation_question))
										.setCancelable(false)
										.setPositiveButton(_context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												// Deletion only marks the refill. A fresh
												// RefillsFragment then replaces this one, so the
												// list is reloaded from Realm instead of being
												// patched.
												RealmUtils.markRefillAsDeleted(refillSelected.getId());
												fragmentManager.beginTransaction().replace(R.id.main_frament_container, RefillsFragment.newInstance()).commit();
											}
										})
										.setNegativeButton(_context.getString(R.string.No), null)
										.show();
							} else if (item==1) {
								getActivity().setTitle(R.string.title_section_edit_refill);
								// Opens the form for an existing refill by its id, with -1 in the
								// car slot, the reverse of the add path, which passes -1 first and
								// the car id second.
								fragmentManager.beginTransaction().replace(R.id.main_frament_container, NewRefillFragment.newInstance(refillSelected.getId(), -1)).commit();
							}
						}
					});
					AlertDialog dialog = builder.create();
					// Requesting the no-title feature has to happen before show(), which is why
					// the dialog is created first and shown last.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
					wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
					dialog.show();
				}
			});

		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
			alertDialogBuilder.setTitle(_context.getString(R.string.dialog_title_no_cars));
			alertDialogBuilder.setMessage(_context.getString(R.string.dialog_message_no_cars))
					.setCancelable(false)
					.setPositiveButton(_context.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							//do nothing
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

		floatActionButAddRefill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cars are queried again at click time instead of reading carList, so the check
				// reflects the database as it is now.
				List<Car> cars = RealmUtils.getCarsUnmarkedAsDeleted();
				if (cars.size()==0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
					alertDialogBuilder.setTitle(_context.getString(R.string.dialog_title_no_cars));
					alertDialogBuilder.setMessage(_context.getString(R.string.dialog_message_no_cars))
							.setCancelable(false)
							.setPositiveButton(_context.getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									//do nothing
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					getActivity().setTitle(R.string.title_section_new_refill);
					// Opens an empty refill form for the current car, passing -1 for the refill id
					// and the car's id.
					fragmentManager.beginTransaction().replace(R.id.main_frament_container, NewRefillFragment.newInstance(-1, carSelected.getId())).commit();
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.ab_refills, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		// The builder and the car query run for every menu item, including items handed on to the
		// superclass.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		List<Car> cars = RealmUtils.getCarsUnmarkedAsDeleted();

		switch (item.getItemId()) {
			case R.id.ab_car:
				if (cars.size()==0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
					alertDialogBuilder.setTitle(_context.getString(R.string.dialog_title_no_cars));
					alertDialogBuilder.setMessage(_context.getString(R.string.dialog_message_no_cars))
							.setCancelable(false)
							.setPositiveButton(_context.getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									//do nothing
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					builder.setTitle(_context.getString(R.string.select_car));
					ListView carListView = new ListView(getActivity());
					Button btnDone = new Button(getActivity());
					btnDone.setText(R.string.Done);
					btnDone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Done applies the choice. selectedCarIndex indexes carList directly
							// because carNameArray was filled in the same order.
							carSelected = carList.get(selectedCarIndex);
							refillList = RealmUtils.getRefillsForCarId(carSelected.getId());
							// For a car with no refills, the user is offered a jump to the
							// new-refill form for that car, and the list below is still rebuilt
							// and shows empty.
							if (refillList.size() == 0) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
								alertDialogBuilder.setTitle(_context.getString(R.string.dialog_title_no_refills));
								alertDialogBuilder.setMessage(_context.getString(R.string.dialog_message_no_refills))
										.setCancelable(false)
										.setPositiveButton(_context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												fragmentManager.beginTransaction().replace(R.id.main_frament_container, NewRefillFragment.newInstance(-1, carSelected.getId())).commit();
											}
										})
										.setNegativeButton(_context.getString(R.string.No), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												//do nothing
											}
										});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
							Logger.error("Refills count:"+refillList.size());

							// A new adapter is set on the existing ListView instead of replacing
							// the fragment, so carSelected stays the chosen car for the add button
							// and the item handlers.
							adapter = new RefillAdapter(_context, ConvertorUtil.refillsToBo(refillList));
							adapter.notifyDataSetChanged();
							list.setAdapter(adapter);
							list.invalidateViews();

							carDialog.dismiss();
						}
					});

					// The multiple-choice row layout supplies check marks, and single choice mode
					// below keeps only one row checked.
					ArrayAdapter<String> carNameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice,
							android.R.id.text1, carNameArray);

					// The footer is added before setAdapter, which ListView required on older
					// platform versions.
					carListView.addFooterView(btnDone);
					carListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					carListView.setAdapter(carNameAdapter);
					builder.setView(carListView);
					// Checks the previously chosen car so the dialog opens showing the current
					// selection.
					carListView.setItemChecked(selectedCarIndex, true);
					carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
							selectedCarIndex = position;
						}
					});

					// Assigned before the dialog is shown, so carDialog is set by the time Done
					// can be pressed.
					carDialog = builder.create();
					carDialog.show();

					break;
				}


				break;
			default:
				// Items other than the car picker go to the superclass, and its result is what
				// gets returned.
				returnValue = super.onOptionsItemSelected(item);
				break;
		}
		return returnValue;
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
		// Slides in from the left on entry and out to the right on exit, and only the entering
		// animation gets this fragment as its listener.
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
