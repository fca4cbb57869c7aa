/*
 * Lists every stored reminder through ReminderAdapter, one ReminderType after another in enum
 * order, and deletes one after a confirmation on tap. A deletion removes the Realm record and
 * cancels its alarm using the same id. It then swaps in a fresh RemindersFragment, so the list is
 * rebuilt from storage rather than edited in place. The floating button replaces this screen with
 * NewReminderFragment opened with -1 and sets the new-reminder title first.
 */
package com.calrerio.carfuel.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.adapters.ReminderAdapter;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.ReminderBO;
import com.calrerio.carfuel.core.enums.reminder.ReminderType;
import com.calrerio.carfuel.core.processors.ReminderProcessor;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Reminder;

import java.util.ArrayList;
import java.util.List;

public class RemindersFragment extends Fragment {
    private Context _context;
    private View _root;
    /**
     * Kept in the same order as the adapter rows, so a click position indexes it directly.
     */
    private List<ReminderBO> reminderList;

    public static RemindersFragment newInstance() {
        return new RemindersFragment();
    }

    public RemindersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) view;
        _context = view.getContext();
        // Unlike ChartsFragment, the content layout is always added, even when no reminders exist.
        root.addView(LayoutInflater.from(_context).inflate(R.layout.fragment_reminders, root, false));
        _root = root;
        initUI();
        Utils.addAdMobView(_root);
    }

    private void initUI() {
        // Reminders whose type matches no ReminderType value are not loaded; rows are grouped by
        // type in enum order, each group in the order getRemindersByType returns.
        List<Reminder> reminders = new ArrayList<>();
        for (ReminderType type : ReminderType.values()) {
            reminders.addAll(RealmUtils.getRemindersByType(type.getType()));
        }
        reminderList = ConvertorUtil.remindersToBo(reminders);
        ListView list = (ListView) _root.findViewById(R.id.listReminders);
        list.setAdapter(new ReminderAdapter(_context, reminderList));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured before the dialog opens, so the Yes handler deletes the reminder that
                // was tapped.
                final ReminderBO reminderSelected = reminderList.get(position);
                // With setCancelable(false), back or an outside tap cannot close the dialog; only
                // Yes or No can.
                new AlertDialog.Builder(_context)
                        .setMessage(_context.getString(R.string.delete_reminder_confirmation_question))
                        .setCancelable(false)
                        .setPositiveButton(_context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both calls use the same id: the stored record goes first, then
                                // any pending alarm for it.
                                RealmUtils.deleteReminder(reminderSelected.getId());
                                ReminderProcessor.cancelAlarm(_context, reminderSelected.getId());
                                // Replacing with a new instance reloads the list from Realm;
                                // reminderList itself is never updated.
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.main_frament_container, newInstance()).commit();
                            }
                        }).setNegativeButton(_context.getString(R.string.No), null).show();
            }
        });
        FloatingActionButton fab = (FloatingActionButton) _root.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is set here because the replacement fragment is shown under this
                // activity's title bar.
                getActivity().setTitle(R.string.title_section_new_reminder);
                getFragmentManager().beginTransaction()
                        .replace(R.id.main_frament_container, NewReminderFragment.newInstance(-1)).commit();
            }
        });
    }
}
