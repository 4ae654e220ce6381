/*
 * Starts SplashActivity with the app's launch intent, optionally carrying a deep link, and checks
 * which activity it opens and that it finishes. A stored bearer token that the server knows leads
 * to MainActivity: the user is restored, an event is logged, and fraud status and courses are
 * requested. Without one, login opens unless a deep link is given and no logged-in user is
 * required for it.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {

    private String screenAfterSplash(Uri deepLink) throws InterruptedException {
        // The package manager's launch intent, with the deep link set as its data; null data means
        // a plain launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(deepLink);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storedTokenRestoresSessionAndGoesToMainScreen() throws Exception {
        prefs.edit().putString(P + "user.bearer_token", "token-ann").putString(P + "user.logged_in_user_email", "ann@example.com").commit();

        assertEquals(MainActivity.class.getName(), screenAfterSplash(null));
        // The user id comes from ApiServer's /users/me answer for this token, which is the id its
        // user map holds.
        assertEquals(1L, (long) UdemyApplication.getCurrentUser(app).getId());
        // Events are logged with Log.i under the tag "Apsalar", so the first such entry shows the
        // restore event carried the stored email.
        assertTrue(ShadowLog.getLogsForTag("Apsalar").get(0).msg.contains("ann@example.com"));
        await(() -> requested("GET /fraud-users/1") && requested("GET /users/me/subscribed-courses"));
    }

    @Test
    public void otherwiseLoginUnlessDeepLinked() throws Exception {
        assertEquals(LoginActivity.class.getName(), screenAfterSplash(null));
        assertEquals(MainActivity.class.getName(), screenAfterSplash(Uri.parse("veltaren://course/7")));

        // This key has no P prefix, unlike the user keys.
        prefs.edit().putBoolean("deeplink_needs_logged_in_user", true).commit();
        assertEquals(LoginActivity.class.getName(), screenAfterSplash(Uri.parse("veltaren://course/7")));

        // ApiServer maps no user to this token, and splash then opens login even though a token is
        // stored; the deep-link flag set above is still present.
        prefs.edit().putString(P + "user.bearer_token", "token-unknown").commit();
        assertEquals(LoginActivity.class.getName(), screenAfterSplash(null));
    }
}
