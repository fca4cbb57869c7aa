/*
 * Clears the local database and logs the user out on a background thread behind a "Please wait"
 * progress dialog, then opens LoginActivity. The constructor builds the dialog, onPreExecute shows
 * it on the UI thread, doInBackground clears and logs out, and onPostExecute dismisses the dialog,
 * navigates and finishes the caller, so the context passed in must be an Activity.
 */
package com.calrerio.carfuel.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.calrerio.carfuel.ContextSingleton;
import com.calrerio.carfuel.LoginActivity;
import com.calrerio.carfuel.core.log.Logger;

/**
 * Async Task for clearing database
 *
 */
public class ClearDbASYNC extends AsyncTask<String, Void, String> {

	private Context mContext = null;
	private ProgressDialog dialog = null;
	 
	public ClearDbASYNC(Context context){
		mContext = context;	  
		dialog = new ProgressDialog(mContext);
	}
	
	  @Override
	protected void onPreExecute() {
		// code runs in UI
		dialog.setMessage("Please wait"); 
		dialog.show();
	}
	
	@Override
	protected String doInBackground(String... params) { 
		Logger.error("ClearDbTask doInBackground"); 
		ContextSingleton.getInstance().clearDb();
		ContextSingleton.getInstance().logoutCurrentUser(mContext);
		// A failure in the Facebook logout is only logged, so the task still reaches
		// onPostExecute.
		try { LoginManager.getInstance().logOut();} catch (Exception ex){Logger.error(Log.getStackTraceString(ex));}
		return null;

	}

	@Override
	protected void onPostExecute(String result) {
		if (dialog.isShowing()){  
			dialog.dismiss();
		}
		Logger.error("ClearDbTask onPostExecute" );
		 
        
 
		// NO_HISTORY keeps the login screen out of the back stack, and finishing the caller
		// afterwards stops Back from returning to the cleared session.
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	} 
}
