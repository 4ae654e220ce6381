/*
 * Runs EnrollPaidCourseHelper against ApiServer, first with a purchase both sides know as paid and
 * then with one neither knows. The test instance subscribes to the EventBus and keeps the
 * CourseEnrollCompleteEvent. Each case then checks that event, the form body the server logged,
 * the stored course's my-course flag and the billing record.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.helper.EnrollPaidCourseHelper;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import store.BillingService;

public class EnrollTest extends AppTest {
    /**
     * Read right after enrollToCourse with no await, so the test expects the event to be posted
     * before that call returns; the second enroll overwrites it.
     */
    private CourseEnrollCompleteEvent event;

    /**
     * EventBus finds this handler by its onEvent name once register(this) has run.
     */
    public void onEvent(CourseEnrollCompleteEvent event) {
        this.event = event;
    }

    @Test
    public void paidPurchaseEnrollsAndUnpaidIsRefused() {
        CourseModel courseModel = UdemyApplication.getObjectGraph().get(CourseModel.class);
        // Both courses are stored locally first, so load can later report whether each one became
        // the user's course.
        courseModel.saveMyCourse(new Gson().fromJson(server.courses.get("42"), Course.class));
        courseModel.saveMyCourse(new Gson().fromJson(server.courses.get("7"), Course.class));
        app.addToSharedPref(P + "country", "DE");
        UdemyAPIConstants.bearerToken = "token-ann";
        // Needed on both sides: ApiServer answers 200 to /enroll only for a token marked paid and
        // 402 otherwise, and the billing record is checked below for consumption.
        server.markPaid("paid-token");
        BillingService.recordPurchase("paid-token");
        EventBus.getDefault().register(this);
        try {
            // Course 42 with price id 3, coupon SPRING and tracking code trk. The expected body
            // adds amount 19.99 in EUR and country DE, none of which is passed here.
            new EnrollPaidCourseHelper().enrollToCourse("order-1", "paid-token", 42, 3, "SPRING", "trk", "android");
            assertTrue(event.enrolled);
            assertEquals(42, event.courseId);
            // A successful enroll reports an empty error message, not null.
            assertEquals("", event.errorMessage);
            assertTrue(requested("payment_token=paid-token&price_id=3&coupon_code=SPRING"
                    + "&tracking_code=trk&amount=19.99&currency=EUR&country=DE&channel=android"));
            assertTrue(courseModel.load(42).getIsMyCourse());
            // consume gives false because the record is already gone, so the helper used up the
            // purchase after the enroll succeeded.
            assertFalse(BillingService.consume("paid-token"));

            // Unpaid, with no local price and no country stored.
            app.removeFromSharedPref(P + "country");
            // Null coupon and tracking codes are left out of the body entirely. With no local
            // price, amount becomes 0.0 in USD, and with no stored country it becomes US.
            new EnrollPaidCourseHelper().enrollToCourse("order-2", "unpaid-token", 7, 3, null, null, "android");
            assertFalse(event.enrolled);
            // The token was never marked paid, so the server answers 402, and the error message
            // begins with that status.
            assertTrue(event.errorMessage.startsWith("402"));
            assertTrue(requested("payment_token=unpaid-token&price_id=3&amount=0.0&currency=USD&country=US"));
            assertFalse(courseModel.load(7).getIsMyCourse());
        } finally {
            // In finally so a failed assert does not leave this instance subscribed while later
            // tests run.
            EventBus.getDefault().unregister(this);
        }
    }
}
