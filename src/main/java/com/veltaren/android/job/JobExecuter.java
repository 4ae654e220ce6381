/*
 * Wraps one JobManager whose configured injector runs on each job as it is added, so job fields
 * are filled from the graph before the job runs. The graph must already exist, which
 * UdemyApplication.onCreate ensures.
 */
package com.veltaren.android.job;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

import com.veltaren.android.UdemyApplication;

/** Runs jobs on the job queue, injecting each from the object graph when it is added. */
public class JobExecuter {
    private final JobManager jobManager;

    public JobExecuter(Context context) {
        jobManager = new JobManager(context, new Configuration.Builder(context)
                .injector(job -> UdemyApplication.getObjectGraph().inject(job)).build());
    }

    public void addJob(Job job) {
        jobManager.addJob(job);
    }
}
