/*
 * With these two values, waiting USER_FACING (10) jobs run ahead of SYNC (1) ones.
 */
package com.veltaren.android.job;

/** Job priorities; the job queue runs a higher value first. */
public enum Priority {
    SYNC(1),
    USER_FACING(10);

    final int value;

    Priority(int value) {
        this.value = value;
    }
}
