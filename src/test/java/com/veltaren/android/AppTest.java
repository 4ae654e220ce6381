/*
 * Shared base for the Robolectric tests: ApiServer is loaded from stubs/api-data.json once per
 * test class, started, and stopped after the class. Before each test the subclass gets the running
 * application, its "UserInfo" preferences and a cleared bearer token. The helpers let tests wait
 * for work that finishes on the main looper, and check which requests reached the server.
 */
package com.veltaren.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.veltaren.android.client.helper.UdemyAPIConstants;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Starts the API server stand-in with the shipped data on a free port and points the app at it before the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Prefix shared by the app preference keys the subclasses read and write, so a key is built as
     * P + "country" or P + "visit".
     */
    static final String P = "com.veltaren.android.sa.gameDevelopmentCrash.";
    static ApiServer server;
    UdemyApplication app;
    SharedPreferences prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.read("stubs/api-data.json");
        // Port 0 lets the OS choose a free port, and url() then reads back the port that was
        // actually bound.
        server.start(0);
        // apiUrl is static and is set only here, so any test that changes it must restore it for
        // the later tests in the class.
        UdemyAPIConstants.apiUrl = server.url();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpApp() {
        app = (UdemyApplication) RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Cleared so a token set by an earlier test does not carry over; tests that need a
        // signed-in user set their own.
        UdemyAPIConstants.bearerToken = null;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 20 ms sleep make the ten seconds. Each round first runs the tasks queued
        // on the main looper, so results that background work posts there get a chance to land.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop so a condition that never held fails the test instead
        // of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    static boolean requested(String request) {
        // Substring match against whole log lines (method, URI, visit tokens, body), so a query
        // fragment or a form-body fragment both count.
        return server.log.stream().anyMatch(line -> line.contains(request));
    }
}
