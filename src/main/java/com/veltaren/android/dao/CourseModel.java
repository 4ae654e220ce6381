/*
 * Keeps courses in one SQLite table in courses.db. load reads one row into a Course, and
 * saveMyCourse writes only the fields a Course carries, updating the row or inserting it when
 * absent. saveMyCourses runs a batch of those saves in one transaction, optionally after clearing
 * every row's my-course flag.
 */
package com.veltaren.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltaren.android.dao.model.Course;

import java.util.List;

/** SQLite store of courses. */
public class CourseModel extends SQLiteOpenHelper {

    public CourseModel(Context context) {
        // The database file is opened lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, "courses.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The nullable price and order columns load as null fields, and is_my_course defaults to
        // 0, so a row inserted without the flag counts as not mine.
        db.execSQL("CREATE TABLE course (id INTEGER PRIMARY KEY, title TEXT, local_price_currency_code TEXT,"
                + " local_price_amount_micros INTEGER, is_my_course INTEGER NOT NULL DEFAULT 0, sort_order INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored course, or null. */
    public Course load(long id) {
        // try-with-resources closes the cursor on every path, including the early null return.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT title, local_price_currency_code, local_price_amount_micros,"
                + " is_my_course, sort_order FROM course WHERE id = ?", new String[]{String.valueOf(id)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            Course course = new Course();
            course.setId(id);
            course.setTitle(c.getString(0));
            course.setLocalPriceCurrencyCode(c.getString(1));
            course.setLocalPriceAmountMicros(c.isNull(2) ? null : c.getLong(2));
            // Only a stored 1 reads as mine.
            course.setIsMyCourse(c.getInt(3) == 1);
            course.setSortOrder(c.isNull(4) ? null : c.getInt(4));
            return course;
        }
    }

    /** Stores the course; fields it doesn't carry (null) keep their stored values. */
    public void saveMyCourse(Course course) {
        ContentValues values = new ContentValues();
        values.put("id", course.getId());
        if (course.getTitle() != null) {
            values.put("title", course.getTitle());
        }
        if (course.getLocalPriceCurrencyCode() != null) {
            values.put("local_price_currency_code", course.getLocalPriceCurrencyCode());
        }
        if (course.getLocalPriceAmountMicros() != null) {
            values.put("local_price_amount_micros", course.getLocalPriceAmountMicros());
        }
        if (course.getIsMyCourse() != null) {
            values.put("is_my_course", course.getIsMyCourse());
        }
        if (course.getSortOrder() != null) {
            values.put("sort_order", course.getSortOrder());
        }
        SQLiteDatabase db = getWritableDatabase();
        // An update that finds no row with this id affects 0 rows, and the insert then runs,
        // giving left-out columns NULL, or 0 for is_my_course. Saving id 5 with only a title over
        // an existing row changes the title and keeps its price and order.
        if (db.update("course", values, "id = ?", new String[]{String.valueOf(course.getId())}) == 0) {
            db.insert("course", null, values);
        }
    }

    /** Stores the courses as my courses; with replace, the courses stored as mine before stop being so. */
    public void saveMyCourses(List<Course> courses, boolean replace) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (replace) {
                // After this clearing, any stored course missing from the new list ends up not
                // mine. If a save throws, the transaction rolls the clearing back and the earlier
                // list stays.
                db.execSQL("UPDATE course SET is_my_course = 0");
            }
            for (Course course : courses) {
                // This also sets the flag on the caller's Course objects.
                course.setIsMyCourse(true);
                saveMyCourse(course);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
