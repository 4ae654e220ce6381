package com.veltaren.android;

import android.app.Activity;

/** The main screen (the course list): outside the given code, a plain screen here. */
public class MainActivity extends Activity {
}
