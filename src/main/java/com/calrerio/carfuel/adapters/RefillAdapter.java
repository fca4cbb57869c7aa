/*
 * Lists RefillBO entries as rows showing litres with fuel type, price per unit, total price,
 * odometer and the refill date. The date is converted from its stored format to a display format.
 * Row views are reused through a ViewHolder tag, and each bind reads units, currency and decimal
 * places from a new SettingsBO.
 */
package com.calrerio.carfuel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.bo.RefillBO;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.ct.GeneralConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RefillAdapter extends BaseAdapter {

    private List<RefillBO> refillList;

    private Context _context;

    private LayoutInflater mInflater;


    public RefillAdapter(Context context, List<RefillBO> results) {
        refillList = results;
        _context = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return refillList.size();
    }

    public Object getItem(int position) {
        return refillList.get(position);
    }

    /**
     * The position doubles as the item id, so an id names a slot rather than a refill.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        SettingsBO settings = new SettingsBO(_context);
        // The row is inflated and its TextViews cached only when there is no view to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_refills_row, null);
            holder = new ViewHolder();
            holder.txtdata = (TextView) convertView.findViewById(R.id.tvRefillsDate);
            holder.txtprettotal = (TextView) convertView.findViewById(R.id.tvRefillsTotalPrice);
            holder.txtpretperlitru = (TextView) convertView.findViewById(R.id.tvRefillsPricePerLiter);
            holder.txtodometru = (TextView) convertView.findViewById(R.id.tvRefillsOdometer);
            holder.txttotallitru = (TextView) convertView.findViewById(R.id.tvRefillsTotalLiter);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RefillBO selectedRefill = refillList.get(position);
        // Litres are rounded to the configured number of decimals: for example, 2 decimals turn
        // 40.5 into "40.50". The fuel unit follows with no space before it.
        String total = String.format("%." + settings.getFuelFractional() + "f", selectedRefill.getTotal_litru());
        holder.txttotallitru.setText(total + settings.getFuelUnit() + "(" + selectedRefill.getFuel_type_name() + ")");
        // Price per litre and total price are appended as stored, without the decimal setting used
        // for litres.
        holder.txtpretperlitru.setText(selectedRefill.getPret_per_litru() + " " + settings.getCurrency() + '/' + settings.getFuelUnit());
        holder.txtprettotal.setText(selectedRefill.getPret() + " " + settings.getCurrency());
        holder.txtodometru.setText(selectedRefill.getOdometru() + " " + settings.getDistanceUnit());


        // The refill's date string is parsed with the storage pattern and printed again with the
        // view pattern. On a parse failure the exception is printed and the date text is left
        // unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
        String dateInString = selectedRefill.getCreare_data();

        try {
            Date date = formatter.parse(dateInString);
            DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING_VIEW);
            holder.txtdata.setText(dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Holds the five TextViews of a refill row, so a recycled row is filled again without new
     * lookups.
     */
    static class ViewHolder {
        TextView txtdata;
        TextView txtprettotal;
        TextView txtpretperlitru;
        TextView txtodometru;
        TextView txttotallitru;
    }
}
