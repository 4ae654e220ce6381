/*
 * Runs GetFraudUserJob through the app's JobExecuter for user 2 and then user 1. It checks the
 * can-buy preference the job stores: false for the first user and true for the second. ApiServer
 * answers 200 for ids in its fraud list and 404 for the rest.
 */
package com.veltaren.android;

import static org.junit.Assert.assertFalse;

import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;

import org.junit.Test;

public class FraudTest extends AppTest {
    private static final String CAN_BUY = P + "can_buy_courses";

    @Test
    public void fraudUserCannotBuyAndOthersCan() throws Exception {
        JobExecuter jobExecuter = UdemyApplication.getObjectGraph().get(JobExecuter.class);

        jobExecuter.addJob(new GetFraudUserJob(2L));
        // Waits for the key to exist, because the default of true in the next check would fail
        // rather than wait.
        await(() -> prefs.contains(CAN_BUY));
        assertFalse(prefs.getBoolean(CAN_BUY, true));

        jobExecuter.addJob(new GetFraudUserJob(1L));
        // The default is false and user 2 already stored false, so this holds only once the job
        // for user 1 has written true.
        await(() -> prefs.getBoolean(CAN_BUY, false));
    }
}
