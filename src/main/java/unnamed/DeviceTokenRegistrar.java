/*
 * Runnable that builds device parameters for the current user, adds the given device token, saves
 * the token in private "UserInfo" preferences, then sends the parameters under the given event
 * name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;

import org.json.JSONObject;

public class DeviceTokenRegistrar implements Runnable {
	final UdemyApplication application;
	final String deviceToken;
	final String eventName;
	public DeviceTokenRegistrar(UdemyApplication application, String deviceToken, String eventName) {
		this.application = application;
		this.deviceToken = deviceToken;
		this.eventName = eventName;
	}
	@Override
	public void run() {
		try {
			// The user id goes in as text only when a current user with a non-null id exists;
			// otherwise null is passed.
			JSONObject device = AnalyticsHelper.getDeviceParameters(UdemyApplication.getCurrentUser(application) != null && UdemyApplication.getCurrentUser(application).getId() != null ? UdemyApplication.getCurrentUser(application).getId().toString() : null);
			device.put("deviceToken", deviceToken);

			// Save token to preferences
			SharedPreferences preferences = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("com.veltaren.android.sa.gameDevelopmentCrash.device_token", deviceToken);
			editor.commit();

			UdemyApplication.sendDeviceParameters(application, eventName, device);
		} catch (Throwable t) {
			L.e(t);
		}
	}
}
