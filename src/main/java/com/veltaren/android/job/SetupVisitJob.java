/*
 * Job that starts a new visit with the API, passing the UTM campaign values saved in shared
 * preferences. When queued, it records the refresh time and drops the current visit token and
 * stored visit. When run, it reads the UTM values into fields, deletes them from preferences and
 * makes an asynchronous getVisitHash call whose result goes to a VisitCallback bound to this job.
 * The static timer helpers keep the refresh time in both the request interceptor's static field
 * and the "UserInfo" preferences.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import javax.inject.Inject;

import unnamed.VisitCallback;

public class SetupVisitJob extends UdemyBaseJob {
    @Inject
    public UdemyApplication application;
    @Inject
    UdemyAPI.UdemyAPIClient apiClient;

    /**
     * Filled by loadUtmParameters just before the API call; each holds whatever
     * getStringFromSharedPref returned for its key.
     */
    String utmId = null;
    String utmSource = null;
    String utmTerm = null;
    String utmMedium = null;
    String utmContent = null;
    String utmName = null;
    String utmMatchType = null;

    public SetupVisitJob() {
        super(true, Priority.USER_FACING);
    }

    @Override
    public void onAdded() {
        // Runs when the job is queued, so the old visit token and stored visit are already gone
        // before onRun requests a new visit.
        updateVisitRefreshTimer(application);
        application.removeFromSharedPref("com.veltaren.android.sa.gameDevelopmentCrash.visit");
        UdemyAPIRequestInterceptor.visitToken = null; // clear visit token
    }

    @Override
    public void onRun() {
        try {
            // Order matters: the values must be read into the fields before removeUtmParameters
            // deletes them, so each stored set of UTM values is sent once.
            loadUtmParameters();
            removeUtmParameters();
            apiClient.getVisitHash(utmId, utmSource, utmTerm, utmMedium, utmMatchType, utmContent, utmName, new VisitCallback(this));
        } catch (Throwable e) {
            L.e(e);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never retried; a failed visit request is only logged.
        return false;
    }


    public static void updateVisitRefreshTimer(Context context) {
        // The same timestamp goes to the static field and the stored preference, keeping the two
        // equal.
        UdemyAPIRequestInterceptor.visitLastRefreshTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE).edit();
        editor.putLong("com.veltaren.android.sa.gameDevelopmentCrash.visit_refresh_timer", UdemyAPIRequestInterceptor.visitLastRefreshTime);
        editor.commit();
    }

    public static long getVisitRefreshTimer(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Returns 0 when no refresh time has ever been stored.
        return sp.getLong("com.veltaren.android.sa.gameDevelopmentCrash.visit_refresh_timer", 0);
    }

    /**
     * load Utm parameters from shared preferences
     */
    private void loadUtmParameters() {
        utmId = application.getStringFromSharedPref("utm_id");
        utmSource = application.getStringFromSharedPref("utm_source");
        utmTerm = application.getStringFromSharedPref("utm_term");
        utmMedium = application.getStringFromSharedPref("utm_medium");
        utmContent = application.getStringFromSharedPref("utm_content");
        utmName = application.getStringFromSharedPref("utm_name");
        utmMatchType = application.getStringFromSharedPref("utm_matchtype");
    }

    /**
     * removes the utm parameters from shared preferences once they have been read into the variables
     */
    private void removeUtmParameters() {
        // Removes every key listed in Constants.UTM_CONSTANTS_ARRAY.
        for (int i = 0; i < Constants.UTM_CONSTANTS_ARRAY.length; i++) {
            application.removeFromSharedPref(Constants.UTM_CONSTANTS_ARRAY[i]);
        }
    }
}
