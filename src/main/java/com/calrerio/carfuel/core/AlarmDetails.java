/*
 * Displays the R.layout.layout screen and holds no logic or state of its own.
 */
package com.calrerio.carfuel.core;

import android.app.Activity;
import android.os.Bundle;

import com.calrerio.carfuel.R;

/**
 * Handles the alarms.
 *
 */
public class AlarmDetails extends Activity{
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout);
	    }
}
