/*
 * A job that needs the network and runs at SYNC priority. onRun fetches the course synchronously
 * and saves it under the shared database lock. A failed fetch throws out of onRun, is not retried,
 * and stores nothing.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;

import javax.inject.Inject;

/** Fetches one course from the server and stores it. */
public class GetCourse extends UdemyBaseJob {
    private final long courseId;
    @Inject
    transient UdemyAPI.UdemyAPIClient apiClient;
    @Inject
    transient CourseModel courseModel;

    public GetCourse(long id) {
        super(true, Priority.SYNC);
        courseId = id;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        Course course = apiClient.getCourse(courseId);
        runSyncDbBlock(() -> courseModel.saveMyCourse(course));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
