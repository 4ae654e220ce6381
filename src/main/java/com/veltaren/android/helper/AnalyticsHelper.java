/*
 * Builds the device and app description sent with analytics requests, and reports a user identify
 * event to the Apsalar SDK. getDeviceParameters collects values into one JSONObject from several
 * sources: the application singleton, its package manager, its network info and shared
 * preferences, and the Build, Locale and TimeZone defaults. identifyUser sends an event only for a
 * non-null user in the main app. Both methods are static and keep no state between calls.
 */
package com.veltaren.android.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.apsalar.sdk.Apsalar;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.User;

import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AnalyticsHelper {


    /**
     * Gets the common parameters to send to analytics server
     * @return The JSON object containing the parameters, or null on failure
     */
    public static JSONObject getDeviceParameters(String userId) {
        JSONObject object = new JSONObject();
        try {
            // A null id is sent as an empty string, so the "user_id" key is always present.
            if (userId == null) {
                object.put("user_id", "");
            } else {
                object.put("user_id", userId);
            }
            String udid = Settings.Secure.getString(UdemyApplication.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            object.put("udid", udid);
            String deviceToken = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("com.veltaren.android.sa.gameDevelopmentCrash.device_token", null);
            PackageManager packageManager = UdemyApplication.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = null;
            // A failed package lookup only costs the label: the name falls back to "(unknown)"
            // instead of failing the whole object.
            try {
                applicationInfo = packageManager.getApplicationInfo(UdemyApplication.getInstance().getPackageName(), 0);
            } catch (final Exception e) {
            }
            final String appName = applicationInfo != null ? (String) packageManager.getApplicationLabel(applicationInfo) : "(unknown)";
            object.put("app_name", appName);
            object.put("appid", UdemyApplication.getInstance().getPackageName());
            String macAddress = UdemyApplication.getInstance().getNetworkInfo().getMacAddress();
            String ipAddress = UdemyApplication.getInstance().getNetworkInfo().getIpAddress();
            object.put("mac", macAddress);
            object.put("ip_address", ipAddress);
            object.put("device", Build.MODEL);
            object.put("system_version", Build.VERSION.RELEASE);
            // Unlike the label lookup, a failure here is not caught locally, so it reaches the
            // outer catch and the method returns null.
            object.put("app_version", UdemyApplication.getInstance().getPackageManager().getPackageInfo(UdemyApplication.getInstance().getPackageName(), 0).versionName);
            object.put("system_name", "Android OS");
            object.put("country", Locale.getDefault().getCountry());
            object.put("lang", Locale.getDefault().getLanguage());
            // getDisplayName gives the zone's long name in the default locale; getRawOffset is
            // milliseconds from GMT without daylight saving, e.g. 3600000 for a zone one hour
            // ahead.
            object.put("timezone", TimeZone.getDefault().getDisplayName());
            object.put("gmtoffset", TimeZone.getDefault().getRawOffset());

            object.put("a_id", "");
            object.put("v_id", "");
            object.put("ate", "0");

            // The key is added only when a non-blank token is stored, so readers must treat
            // "deviceToken" as optional.
            if (StringUtils.isNotBlank(deviceToken)) {
                object.put("deviceToken", deviceToken);
            }

        } catch (Throwable t) {
            // Any failure discards the partially filled object and returns null, so callers must
            // check for null.
            L.e(t);
            object = null;
        }

        return object;
    }


    /**
     * Sends a user identify event with the user's email and id to Apsalar (main app only)
     * @param email
     */
    public static void identifyUser(String email, User user) {
        if (user != null) {
            if (UdemyApplication.getInstance().isMainApp()) {
                try {
                    JSONObject eventInfo = new JSONObject();
                    eventInfo.put("email", email);
                    // A user with a null id throws here; the catch logs it and no event is sent.
                    eventInfo.put("userId", user.getId().longValue());
                    Apsalar.event("user_identify", eventInfo);
                } catch (Throwable e) {
                    L.e(e);
                }
            }
        }
    }
}
