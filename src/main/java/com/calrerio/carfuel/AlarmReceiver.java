/*
 * Turns a fired reminder alarm into a status-bar notification, taking its title, text and id from
 * the intent's extras.
 */
package com.calrerio.carfuel;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the reminder alarms set by ReminderProcessor and posts their notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.ic_car)
            .setContentTitle(intent.getStringExtra("reminderTitle"))
            .setContentText(intent.getStringExtra("reminderDescription"))
            .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder id doubles as the notification id, so a second alarm for the same reminder
        // replaces the earlier notification instead of stacking. An intent without the extra falls
        // back to id 0.
        manager.notify(intent.getIntExtra("reminderId", 0), builder.build());
    }
}
