/*
 * Enrolls the user in a paid course after a purchase and reports the outcome on the event bus. It
 * loads the stored course to derive the charged amount, currency and country, and sends them with
 * the payment token to the API. It then saves the returned course as owned, consumes the purchase
 * and always posts a CourseEnrollCompleteEvent. Dependencies are injected from the application's
 * object graph when the helper is constructed.
 */
package com.veltaren.android.helper;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class EnrollPaidCourseHelper {

    @Inject
    UdemyAPI.UdemyAPIClient apiClient;
    @Inject
    PaymentController paymentController;
    @Inject
    EventBus eventBus;
    @Inject
    CourseModel courseModel;
    @Inject
    UdemyApplication application;

    public EnrollPaidCourseHelper() {
        // The fields stay null until this injection runs, so nothing may use them before
        // construction finishes.
        UdemyApplication.getObjectGraph().inject(this);
    }

    public void enrollToCourse(String paymentId, String paymentToken, long courseId, long priceId, String couponCode, String trackingCode, String channel) {
        String errorMessage = "";
        Boolean enrolled = false;
        try {
            Course course = courseModel.load(courseId);
            String country = application.getStringFromSharedPref("com.veltaren.android.sa.gameDevelopmentCrash.country");
            // A blank stored country falls back to "US".
            if (StringUtils.isBlank(country))
                country = "US";

            String currency = "USD";
            if (StringUtils.isNotBlank(course.getLocalPriceCurrencyCode())) {
                currency = course.getLocalPriceCurrencyCode();
            }
            Float amount = 0.0f;
            if (course.getLocalPriceAmountMicros() != null) {
                // Prices are stored in micro units: 19990000 micros becomes 19.99. Without a local
                // price the amount stays 0.0 and the currency "USD".
                amount = course.getLocalPriceAmountMicros() / 1000000F;
            }

            Course updatedCourse = apiClient.enrollPaidCourse(courseId, paymentToken, priceId, couponCode, trackingCode, amount, currency, country, channel);
            updatedCourse.setIsMyCourse(true);
            courseModel.saveMyCourse(updatedCourse);
            if (updatedCourse != null) {
                paymentController.consume(paymentId, paymentToken);
            }
            // Only reached if every step above succeeded.
            enrolled = true;

        } catch (Throwable t) {
            L.e(t);
            errorMessage = t.getMessage();


        } finally {
            // Posted in finally so listeners always hear back. On failure enrolled is false and
            // errorMessage holds the exception's message, which may be null; on success it is
            // empty.
            eventBus.post(new CourseEnrollCompleteEvent(courseId, enrolled, errorMessage));
        }
    }

}
