/*
 * Checks how the app handles a visit at start-up. With no stored visit it asks /visits, sending
 * the stored utm values as the query. It then stores the returned visit, visitor and country,
 * hands both tokens to UdemyAPIRequestInterceptor, and removes the utm keys. With a visit already
 * stored, a start loads it, requests no new one, and later requests carry both tokens.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.helper.Constants;

import org.junit.Test;

public class VisitTest extends AppTest {

    @Test
    public void startWithoutVisitAsksServerForOneWithUtmValues() throws Exception {
        // The app's own start stored no visit, so it added SetupVisitJob: wait for its answer.
        await(() -> app.getStringFromSharedPref(P + "visit") != null);
        String firstVisit = app.getStringFromSharedPref(P + "visit");

        // A later start with no visit stored and two utm values.
        app.removeFromSharedPref(P + "visit");
        app.addToSharedPref("utm_source", "news");
        app.addToSharedPref("utm_medium", "mail");
        // Calling onCreate again acts as a fresh start on the same application object and
        // preferences.
        app.onCreate();
        // The log line puts a space right after the URI, so the trailing space rules out any
        // further query parameters after utm_medium.
        await(() -> requested("GET /visits?utm_source=news&utm_medium=mail "));
        await(() -> app.getStringFromSharedPref(P + "visit") != null);

        String visit = app.getStringFromSharedPref(P + "visit");
        String visitor = app.getStringFromSharedPref(P + "visitor");
        // ApiServer counts visits and builds the hash from that count, so a second request always
        // gets a different hash from the first.
        assertNotEquals(firstVisit, visit);
        // The visitor is the one sent in the X-Visitor-Token header if there was one, or else a
        // new one made by ApiServer.
        assertNotNull(visitor);
        assertEquals("DE", app.getStringFromSharedPref(P + "country"));
        assertEquals(visit, UdemyAPIRequestInterceptor.visitToken);
        assertEquals(visitor, UdemyAPIRequestInterceptor.visitorToken);
        assertTrue(prefs.getLong(P + "visit_refresh_timer", 0) > 0);
        // Every utm key is removed once the visit request has used it.
        for (String key : Constants.UTM_CONSTANTS_ARRAY) {
            assertFalse(prefs.contains(key));
        }

        // The next start loads the stored visit, asks for none, and sends it with its requests.
        UdemyAPIRequestInterceptor.visitToken = null;
        long visitRequests = server.log.stream().filter(line -> line.startsWith("GET /visits")).count();
        app.onCreate();
        assertEquals(visit, UdemyAPIRequestInterceptor.visitToken);
        // ApiServer logs the X-Visit-Token and X-Visitor-Token headers after the URI, so this line
        // shows both were sent with the device registration.
        await(() -> requested("POST /devices/device_registered " + visit + " " + visitor));
        // The count is unchanged, so this start asked for no visit.
        assertEquals(visitRequests, server.log.stream().filter(line -> line.startsWith("GET /visits")).count());
    }
}
