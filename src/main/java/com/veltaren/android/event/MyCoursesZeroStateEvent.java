package com.veltaren.android.event;

/** The user has no enrolled and no archived courses. */
public class MyCoursesZeroStateEvent {
}
