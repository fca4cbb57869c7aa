/*
 * Shows Expense records as list rows with the title, the expense type's name, the total with
 * currency, the odometer with distance unit and a reformatted creation date. Rows are reused
 * through a ViewHolder kept as the view tag. A fresh SettingsBO supplies the currency and distance
 * labels each time a row is bound.
 */
package com.calrerio.carfuel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.ExpenseType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExpenseAdapter extends BaseAdapter {

    private List<Expense> expenseList;
    private Context _context;

    private LayoutInflater mInflater;


    /**
     * Holds the given list by reference, so changes to it show once the list view redraws.
     */
    public ExpenseAdapter(Context context, List<Expense> results) {
        expenseList = results;
        _context = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return expenseList.size();
    }

    public Object getItem(int position) {
        return expenseList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        SettingsBO settings = new SettingsBO(_context);
        // Only a newly inflated row has its views looked up; a reused row takes its cached holder
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_expense_row, null);
            holder = new ViewHolder();
            holder.txtdata = (TextView) convertView.findViewById(R.id.tvExpensesDate);
            holder.txtprettotal = (TextView) convertView.findViewById(R.id.tvExpensesTotalPrice);
            holder.txttitlu = (TextView) convertView.findViewById(R.id.tvExpensesTitle);
            holder.txtodometru = (TextView) convertView.findViewById(R.id.tvExpensesOdometer);
            holder.txttype = (TextView) convertView.findViewById(R.id.tvExpensesType);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Expense selectedExpense = expenseList.get(position);

        holder.txttitlu.setText(selectedExpense.getTitle());
        ExpenseType type = selectedExpense.getType();
        // The type name is read from the expense's linked ExpenseType object on every bind.
        holder.txttype.setText(type.getName());
        holder.txttitlu.setText(selectedExpense.getTitle());
        holder.txtprettotal.setText(selectedExpense.getTotal() + " " + settings.getCurrency());
        holder.txtodometru.setText(selectedExpense.getOdometer() + " " + settings.getDistanceUnit());


        // The stored creation date string is parsed with the storage pattern and printed with the
        // view format. If it does not parse, the exception is printed and the date view keeps
        // whatever text it already had.
        SimpleDateFormat formatter = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
        try {
            holder.txtdata.setText(GeneralConstants.DATE_FORMAT_VIEW.format(formatter.parse(selectedExpense.getCreate_date())));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Caches the five TextViews of an expense row.
     */
    static class ViewHolder {
        TextView txtdata;
        TextView txttitlu;
        TextView txttype;
        TextView txtprettotal;
        TextView txtodometru;
    }
}
