/*
 * Background job that asks the API whether a user is flagged as fraudulent and stores the answer
 * in the "can buy courses" preference. A returned user whose id matches the job's id turns buying
 * off, and a 404 response turns it on. Every other outcome leaves the stored flag as it was.
 * Failures of the API call are caught inside onRun, so they never reach the job framework.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class GetFraudUserJob extends UdemyBaseJob {

    private Long userId;
    /**
     * The injected services are transient, so Java serialization skips them; only userId is kept.
     */
    @Inject
    transient UdemyAPI.UdemyAPIClient apiClient;
    @Inject
    transient UdemyApplication application;
    @Inject
    transient EventBus eventBus;

    public GetFraudUserJob(Long id) {
        super(true, Priority.USER_FACING);
        userId = id;
    }

    public GetFraudUserJob(Long id, int delay) {
        super(true, Priority.USER_FACING, delay);
        userId = id;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {

        SharedPreferences sp = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        try {
            User user = apiClient.checkFraudUser(userId);
            // if fraud user read success
            if (user != null && user.getId() == userId.longValue()) {
                sp.edit().putBoolean("com.veltaren.android.sa.gameDevelopmentCrash.can_buy_courses", false).commit();
            }
        } catch (Throwable e) {
            // 404 means this is not a fraud user
            if (e instanceof RetrofitError) {
                RetrofitError retrofitError = (RetrofitError) e;
                // A RetrofitError without an HTTP response, such as a network failure, has a null
                // getResponse and so changes nothing.
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 404) {
                    // not a fraud user
                    sp.edit().putBoolean("com.veltaren.android.sa.gameDevelopmentCrash.can_buy_courses", true).commit();
                }

            }
            // any other error leaves the flag unchanged
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Reruns on any throwable except one that isNotAuth405Exception matches.
        return !isNotAuth405Exception(throwable);
    }
}
