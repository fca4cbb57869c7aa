/*
 * Fills summary rows from WelcomeBO objects: car name, average consumption, odometer, total fuel
 * cost and number of refills. Rows are reused through a ViewHolder tag. A fresh SettingsBO on each
 * bind supplies decimal places, currency and distance unit.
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
import com.calrerio.carfuel.core.bo.WelcomeBO;

import java.util.List;

public class WelcomeCarAdapter extends BaseAdapter {

    private List<WelcomeBO> carList;
    private Context _context;

    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list by reference and takes the inflater once for all new rows.
     */
    public WelcomeCarAdapter(Context context, List<WelcomeBO> results) {
        carList = results;
        _context = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return carList.size();
    }

    public Object getItem(int position) {
        return carList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        SettingsBO settingsBO = new SettingsBO(_context);
        // Only a new row is inflated and has its views looked up; reused rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_wellcome_cars_row, null);
            holder = new ViewHolder();
            holder.txtCarName = (TextView) convertView.findViewById(R.id.tvWelcomeCar);
            holder.txtCarConsumption = (TextView) convertView.findViewById(R.id.tvWelcomeCarConsumption);
            holder.txtCarOdometru = (TextView) convertView.findViewById(R.id.tvWelcomeOdometru);
            holder.txtTotalCosts = (TextView) convertView.findViewById(R.id.tvWelcomeCarTotalCosts);
            holder.txtCarTotalRefills = (TextView) convertView.findViewById(R.id.tvWelcomeCarTotalRefills);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WelcomeBO carSelected = carList.get(position);
        holder.txtCarName.setText(carSelected.getCarName());

        // Consumption is formatted to the configured decimals: for example, 1 decimal turns 7.26
        // into "7.3". A consumption of exactly zero leaves the field blank.
        String consum = String.format("%." + settingsBO.getFuelFractional() + "f", carList.get(position).getConsumption());
        if (carList.get(position).getConsumption() == 0.00f) {
            holder.txtCarConsumption.setText("");
        } else {
            holder.txtCarConsumption.setText(_context.getString(R.string.lblAvg) + " " + consum + "%");
        }

        // Odometer and distance unit are joined with no space between them.
        holder.txtCarOdometru.setText(carSelected.getOdometer() + settingsBO.getDistanceUnit());
        // Total costs use the currency decimal setting rather than the fuel one: for example, 2
        // decimals turn 123.4 into "123.40". The currency label follows directly.
        holder.txtTotalCosts.setText(_context.getString(R.string.lblFuelCost) + " " + String.format("%." + settingsBO.getCurrencyFractional() + "f", carSelected.getTotalCosts()) + settingsBO.getCurrency());
        holder.txtCarTotalRefills.setText(_context.getString(R.string.lblRefillsNr) + " " + carSelected.getTotalRefills());

        return convertView;
    }

    /**
     * Caches the five TextViews of a summary row.
     */
    static class ViewHolder {
        TextView txtCarName;
        TextView txtCarConsumption;
        TextView txtCarOdometru;
        TextView txtTotalCosts;
        TextView txtCarTotalRefills;
    }
}
