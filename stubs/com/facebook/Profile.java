/*
 * Stand-in for the Facebook SDK's Profile (com.facebook.android:facebook-android-sdk). Facebook
 * sign-in is an outside service and is not rebuilt: nobody signs in with Facebook here, so there
 * is no current profile unless one is set.
 */
package com.facebook;

public class Profile {

    private static Profile currentProfile;

    private String id;

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }
}
