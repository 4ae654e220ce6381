// Stand-in for the Apsalar analytics SDK (not served): logs each event under the tag "Apsalar".
package com.apsalar.sdk;

import android.util.Log;

import org.json.JSONObject;

public class Apsalar {

    public static void event(String name, JSONObject attributes) {
        Log.i("Apsalar", name + " " + attributes);
    }
}
