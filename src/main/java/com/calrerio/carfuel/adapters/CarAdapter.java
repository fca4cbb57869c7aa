/*
 * Binds a list of CarBO objects to list rows showing each car's name, average consumption,
 * odometer, engine, note and two expiry dates. getView reuses row views through a ViewHolder
 * stored as the view's tag. On each call it reads units and decimal places from a new SettingsBO.
 * An expiry date is shown bold when it is not set, and red when the current time is past it. A
 * missing expiry date is replaced inside the CarBO itself with the not-set string, so drawing a
 * row also changes the list item.
 */
package com.calrerio.carfuel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.log.Logger;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class CarAdapter extends BaseAdapter {

    private List<CarBO> carList;
    private Context _context;

    private LayoutInflater mInflater;

    /**
     * The constructor keeps the caller's list by reference rather than copying it, so rows follow
     * that list's current contents. The inflater is taken once here and reused for every new row.
     */
    public CarAdapter(Context context, List<CarBO> results) {
        Logger.error("CarAdapter:" + results.size());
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
        // A new SettingsBO is built on every bind, so unit and precision settings are read again
        // each time a row is drawn.
        SettingsBO settingsBO = new SettingsBO(_context);
        // A null convertView means there is no row to reuse. The new row's views are looked up
        // once and cached in the holder tag, so later reuses skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_cars_row, null);
            holder = new ViewHolder();
            holder.txtCarName = (TextView) convertView.findViewById(R.id.tvCarsCar);
            holder.txtCarConsumption = (TextView) convertView.findViewById(R.id.tvCarsCarConsumption);
            holder.txtCarOdometru = (TextView) convertView.findViewById(R.id.tvCarsOdometru);
            holder.txtCarPower = (TextView) convertView.findViewById(R.id.tvCarsPower);
            holder.txtCarNote = (TextView) convertView.findViewById(R.id.tvCarsCarNote);
            holder.txtInsurance = (TextView) convertView.findViewById(R.id.textViewCarsInsurance);
            holder.txtItp = (TextView) convertView.findViewById(R.id.textViewCarsItp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarBO carSelected = carList.get(position);
        holder.txtCarName.setText(carSelected.getMakeModelRegNr());

        // The precision comes from settings: for example, 2 decimal places turn an average of
        // 6.456 into "6.46". A zero average leaves the field blank rather than showing 0.00.
        String consum = String.format("%." + settingsBO.getFuelFractional() + "f", carList.get(position).getFuelAverage());
        if (carList.get(position).getFuelAverage() == 0.00f) {
            holder.txtCarConsumption.setText("");
        } else {
            holder.txtCarConsumption.setText(consum + " " + settingsBO.getFuelUnit() + "%");
        }

        holder.txtCarOdometru.setText(carSelected.getCurrentOdometer() + " " + settingsBO.getDistanceUnit());
        holder.txtCarPower.setText(carSelected.getEngine() + "(" + carSelected.getPower() + "kW)");
        holder.txtCarNote.setText(carSelected.getNote());

        holder.txtItp.setText(carSelected.getItp_exp_date());
        holder.txtInsurance.setText(carSelected.getInsurance_exp_date());
        // a recycled row may still be bold or red from another car
        holder.txtItp.setTypeface(Typeface.DEFAULT);
        holder.txtItp.setTextColor(Color.BLACK);
        holder.txtInsurance.setTypeface(Typeface.DEFAULT);
        holder.txtInsurance.setTextColor(Color.BLACK);

        // Writes the not-set placeholder back into the CarBO, so later binds of the same car find
        // that string instead of null and take the bold branch below.
        if(carSelected.getItp_exp_date() == null){
            carSelected.setItp_exp_date(_context.getString(R.string.not_set));
        }
        if(carSelected.getInsurance_exp_date() == null){
            carSelected.setInsurance_exp_date(_context.getString(R.string.not_set));
        }

        if(_context.getString(R.string.not_set).equals(carSelected.getInsurance_exp_date())){
            holder.txtInsurance.setText(_context.getString(R.string.not_set));
            holder.txtInsurance.setTypeface(Typeface.DEFAULT_BOLD);
            holder.txtInsurance.setTextColor(Color.BLACK);
        }else {
            try {
                Date dt = carSelected.getInsuranceExpDate();
                if (dt != null) {
                    Date curDate = new Date();
                    // The text turns red only when the present moment is strictly after the parsed
                    // expiry. A date still ahead keeps the black, normal style reset above.
                    if (curDate.after(dt)) {
                        holder.txtInsurance.setTextColor(Color.RED);
                    }
                }
            } catch (ParseException e) {
                // If the stored date cannot be parsed, the placeholder text is shown, but in the
                // normal weight and black colour set above.
                e.printStackTrace();
                holder.txtInsurance.setText(_context.getString(R.string.not_set));
            }
        }

        if(_context.getString(R.string.not_set).equals(carSelected.getItp_exp_date())){
            holder.txtItp.setText(_context.getString(R.string.not_set));
            holder.txtItp.setTypeface(Typeface.DEFAULT_BOLD);
            holder.txtItp.setTextColor(Color.BLACK);
        }else{
        try {
            Date dt = carSelected.getItpExpDate();
            if(dt != null){
                Date curDate = new Date();
                if(curDate.after(dt)){
                    holder.txtItp.setTextColor(Color.RED);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.txtItp.setText(_context.getString(R.string.not_set));
            }
        }



        return convertView;
    }

    /**
     * Caches the row's TextViews so getView can rebind a recycled row without searching its view
     * tree again.
     */
    static class ViewHolder {
        TextView txtCarName;
        TextView txtCarConsumption;
        TextView txtCarOdometru;
        TextView txtCarPower;
        TextView txtCarNote;
        TextView txtInsurance;
        TextView txtItp;

    }
}
