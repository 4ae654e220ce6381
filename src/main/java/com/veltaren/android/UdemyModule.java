/*
 * Dagger module that wires the app. It hands out the application and one RestAdapter, whose
 * endpoint and interceptor both API clients share, plus the two clients built from it and the
 * default EventBus. It also supplies single instances of CourseModel, PaymentController and
 * JobExecuter. ObjectGraph.inject works only for the classes listed in injects, so a newly
 * injected class must be added there.
 */
package com.veltaren.android;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.helper.EnrollPaidCourseHelper;
import com.veltaren.android.job.GetCourse;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;
import com.veltaren.android.job.UpdateMyCourses;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import unnamed.SessionRestoreTask;

/**
 * library = true stops Dagger from rejecting providers that no listed class uses.
 */
@Module(injects = {UdemyApplication.class, SessionRestoreTask.class, EnrollPaidCourseHelper.class, GetFraudUserJob.class,
        SetupVisitJob.class, UpdateMyCourses.class, GetCourse.class, CourseModel.class, JobExecuter.class}, library = true)
public class UdemyModule {
    private final UdemyApplication application;

    public UdemyModule(UdemyApplication application) {
        this.application = application;
    }

    @Provides
    UdemyApplication provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    RestAdapter provideRestAdapter() {
        // The address is read at each request, so a changed setting takes effect at once.
        return new RestAdapter.Builder().setEndpoint(new Endpoint() {
            @Override
            public String getUrl() {
                return UdemyAPIConstants.apiUrl;
            }

            @Override
            public String getName() {
                return "api";
            }
        }).setRequestInterceptor(new UdemyAPIRequestInterceptor()).build();
    }

    @Provides
    @Singleton
    UdemyAPI.UdemyAPIClient provideApiClient(RestAdapter restAdapter) {
        return restAdapter.create(UdemyAPI.UdemyAPIClient.class);
    }

    @Provides
    @Singleton
    UdemyAPI20.UdemyAPI20Client provideApiClient20(RestAdapter restAdapter) {
        return restAdapter.create(UdemyAPI20.UdemyAPI20Client.class);
    }

    @Provides
    EventBus provideEventBus() {
        // This binding is not a singleton, but getDefault always returns the same process-wide
        // bus.
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    CourseModel provideCourseModel() {
        // One helper for the process means one database connection that every job writes through.
        return new CourseModel(application);
    }

    @Provides
    @Singleton
    PaymentController providePaymentController() {
        return new PaymentController();
    }

    @Provides
    @Singleton
    JobExecuter provideJobExecuter() {
        // As a singleton, it puts every job added anywhere into the same queue.
        return new JobExecuter(application);
    }
}
