/*
 * Base for the app's jobs. The constructors turn network need, optional group, priority and delay
 * into the job queue's Params. Static helpers recognise a 405 error and run database work one
 * block at a time across jobs.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import retrofit.RetrofitError;

/** Base of the app's jobs; none is persisted. */
public abstract class UdemyBaseJob extends Job {
    private static final Object DB_LOCK = new Object();

    public UdemyBaseJob(boolean requiresNetwork, Priority priority) {
        // A null group leaves the job in no group.
        this(requiresNetwork, null, priority, 0);
    }

    public UdemyBaseJob(boolean requiresNetwork, Priority priority, int delay) {
        this(requiresNetwork, null, priority, delay);
    }

    UdemyBaseJob(boolean requiresNetwork, String group, Priority priority, int delay) {
        super(new Params(priority.value).setRequiresNetwork(requiresNetwork).groupBy(group).delayInMs(delay));
    }

    /** True for a RetrofitError with HTTP 405, the server's answer to a token it doesn't know. */
    public static boolean isNotAuth405Exception(Throwable t) {
        // The null check makes errors with no response, such as network failures, count as false.
        return t instanceof RetrofitError && ((RetrofitError) t).getResponse() != null
                && ((RetrofitError) t).getResponse().getStatus() == 405;
    }

    /** Runs database blocks one at a time. */
    public static void runSyncDbBlock(Runnable block) {
        // One static lock covers all jobs, so no two blocks run together; writes made outside this
        // method are not ordered by it.
        synchronized (DB_LOCK) {
            block.run();
        }
    }
}
