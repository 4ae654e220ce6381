/*
 * Holds app-wide constant values, here the utm parameter names.
 */
package com.veltaren.android.helper;

public class Constants {
    /** The utm keys that SetupVisitJob sends with a new visit. */
    public static final String[] UTM_CONSTANTS_ARRAY = {"utm_id", "utm_source", "utm_term", "utm_medium", "utm_content", "utm_name", "utm_matchtype"};
}
