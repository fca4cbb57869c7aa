package com.calrerio.carfuel.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
		PendingIntent.getActivity(this, 0, i, 0);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification notif = new Notification(R.drawable.ic_car, "Time's up!", System.currentTimeMillis());
		notif.vibrate = new long[]{100, 250, 100, 500};

		nm.notify(notifID, notif);

		finish();
	}
}
