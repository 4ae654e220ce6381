/*
 * UdemyApplication.onCreate loads the static tokens from preferences, and the interceptor reads
 * them fresh on each request. A token changed at runtime therefore applies to the next call, and a
 * null one is simply left out.
 */
package com.veltaren.android.client.helper;

import retrofit.RequestInterceptor;

/** Sends the bearer token and the visit and visitor tokens with every request. */
public class UdemyAPIRequestInterceptor implements RequestInterceptor {
    public static String visitToken;
    public static String visitorToken;
    public static long visitLastRefreshTime;

    @Override
    public void intercept(RequestFacade request) {
        if (UdemyAPIConstants.bearerToken != null) {
            request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
        }
        if (visitToken != null) {
            request.addHeader("X-Visit-Token", visitToken);
        }
        if (visitorToken != null) {
            request.addHeader("X-Visitor-Token", visitorToken);
        }
    }
}
