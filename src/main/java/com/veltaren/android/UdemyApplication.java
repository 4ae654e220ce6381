/*
 * Sets up the process: onCreate stores the static instance, builds the Dagger graph from
 * UdemyModule, injects this application, loads saved visit tokens into the request interceptor,
 * queues a SetupVisitJob when no visit token is saved, and starts device-token registration on its
 * own thread. Other code reaches this shared state through getInstance and getObjectGraph. String
 * preferences live in the private "UserInfo" file, which LectureFragment and Utils also read.
 */
package com.veltaren.android;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.json.JSONObject;

import push.PushService;
import retrofit.mime.TypedString;
import unnamed.DeviceTokenRegistrar;

public class UdemyApplication extends Application {
    private static UdemyApplication instance;
    private static ObjectGraph objectGraph;

    public String mLoggedUserEmail;
    /** The user that SessionRestoreTask restored, or null. */
    public User mCurrentUser;
    @Inject
    JobExecuter jobExecuter;
    @Inject
    UdemyAPI.UdemyAPIClient apiClient;

    public static UdemyApplication getInstance() {
        return instance;
    }

    public static ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public static User getCurrentUser(UdemyApplication application) {
        return application.mCurrentUser;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The graph must be stored before inject and before addJob below, because JobExecuter's
        // injector reads getObjectGraph each time a job is added.
        objectGraph = ObjectGraph.create(new UdemyModule(this));
        objectGraph.inject(this);

        // Loading the saved tokens here lets the first requests carry the visit and visitor
        // headers without waiting for SetupVisitJob.
        UdemyAPIRequestInterceptor.visitToken = getStringFromSharedPref("com.veltaren.android.sa.gameDevelopmentCrash.visit");
        UdemyAPIRequestInterceptor.visitorToken = getStringFromSharedPref("com.veltaren.android.sa.gameDevelopmentCrash.visitor");
        UdemyAPIRequestInterceptor.visitLastRefreshTime = SetupVisitJob.getVisitRefreshTimer(this);
        // Only a missing visit token starts a new visit; a saved one is reused across launches.
        if (UdemyAPIRequestInterceptor.visitToken == null) {
            jobExecuter.addJob(new SetupVisitJob());
        }
        // A separate thread lets onCreate return without waiting for the push token or the
        // registration.
        new Thread(() -> new DeviceTokenRegistrar(this, PushService.getToken(getPackageName()), "device_registered").run()).start();
    }

    /** Posts the device payload for eventName to the server. */
    public static void sendDeviceParameters(UdemyApplication application, String eventName, JSONObject device) {
        // The call is synchronous and returns only after the server answers, so callers must be
        // off the main thread.
        application.apiClient.sendDeviceParameters(eventName, new TypedString(device.toString()));
    }

    public String getStringFromSharedPref(String key) {
        return getSharedPreferences("UserInfo", MODE_PRIVATE).getString(key, null);
    }

    public void addToSharedPref(String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns.
        getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public void removeFromSharedPref(String key) {
        getSharedPreferences("UserInfo", MODE_PRIVATE).edit().remove(key).commit();
    }

    public boolean isMainApp() {
        return getPackageName().equals("com.veltaren.android");
    }

    public boolean isUfbApp() {
        // A package such as com.veltaren.android.ufb counts as the ufb app but not as the main
        // app, which needs an exact match.
        return getPackageName().endsWith(".ufb");
    }

    public NetworkInfo getNetworkInfo() {
        WifiInfo wifi = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
        int ip = wifi.getIpAddress();
        // The int holds the first octet in its low byte, so bytes are read low to high: 0x04030201
        // gives 1.2.3.4. The masks drop sign extension, and the unsigned shift keeps the top byte
        // non-negative.
        return new NetworkInfo(wifi.getMacAddress(), (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24));
    }

    public static class NetworkInfo {
        private final String macAddress;
        private final String ipAddress;

        NetworkInfo(String macAddress, String ipAddress) {
            this.macAddress = macAddress;
            this.ipAddress = ipAddress;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getIpAddress() {
            return ipAddress;
        }
    }
}
