/*
 * Base for jobs whose work goes in onSafeRun, which onRun calls directly; the shorter constructor
 * means no delay.
 */
package com.veltaren.android.job;

public abstract class LifecycleBoundJob extends UdemyBaseJob {

    public LifecycleBoundJob(boolean requiresNetwork, String group, Priority priority) {
        super(requiresNetwork, group, priority, 0);
    }

    public LifecycleBoundJob(boolean requiresNetwork, String group, Priority priority, int delay) {
        super(requiresNetwork, group, priority, delay);
    }

    @Override
    public void onRun() {
        onSafeRun();
    }

    protected abstract void onSafeRun();
}
