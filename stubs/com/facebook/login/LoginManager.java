/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-android-sdk). Facebook
 * sign-in is an outside service and is not rebuilt; logging out clears the current profile.
 */
package com.facebook.login;

import com.facebook.Profile;

public class LoginManager {

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
