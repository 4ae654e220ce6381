/*
 * Injects itself from the graph when constructed. doInBackground makes the blocking user request
 * off the main thread and turns any failure into null. onPostExecute, back on the main thread,
 * either sends the splash to login or stores the user, identifies it for analytics, queues the
 * fraud check and the my-courses update, and moves on to the main screen.
 */
package unnamed;

import android.os.AsyncTask;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateMyCourses;

import javax.inject.Inject;

/** Fetches the signed-in user with the stored bearer token, then goes to the main screen, or to login on failure. */
public class SessionRestoreTask extends AsyncTask<Void, Void, User> {
	final SplashStartupRunnable runnable;
	final SplashActivity activity;
	@Inject
	UdemyAPI.UdemyAPIClient apiClient;
	@Inject
	JobExecuter jobExecuter;

	public SessionRestoreTask(SplashStartupRunnable runnable, SplashActivity activity) {
		this.runnable = runnable;
		this.activity = activity;
		UdemyApplication.getObjectGraph().inject(this);
	}

	@Override
	protected User doInBackground(Void... params) {
		try {
			return apiClient.getCurrentUser();
		} catch (Throwable t) {
			L.e(t);
			return null;
		}
	}

	@Override
	protected void onPostExecute(User user) {
		if (user == null) {
			SplashActivity.proceedToLogin(activity);
			return;
		}
		// Stored before the main screen starts, so it can read the user through
		// UdemyApplication.getCurrentUser.
		activity.application.mCurrentUser = user;
		AnalyticsHelper.identifyUser(activity.application.mLoggedUserEmail, user);
		jobExecuter.addJob(new GetFraudUserJob(user.getId()));
		jobExecuter.addJob(new UpdateMyCourses());
		SplashActivity.proceedWithoutLogin(activity);
	}
}
