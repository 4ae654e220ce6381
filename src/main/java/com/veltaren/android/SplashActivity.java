/*
 * Decides where the app goes after launch: onCreate records the application and whether the launch
 * intent carried a data URI, then posts SplashStartupRunnable to the main thread's queue, so it
 * runs only after onCreate has returned. The static proceed methods start the next screen and
 * finish the given activity.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import unnamed.SplashStartupRunnable;

public class SplashActivity extends Activity {
    public UdemyApplication application;
    public boolean openedFromDeepLink;
    private boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (UdemyApplication) getApplication();
        openedFromDeepLink = getIntent().getData() != null;
        new Handler().post(new SplashStartupRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    public boolean isVisible() {
        return visible;
    }

    public static void proceedToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * Finishing the caller keeps it off the back stack, so Back from the next screen does not
     * return to it.
     */
    public static void proceedWithoutLogin(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
