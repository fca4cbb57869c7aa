/*
 * Posts a vibrating "Time's up!" notification for the id passed in the NotifID extra, then
 * finishes at once without showing any UI. Tapping the notification fires a PendingIntent for the
 * AlarmDetails action that carries the same id.
 */
package com.calrerio.carfuel.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.calrerio.carfuel.R;

/**
 * Handles the alarms.
 *
 */
public class DisplayNotification extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int notifID = getIntent().getExtras().getInt("NotifID");

		final Intent i = new Intent("com.calrerio.carfuel.core.AlarmDetails");
		i.putExtra("NotifID", notifID);
		// Using the notification id as the request code gives each id its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		PendingIntent details = PendingIntent.getActivity(this, notifID, i, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification notif = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_car)
				.setTicker("Time's up!").setContentTitle("Time's up!").setContentIntent(details).build();
		// Durations in milliseconds alternate off and on: wait 100, vibrate 250, wait 100, vibrate
		// 500.
		notif.vibrate = new long[]{100, 250, 100, 500};

		nm.notify(notifID, notif);

		finish();
	}
}
