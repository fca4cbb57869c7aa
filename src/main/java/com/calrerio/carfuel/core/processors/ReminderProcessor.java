/*
 * Schedules and cancels reminder alarms through the Android AlarmManager. setNotification parses
 * the reminder's date and, by reminder type, schedules a broadcast to AlarmReceiver carrying the
 * reminder id, a title and a description; odometer reminders may instead alarm at once and save
 * the changed reminder back to the database. Each alarm's PendingIntent uses the reminder id as
 * its request code, so a later alarm for the same reminder replaces the earlier one and
 * cancelAlarm can find it.
 */
package com.calrerio.carfuel.core.processors;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calrerio.carfuel.AlarmReceiver;
import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.bo.ReminderBO;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Reminder;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class ReminderProcessor {

  /**
   * Does nothing for a null reminder or for a reminder type other than 1, 2 or 3.
   */
  public static void setNotification(Context ctx, Reminder reminder) {
    if (reminder != null) {
      Date notificationDate = null;
      DateFormat dateFormater = GeneralConstants.ACTIVITY_CAR_DATE_FORMAT;
      try {
        // The remind date has to match the activity's car date format; it gives the alarm time for
        // the date-based cases.
        notificationDate = dateFormater.parse(reminder.getRemindDate());
      } catch (ParseException e) {
        e.printStackTrace();
        return; // no alarm without its date
      }
      Long notificationTime = notificationDate.getTime();
      // Only description is initialised here; title is assigned inside each case before use.
      String title, description = reminder.getTitle();
      // Switches on the numeric reminder type, using the codes ReminderType defines.
      switch (reminder.getReminderType()) {
        case 1://other
          title = ctx.getString(R.string.txt_car_odometer_reminder);
          description = reminder.getTitle();
          // With both mileage values at 0 the reminder is date-based and alarms at its parsed date
          // under the date-reminder title.
          if (reminder.getRemindEveryMileage() == 0 && reminder.getRemindInMilleage() == 0) {//by date
            setAlarm(ctx, reminder.getId(), ctx.getString(R.string.txt_car_date_reminder), description, notificationTime);
          }
          ReminderBO bo = ConvertorUtil.reminderToBo(reminder);
          Date dt = new Date();
          // Any mileage alarm below is set for the current moment, so it fires at once.
          notificationTime = dt.getTime();
          if (bo.isNeedRemindInMilleage()) {
            // Zeroes the one-off mileage value on the reminder before its alarm; the update below
            // writes the change to the database.
            reminder.setRemindInMileage(0);
            // Uses the same reminder id as any earlier alarm, so this one replaces it.
            setAlarm(ctx, reminder.getId(), title, description, notificationTime);
          }
          if (bo.isNeedRemindEveryMilleage()) {
            // Re-bases the repeating mileage reminder on the car's latest odometer reading.
            reminder.setOdometer(RealmUtils.getCarLastOdometer(reminder.getCarId()));
            setAlarm(ctx, reminder.getId(), title, description, notificationTime);
          }
          //If we modify reminder remind in milleage or its odometer, we need update changes
          RealmUtils.updateReminder(reminder);
          break;
        case 2://insurance
          title = ctx.getString(R.string.car_insurance_has_expire);
          setAlarm(ctx, reminder.getId(), title, description, notificationTime);
          break;
        case 3://itp
          title = ctx.getString(R.string.car_itp_has_expire);
          setAlarm(ctx, reminder.getId(), title, description, notificationTime);
          break;
      }
    }
  }

  /**
   * Builds the broadcast intent with the reminder's id, title and description as extras and
   * schedules it for notificationTime.
   */
  private static void setAlarm(Context ctx, int reminderId, String rmTitle, String remDescription, Long notificationTime) {
    Intent intentAlarm = new Intent(ctx, AlarmReceiver.class);
    // Add data to intent
    intentAlarm.putExtra("reminderId", reminderId);
    intentAlarm.putExtra("reminderTitle", rmTitle);
    intentAlarm.putExtra("reminderDescription", remDescription);
    // Call alarm wake up
    AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    // RTC_WAKEUP fires at a wall-clock time in milliseconds and wakes the device;
    // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same request
    // code.
    alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime, PendingIntent.getBroadcast(ctx, reminderId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
  }

  public static void cancelAlarm(Context ctx, int reminderId) {
    AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    // Rebuilds an intent that matches the one setAlarm used, since extras are not compared when
    // matching, so the alarm scheduled for that id is found and cancelled.
    alarmManager.cancel(PendingIntent.getBroadcast(ctx, reminderId, new Intent(ctx, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
  }

  public static void setCustomNotification(Context ctx, Reminder reminder) {
    // Only reminders with neither mileage value set go on to setNotification; other reminders are
    // not scheduled here.
    if (reminder.getRemindEveryMileage() == 0 && reminder.getRemindInMilleage() == 0) {
      ReminderProcessor.setNotification(ctx, reminder);
    }
  }

}
