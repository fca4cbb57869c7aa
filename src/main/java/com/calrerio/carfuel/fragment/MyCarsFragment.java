/*
 * Lists the cars not marked as deleted and offers actions on each one. Tapping a row opens a
 * dialog whose item index chooses between a new refill, a new expense, delete or edit for that
 * car. The add button opens NewCarFragment with -1 to create a car. Refill, expense and edit
 * screens are pushed on the back stack, while the post-delete reload and the add screen replace
 * this fragment without it.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.adapters.CarAdapter;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.log.Logger;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;

import java.util.List;

public class MyCarsFragment extends Fragment implements Animation.AnimationListener {
    private static final String TAG = "MyCarsFragment";
    private Context _context;
    private FloatingActionButton floatActionButAddCar;
    private FragmentManager fragmentManager;
    /**
     * The Realm objects are kept because the adapter receives a converted copy of this same list,
     * in the same order, so a row's position indexes here.
     */
    private List<Car> carList;
    private View _root;
    private ListView list;
    private CarAdapter adapter;
    private Car carSelected;


    public static MyCarsFragment newInstance() {
        return new MyCarsFragment();
    }

    public MyCarsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) view;
        final Context context = view.getContext();
        _context = context;
        fragmentManager = getFragmentManager();
        setHasOptionsMenu(true);
        assert context != null;
        final View item = LayoutInflater.from(context).inflate(R.layout.fragment_cars, root, false);
        assert item != null;
        bind(item);
        root.addView(item);
        _root = root;
        initUI();
        // The ad view is added after initUI has located its views in the hierarchy.
        Utils.addAdMobView(_root);
    }

    private void initUI()
    {
        list = (ListView)_root.findViewById(R.id.listCars);
        carList = RealmUtils.getCarsUnmarkedAsDeleted();
        floatActionButAddCar = (FloatingActionButton) _root.findViewById(R.id.fab);
        adapter = new CarAdapter(_context, ConvertorUtil.carsToBo(carList));
        list.setAdapter(adapter);
        registerForContextMenu(list);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a field because the dialog callbacks run after this method returns.
                carSelected = carList.get(position);
                final CharSequence[] items = {
                        _context.getString(R.string.title_section_new_refill),
                        _context.getString(R.string.title_section_new_expense),
                        _context.getString(R.string.Delete),
                        _context.getString(R.string.Edit)};
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The cases follow the items array order: 0 new refill, 1 new expense, 2
                        // delete, 3 edit.
                        switch (item) {
                            case 0:
                                getActivity().setTitle(R.string.title_section_new_refill);
                                // Writes the car id to the log at error level before opening the
                                // refill screen.
                                Logger.error("Start new refill for carId: " + carSelected.getId());
                                fragmentManager.beginTransaction()
                                        .replace(R.id.main_frament_container, NewRefillFragment.newInstance(-1, carSelected.getId())).addToBackStack("NewRefill").commit();
                                break;
                            case 1:
                                getActivity().setTitle(R.string.title_section_new_expense);
                                Logger.error("Start new expense for carId: " + carSelected.getId());
                                fragmentManager.beginTransaction()
                                        .replace(R.id.main_frament_container, NewExpenseFragment.newInstance(-1, carSelected.getId())).addToBackStack("NewExpense").commit();

                                break;
                            case 2:
                                new AlertDialog.Builder(_context)
                                        .setMessage(_context.getString(R.string.delete_car_confirmation_question))
                                        .setCancelable(false)
                                        .setPositiveButton(_context.getString(R.string.Yes),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        // The car is only marked as deleted. On success a
                                                        // new instance replaces this fragment, so initUI
                                                        // reloads the list without that car.
                                                        boolean success = RealmUtils.markCarAsDeleted(carSelected.getId());
                                                        if(success)
                                                        {
                                                            fragmentManager.beginTransaction()
                                                                    .replace(R.id.main_frament_container, newInstance()).commit();
                                                        }
                                                    }
                                                }).setNegativeButton(_context.getString(R.string.No), null).show();
                                break;
                            case 3:
                                getActivity().setTitle(R.string.title_activity_edit_car);
                                fragmentManager.beginTransaction()
                                        .replace(R.id.main_frament_container, NewCarFragment.newInstance(carSelected.getId())).addToBackStack("NewCar").commit();

                        }
                    }
                });
                AlertDialog dialog = builder.create();
                // Must be requested before show, so the action dialog is drawn without a title
                // bar.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.CENTER;
                dialog.show();
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the ListView goes on to the
                // context menu registered in initUI.
                return false;
            }
        });
        // Replaces this fragment without a back-stack entry, unlike the edit path, so Back does
        // not return here.
        floatActionButAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().setTitle(R.string.title_section_new_car);
                fragmentManager.beginTransaction()
                        .replace(R.id.main_frament_container, NewCarFragment.newInstance(-1)).commit();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }




    private void bind(View parent) {
        final Bundle args = getArguments();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Slides in from the left on entry and out to the right on exit. The listener is only
        // attached to the entry animation, and its callbacks are empty.
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), enter ?
                android.R.anim.slide_in_left : android.R.anim.slide_out_right);
        if (animation != null && enter)
            animation.setAnimationListener(this);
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
