/*
 * Stand-in for the Facebook SDK's ProfilePictureView (com.facebook.android:facebook-android-sdk).
 * Facebook sign-in is an outside service and is not rebuilt: no picture is fetched, the view
 * keeps the profile id and draws a plain placeholder (a solid fill).
 */
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {

    private String profileId;

    public ProfilePictureView(Context context) {
        super(context);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
    }
}
