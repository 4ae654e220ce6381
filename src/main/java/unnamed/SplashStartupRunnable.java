/*
 * Picks the splash screen's next step, and acts only while the activity is visible. If a bearer
 * token is saved, it is loaded with the user email into shared state and a session-restore task
 * starts. Otherwise both are cleared and the user goes to login or on without it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;

public class SplashStartupRunnable implements Runnable {
	final SplashActivity activity;
	public SplashStartupRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Check if user has ever logged in before
		if (activity.isVisible()) {
			SharedPreferences prefs = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			if(prefs.contains("com.veltaren.android.sa.gameDevelopmentCrash.user.bearer_token")) {
				UdemyAPIConstants.bearerToken = prefs.getString("com.veltaren.android.sa.gameDevelopmentCrash.user.bearer_token", null);
				activity.application.mLoggedUserEmail = prefs.getString("com.veltaren.android.sa.gameDevelopmentCrash.user.logged_in_user_email", null);
				new SessionRestoreTask(this, activity).execute();
			} else {
				UdemyAPIConstants.bearerToken = null;
				activity.application.mLoggedUserEmail = null;
				// Login is skipped only for a deep-link launch when the
				// deep-link-needs-logged-in-user flag is false and isUfbApp is false.
				if(activity.openedFromDeepLink && !prefs.getBoolean("deeplink_needs_logged_in_user", false) && !activity.application.isUfbApp()) {
					SplashActivity.proceedWithoutLogin(activity);
				} else {
					SplashActivity.proceedToLogin(activity);
				}
			}
		}
	}
}
