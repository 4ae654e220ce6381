/*
 * Immutable report of a my-courses update: whether it succeeded, whether more pages are pending,
 * and its size.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {
    public final boolean success;
    /** True while later pages are still loading. */
    public final boolean canceled;
    public final int size;

    public MyCoursesUpdatedEvent(boolean success, boolean canceled, int size) {
        this.success = success;
        this.canceled = canceled;
        this.size = size;
    }
}
