/*
 * Process-wide holder for the application context, the main activity and a lazily cached signed-in
 * user read back from shared preferences. The application sets the context first, and every
 * preference access goes through it, so the context must be set before any of them is used. Logout
 * and setmContext drop the cached user so the next read goes back to preferences.
 */
package com.calrerio.carfuel;

import android.app.Activity;
import android.content.Context;

import com.calrerio.carfuel.core.SharedPreferencesProcessor;
import com.calrerio.carfuel.core.dto.UserDto;
import com.calrerio.carfuel.core.dto.UserSettingsDto;
import com.calrerio.carfuel.db.dao.User;
import com.calrerio.carfuel.db.realm.RealmUtils;

/**
 * Holds the application context, the signed-in user and the main activity for the whole app.
 */
public class ContextSingleton {

    private static ContextSingleton instance;

    private Context mContext;
    private Activity mainActivityReference;
    private User authenticatedUser;
    // No push service registers a token in this build, so none is sent with the sync.
    private String gcmToken;

    public static synchronized ContextSingleton getInstance() {
        if (instance == null) {
            instance = new ContextSingleton();
        }
        return instance;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        // Keeping the application context rather than the one passed in avoids holding on to an
        // activity for the whole process lifetime.
        mContext = context.getApplicationContext();
        authenticatedUser = null;
    }

    public Activity getMainActivityReference() {
        return mainActivityReference;
    }

    public void setMainActivityReference(Activity activity) {
        mainActivityReference = activity;
    }

    public SharedPreferencesProcessor getSharedPrefs() {
        return new SharedPreferencesProcessor(mContext);
    }

    public User getAuthenticatedUser() {
        if (authenticatedUser == null) {
            // If preferences give back null, this stays null and the next call reads preferences
            // again.
            authenticatedUser = getSharedPrefs().getUserSession();
        }
        return authenticatedUser;
    }

    public void setAuthenticatedUser(UserDto user) {
        // the session was just stored from this user: read it back as the signed-in user
        authenticatedUser = getSharedPrefs().getUserSession();
    }

    public UserSettingsDto getUserSettings() {
        return getSharedPrefs().getUserSettings();
    }

    public void setUserSettings(UserSettingsDto userSettings) {
        getSharedPrefs().storeUserSettings(userSettings);
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public void logoutCurrentUser(Context context) {
        new SharedPreferencesProcessor(context).logoutCurrentUser();
        authenticatedUser = null;
    }

    /**
     * Deletes dependents first: reminders, expenses and refills, then cars, then the type, model
     * and make tables that cars and records refer to.
     */
    public void clearDb() {
        RealmUtils.deleteReminders();
        RealmUtils.deleteExpenses();
        RealmUtils.deleteRefills();
        RealmUtils.deleteCars();
        RealmUtils.deleteExpenseTypes();
        RealmUtils.deleteFuelTypes();
        RealmUtils.deleteEngineTypes();
        RealmUtils.deleteCarModels();
        RealmUtils.deleteCarMakes();
    }
}
