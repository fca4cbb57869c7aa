/*
 * Shows ReminderBO entries in two row layouts. ITP and insurance reminders use a plain row with
 * title, car and expiry date. Reminders of type OTHER use a row that also shows how often they
 * repeat. getView picks the layout from the reminder's type, and tells the two kinds of recycled
 * row apart by whether the cached holder has a repeat TextView. OTHER rows are inflated anew on
 * every bind, and a null item or any other type returns convertView as passed in.
 */
package com.calrerio.carfuel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.bo.ReminderBO;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.enums.reminder.ReminderType;

import java.util.List;

public class ReminderAdapter extends BaseAdapter {

    private List<ReminderBO> reminderList;
    private Context _context;

    private LayoutInflater mInflater;

    public ReminderAdapter(Context context, List<ReminderBO> results) {
        reminderList = results;
        _context = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return reminderList.size();
    }

    public Object getItem(int position) {
        return reminderList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        SettingsBO settingsBO = new SettingsBO(_context);

        ReminderBO reminderSelected = reminderList.get(position);


        // Types are compared by their numeric type value, not by enum identity.
        if(reminderSelected != null && (reminderSelected.getReminderType().getType() == ReminderType.ITP.getType() || reminderSelected.getReminderType().getType() == ReminderType.INSURANCE.getType())) {

            // A recycled OTHER row has a non-null repeat field in its holder and a different
            // layout. So only a row built by this branch is reused; any other row is replaced by a
            // fresh inflation.
            if (convertView == null || ((ViewHolder) convertView.getTag()).txtRepeatReminder != null) { // no row yet, or a recycled other-reminder row
                convertView = mInflater.inflate(R.layout.list_reminders_row, null);
                holder = new ViewHolder();
                holder.txtTitle = (TextView) convertView.findViewById(R.id.tvReminderTitle);
                holder.txtCar = (TextView) convertView.findViewById(R.id.tvReminderCar);
                holder.txtDate = (TextView) convertView.findViewById(R.id.tvReminderExpDate);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtTitle.setText(reminderSelected.getTitle());
            holder.txtCar.setText(reminderSelected.getCarName());
            // The expiry label resource is placed before the reminder date as stored, with one
            // space between them.
            holder.txtDate.setText(_context.getString(R.string.expire_date) + " " + reminderSelected.getRemindDate());

            // The tag is set in both cases, so a row built here can be recognised and reused on a
            // later call.
            convertView.setTag(holder);
        }else if(reminderSelected != null && reminderSelected.getReminderType().getType() == ReminderType.OTHER.getType()){

            // There is no reuse check here: every bind of an OTHER reminder inflates a new row and
            // builds a new holder.
            convertView = mInflater.inflate(R.layout.list_reminder_other_row, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.tvReminderTitle);
            holder.txtCar = (TextView) convertView.findViewById(R.id.tvReminderCar);
            holder.txtDate = (TextView) convertView.findViewById(R.id.tvReminderExpDate);
            holder.txtRepeatReminder = (TextView) convertView.findViewById(R.id.textViewRepeatReminder);

            holder.txtTitle.setText(reminderSelected.getTitle());
            holder.txtCar.setText(reminderSelected.getCarName());
            holder.txtDate.setText(_context.getString(R.string.expire_date) + " " + reminderSelected.getRemindDate());

            // Repeat types 2 to 8 each map to a label in parentheses. For example, type 3 gives
            // "(" plus the every-week string plus ")". Any other value leaves the repeat text
            // empty.
            String repeatStr="";

            switch(reminderSelected.getRepeatDate().getType()){

                case 2:
                    repeatStr = "(" + _context.getString(R.string.every_day)+ ")";
                    break;
                case 3:
                    repeatStr = "(" + _context.getString(R.string.every_week)+ ")";
                    break;
                case 4:
                    repeatStr = "(" + _context.getString(R.string.every_month)+ ")";
                    break;
                case 5:
                    repeatStr = "(" + _context.getString(R.string.every_2_months)+ ")";
                    break;
                case 6:
                    repeatStr = "(" + _context.getString(R.string.every_6_months)+ ")";
                    break;
                case 7:
                    repeatStr = "(" + _context.getString(R.string.every_year)+ ")";
                    break;
                case 8:
                    repeatStr = "(" + _context.getString(R.string.every_2_years)+ ")";
                    break;
            }

            holder.txtRepeatReminder.setText(repeatStr);

            convertView.setTag(holder);
        }

        return convertView;
     }

    /**
     * txtRepeatReminder is assigned only for OTHER rows, and this is what the reuse test in
     * getView checks.
     */
    private class ViewHolder {
        TextView txtTitle;
        TextView txtCar;
        TextView txtRemindOdometer;
        TextView txtDate;
        TextView txtRepeatReminder;

    }

}
