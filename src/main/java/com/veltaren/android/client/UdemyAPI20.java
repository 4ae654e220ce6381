/*
 * Retrofit calls for the paged course lists: page and page_size choose which slice each call
 * returns, and the answer wraps that page's courses.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.MyCoursesRequest20;

import retrofit.http.GET;
import retrofit.http.Query;

public interface UdemyAPI20 {

    interface UdemyAPI20Client {
        @GET("/users/me/subscribed-courses")
        MyCoursesRequest20 getMyCourses(@Query("page") int page, @Query("page_size") int pageSize);

        @GET("/users/me/archived-courses")
        MyCoursesRequest20 getMyArchivedCourses(@Query("page") int page, @Query("page_size") int pageSize);
    }
}
