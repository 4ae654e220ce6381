/*
 * A time gate over the "UserInfo" preferences that lets a piece of work through at most once per
 * given number of minutes.
 */
package com.veltaren.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;

public class Utils {

    /** True when the time stored under prefix is at least minutes old or absent; it then stores now. */
    public static boolean isJobTimeoutReached(String prefix, int minutes) {
        SharedPreferences sp = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // A missing time reads as 0, so the first call passes. With minutes 30, a time saved 10
        // minutes ago gives false and nothing is written. The L suffix keeps the product in long
        // arithmetic.
        if (now - sp.getLong(prefix, 0) < minutes * 60000L) {
            return false;
        }
        sp.edit().putLong(prefix, now).commit();
        return true;
    }
}
