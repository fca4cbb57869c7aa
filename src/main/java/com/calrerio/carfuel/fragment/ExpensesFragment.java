/*
 * Lists the expenses of one of the user's cars and lets the user delete, edit or add expenses and
 * switch between cars. When the view is created, initUI loads the cars not marked as deleted,
 * picks the first one and binds its expenses to the list. Tapping an expense opens a Delete/Edit
 * dialog, the add button opens NewExpenseFragment for the selected car, and the action-bar car
 * item opens a picker that rebinds the list to another car. carList, carNameArray and
 * selectedCarIndex share the same positions, and list taps index into expensesList, so each list
 * must stay in step with the adapter built from it.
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
import com.calrerio.carfuel.adapters.ExpenseAdapter;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.db.BackupRestoreDB;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.RealmUtils;

import java.util.List;

public class ExpensesFragment extends Fragment implements Animation.AnimationListener {
    private static final String TAG = "ExpensesFragment";
    private Context _context;
    private FloatingActionButton floatActionButAddExpense;
    private FragmentManager fragmentManager;
    /**
     * Backs the adapter currently on the list, so a tapped row's position is also its index here.
     */
    private List<Expense> expensesList;
    private View _root;
    private ListView list;
    private ExpenseAdapter adapter;
    private FrameLayout root;
    private CarBO carSelected;
    private List<CarBO> carList;
    /**
     * Index into carList and carNameArray. It starts at 0 to match the first car that initUI
     * selects, and it is kept between openings of the car picker.
     */
    private int selectedCarIndex = 0;
    /**
     * Held in a field so that the picker's Done button, created before the dialog exists, can
     * dismiss it.
     */
    private AlertDialog carDialog;
    /**
     * Built in the same order as carList, so picker row i names carList.get(i). For example, three
     * cars give an array of length 3 with indices 0 to 2.
     */
    private String[] carNameArray;
    /**
     * Set when a row is tapped and read later by the dialog callbacks, which run after onItemClick
     * has returned.
     */
    private Expense expenseSelected;


    public static ExpensesFragment newInstance() {
        return new ExpensesFragment();
    }

    public ExpensesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calls BackupRestoreDB.export each time the view is created, before the layout is built.
        BackupRestoreDB.export();
        root = (FrameLayout) view;
        _context = view.getContext();
        fragmentManager = getFragmentManager();
        setHasOptionsMenu(true);
        // Inflated without attaching, then added to the FrameLayout by hand below. _root is that
        // FrameLayout, so findViewById also reaches the views of this inflated layout.
        final View item = LayoutInflater.from(_context).inflate(R.layout.fragment_expenses, root, false);
        assert item != null;
        bind(item);
        root.addView(item);
        _root = root;
        initUI();
    }

    /**
     * Loads the car data and wires every listener. It runs once per view creation, and the delete
     * and picker paths rely on a fresh fragment instance to run it again.
     */
    private void initUI()
    {
        floatActionButAddExpense = (FloatingActionButton) _root.findViewById(R.id.fabExpenses);
        List<Car> carDAOList = RealmUtils.getCarsUnmarkedAsDeleted();
        carList = ConvertorUtil.carsToBo(carDAOList);
        carNameArray = new String[carList.size()];
        for(int i = 0; i < carList.size(); i++)
        {
            carNameArray[i] = carList.get(i).getMakeModelRegNr();
        }
        // The list, adapter, ad view and row taps are only set up when at least one car exists.
        // Otherwise a notice is shown and the list is never bound.
        if(carList.size()>0)
        {
            carSelected = carList.get(0);
            list = (ListView) _root.findViewById(R.id.listExpenses);
            expensesList = RealmUtils.getUnmarkExpensesByCarId(carSelected.getId());
            adapter = new ExpenseAdapter(_context, expensesList);
            list.setAdapter(adapter);
            registerForContextMenu(list);
            Utils.addAdMobView(_root);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps directly into expensesList because the adapter was built
                    // from that same list.
                    expenseSelected = expensesList.get(position);
                    final CharSequence[] items = {
                            _context.getString(R.string.Delete),  _context.getString(R.string.Edit)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // The indices follow the order of the items array: 0 is Delete and 1
                            // is Edit.
                            if (item == 0) {
                                new AlertDialog.Builder(_context)
                                        .setMessage(_context.getString(R.string.delete_expense_confirmation_question))
                                        .setCancelable(false)
                                        .setPositiveButton(_context.getString(R.string.Yes),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        // The expense is only marked as deleted. On success
                                                        // the whole fragment is replaced with a new
                                                        // instance, which reloads the data and resets the
                                                        // selection to the first car.
                                                        boolean success = RealmUtils.markExpenseAsDeleted(expenseSelected.getId());
                                                        if(success)
                                                        {
                                                            fragmentManager.beginTransaction()
                                                                    .replace(R.id.main_frament_container, newInstance()).commit();
                                                        }
                                                    }
                                                }).setNegativeButton(_context.getString(R.string.No), null).show();
                            }
                            else if(item == 1)
                            {
                                getActivity().setTitle(R.string.title_section_edit_expense);
                                fragmentManager.beginTransaction()
                                        .replace(R.id.main_frament_container, NewExpenseFragment.newInstance(Utils.safeLongToInt(expenseSelected.getId()), -1)).commit();
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // Requested after create but before show, so the item dialog is drawn without
                    // a title bar.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                    wmlp.gravity = Gravity.CENTER;
                    dialog.show();
                }
            });
        }else{
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    _context);
            alertDialogBuilder
                    .setTitle(_context.getString(R.string.dialog_title_no_cars));
            alertDialogBuilder.setMessage(_context.getString(R.string.dialog_message_expense_no_cars))
                    .setCancelable(false)
                    .setPositiveButton(_context.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        // Cars are queried again at click time rather than taken from carList, so a car added or
        // removed since the view was built is taken into account.
        floatActionButAddExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Car> cars = RealmUtils.getCarsUnmarkedAsDeleted();
                if(cars.size()==0)
                {
                    // show message we can't add a new expense without a car
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            _context);
                    alertDialogBuilder
                            .setTitle(_context.getString(R.string.dialog_title_no_cars));
                    alertDialogBuilder.setMessage(_context.getString(R.string.dialog_message_expense_no_cars))
                            .setCancelable(false)
                            .setPositiveButton(_context.getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else
                {
                    getActivity().setTitle(R.string.title_section_new_expense);
                    fragmentManager.beginTransaction()
                            .replace(R.id.main_frament_container, NewExpenseFragment.newInstance(-1, carSelected.getId())).commit();
                }
            }
        });
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The ab_refills menu supplies the ab_car item that is handled below.
        inflater.inflate(R.menu.ab_refills, menu);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The builder is created for every menu item but only used by the car picker.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final List<Car> cars = RealmUtils.getCarsUnmarkedAsDeleted();
        switch (item.getItemId()) {
            case R.id.ab_car:
                // Uses the fresh cars query for the emptiness check. The picker itself still shows
                // carNameArray, which was built in initUI.
                if(cars.size()==0)
                {
                    // show message we can't add a new expense without a car
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            _context);
                    alertDialogBuilder
                            .setTitle(_context.getString(R.string.dialog_title_no_cars));
                    alertDialogBuilder.setMessage(_context.getString(R.string.dialog_message_expense_no_cars))
                            .setCancelable(false)
                            .setPositiveButton(_context.getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else
                {
                    builder.setTitle(_context.getString(R.string.select_car));
                    // The picker is a single-choice ListView with a Done footer. Tapping a row
                    // only records selectedCarIndex, and the choice takes effect when Done is
                    // pressed.
                    final ListView carListView = new ListView(getActivity());
                    Button btnDone = new Button(getActivity());
                    btnDone.setText(R.string.Done);
                    btnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks the car up in carList using the index from the picker, then
                            // reloads that car's expenses.
                            carSelected = carList.get(selectedCarIndex);
                            expensesList = RealmUtils.getUnmarkExpensesByCarId(carSelected.getId());
                            // If the car has no expenses, the user is offered a new one, and Yes
                            // opens NewExpenseFragment for that car. The list below is still
                            // rebound to the empty result.
                            if(expensesList.size()==0){
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        _context);
                                alertDialogBuilder
                                        .setTitle(_context.getString(R.string.dialog_title_no_expense));
                                alertDialogBuilder.setMessage(_context.getString(R.string.dialog_message_no_expenses))
                                        .setCancelable(false)
                                        .setPositiveButton(_context.getString(R.string.Yes),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        fragmentManager.beginTransaction()
                                                                .replace(R.id.main_frament_container, NewExpenseFragment.newInstance(-1, carSelected.getId())).commit();
                                                    }
                                                }).setNegativeButton(_context.getString(R.string.No),new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        }
                                        );
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                            // A new adapter is built on the new list, so that row taps, which read
                            // expensesList, line up with what is displayed.
                            adapter = new ExpenseAdapter(_context, expensesList);
                            adapter.notifyDataSetChanged();
                            list.setAdapter(adapter);
                            list.invalidateViews();
                            carDialog.dismiss();



                        }
                    });
                    ArrayAdapter<String> carNameAdapter;
                    carNameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, carNameArray);
                    // The footer is added before setAdapter, the order that older ListView
                    // versions require.
                    carListView.addFooterView(btnDone);
                    carListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                    carListView.setAdapter(carNameAdapter);
                    builder.setView(carListView);
                    // Re-checks the previously chosen row, so the picker opens showing the current
                    // car.
                    carListView.setItemChecked(selectedCarIndex, true);
                    carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            selectedCarIndex = position;
                        }
                    });
                    carDialog = builder.create();
                    carDialog.show();

                }
                break;

            default:
               // Items other than ab_car go to the superclass. The ab_car branch returns true to
               // mark the item as handled.
               return super.onOptionsItemSelected(item);
        }
        return true;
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
        // Slides in from the left on entry and out to the right on exit. The listener is attached
        // only for the entry animation, and its callbacks do nothing.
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
