/*
 * Retrofit declarations of the main server calls. Methods that return a value block the calling
 * thread and throw RetrofitError on failure. getVisitHash takes a Callback, so it returns at once
 * and delivers its Visit later.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.dao.model.Visit;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedOutput;

public interface UdemyAPI {

    interface UdemyAPIClient {
        @GET("/users/me")
        User getCurrentUser();

        @GET("/fraud-users/{id}")
        User checkFraudUser(@Path("id") Long userId);

        @GET("/visits")
        void getVisitHash(@Query("utm_id") String utmId, @Query("utm_source") String utmSource, @Query("utm_term") String utmTerm,
                          @Query("utm_medium") String utmMedium, @Query("utm_matchtype") String utmMatchType,
                          @Query("utm_content") String utmContent, @Query("utm_name") String utmName, Callback<Visit> callback);

        @GET("/courses/{id}")
        Course getCourse(@Path("id") long courseId);

        /**
         * Sent as a form body; null fields, such as a missing coupon code or amount, are left out
         * of it.
         */
        @FormUrlEncoded
        @POST("/courses/{id}/enroll")
        Course enrollPaidCourse(@Path("id") long courseId, @Field("payment_token") String paymentToken, @Field("price_id") long priceId,
                                @Field("coupon_code") String couponCode, @Field("tracking_code") String trackingCode,
                                @Field("amount") Float amount, @Field("currency") String currency, @Field("country") String country,
                                @Field("channel") String channel);

        /**
         * The event name becomes the last path segment: device_registered posts to
         * /devices/device_registered.
         */
        @POST("/devices/{event}")
        Response sendDeviceParameters(@Path("event") String eventName, @Body TypedOutput device);
    }
}
