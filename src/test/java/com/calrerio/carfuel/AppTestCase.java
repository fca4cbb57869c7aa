package com.calrerio.carfuel;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calrerio.carfuel.webservice.WebServiceStub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs each test against the web-service stand-in; helpers for the screens of the main screen it signs in to. */
public abstract class AppTestCase {

    protected WebServiceStub service;
    protected MainActivity main;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected Fragment current() {
        return TestSupport.current(main);
    }

    /** A view of the fragment the main screen shows. */
    protected View view(int id) {
        return current().getView().findViewById(id);
    }

    /** Opens a drawer entry, presses its add button and returns the form it shows. */
    protected Fragment openNew(int position, int addButtonId) {
        TestSupport.open(main, position).getView().findViewById(addButtonId).performClick();
        return current();
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
    }

    /** The date picker of the open date-time dialog. */
    protected DatePicker datePicker() {
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
            .findFragmentByTag("slideDateTimeDialogFragment")).getDialog();
        return (DatePicker) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
    }

    /** Sets the open date-time dialog to the day and time and confirms it. */
    protected void chooseDateTime(int year, int month, int day, int hour, int minute) {
        DatePicker date = datePicker();
        date.updateDate(year, month, day);
        TimePicker time = (TimePicker) ((ViewGroup) date.getParent()).getChildAt(1);
        time.setHour(hour);
        time.setMinute(minute);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses the save menu item of a form. */
    protected static void save(Fragment form) {
        form.onOptionsItemSelected(new RoboMenuItem(R.id.ab_save));
        TestSupport.idle();
    }

    /** Presses a button of the latest alert dialog. */
    protected static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        TestSupport.idle();
    }

    /** Chooses a car in the ab_car dialog and presses its Done button, the list's footer; returns the dialog's title. */
    protected static String chooseCar(Fragment screen, int index) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.ab_car));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        ListView cars = (ListView) dialog.getView();
        cars.performItemClick(null, index, index);
        cars.getAdapter().getView(cars.getAdapter().getCount() - 1, null, cars).performClick();
        return dialog.getTitle().toString();
    }

    /** Taps the first row of a list and picks an entry of the menu it opens. */
    protected static void chooseOnFirstRow(ListView list, int item) {
        list.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    protected static void select(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        TestSupport.idle();
    }

    protected static EditText field(View root, int id) {
        return (EditText) root.findViewById(id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View rowView(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of a list row's views (those the row has), joined with " | ". */
    protected static String rowText(ListView list, int position, int... ids) {
        View row = rowView(list, position);
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            TextView view = (TextView) row.findViewById(id);
            if (view != null) {
                out.append(out.length() > 0 ? " | " : "").append(view.getText());
            }
        }
        return out.toString();
    }
}

