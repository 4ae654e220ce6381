/*
 * Checks two analytics paths. Startup must store a device token and POST it with a JSON device
 * payload to /devices/device_registered. identifyUser must log an event under the Apsalar tag only
 * for a user with an id.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.AnalyticsHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTest {

    @Test
    public void startRegistersDeviceTokenWithDevicePayload() throws Exception {
        // Registration runs on its own thread, so the test waits first for the token and then for
        // a request that carries it.
        await(() -> app.getStringFromSharedPref(P + "device_token") != null);
        String token = app.getStringFromSharedPref(P + "device_token");
        await(() -> requested("\"deviceToken\":\"" + token));

        String sent = server.log.stream().filter(line -> line.contains(token)).findFirst().get();
        assertTrue(sent.startsWith("POST /devices/device_registered "));
        // The payload is the JSON from the first brace of the logged request line onward.
        JSONObject device = new JSONObject(sent.substring(sent.indexOf('{')));
        assertEquals("", device.getString("user_id"));
        assertEquals(token, device.getString("deviceToken"));
        assertEquals("Veltaren", device.getString("app_name"));
        assertEquals("com.veltaren.android", device.getString("appid"));
        assertEquals("1.0", device.getString("app_version"));
        assertTrue(device.has("mac") && device.has("ip_address") && device.has("timezone"));
    }

    @Test
    public void identifyUserSendsEventOnlyForUserWithId() throws Exception {
        AnalyticsHelper.identifyUser("ann@example.com", new Gson().fromJson("{\"id\": 1}", User.class));
        AnalyticsHelper.identifyUser("nobody@example.com", null);
        AnalyticsHelper.identifyUser("noid@example.com", new User());

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Apsalar");
        // Of the three calls, only the user with id 1 produces an event; the null user and the
        // user without an id produce none.
        assertEquals(1, events.size());
        // Both sides go through JSONObject and back to text, so the comparison does not depend on
        // the log's spacing.
        assertEquals(new JSONObject().put("email", "ann@example.com").put("userId", 1L).toString(),
                new JSONObject(events.get(0).msg.substring("user_identify ".length())).toString());
    }
}
