package com.veltaren.android;

import android.app.Activity;

/** The login screen: outside the given code, a plain screen here. */
public class LoginActivity extends Activity {
}
