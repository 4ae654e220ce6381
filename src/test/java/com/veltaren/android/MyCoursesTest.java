/*
 * Runs UpdateMyCourses against the enrolled and archived id lists of ApiServer. It checks how many
 * courses the course table marks as the user's, and which EventBus events arrive. One test goes
 * through the JobExecuter with many pages and offline-ready ids. The other calls onRun directly on
 * the test thread for the zero state, the refresh timeout, an unknown token and an unreachable
 * server.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateMyCourses;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MyCoursesTest extends AppTest {
    /**
     * Each event is reduced to "success canceled size" or "zero". The list is synchronized because
     * the handlers can run on background threads while the test thread reads it.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    private CourseModel courseModel;

    @Before
    public void setUp() {
        courseModel = UdemyApplication.getObjectGraph().get(CourseModel.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(MyCoursesUpdatedEvent event) {
        events.add(event.success + " " + event.canceled + " " + event.size);
    }

    public void onEvent(MyCoursesZeroStateEvent event) {
        events.add("zero");
    }

    /**
     * Creates count courses with consecutive ids in the server's course map and returns the ids;
     * (100, 120) gives ids 100 through 219.
     */
    private static List<Long> serverCourses(long firstId, int count) {
        List<Long> ids = new ArrayList<>();
        for (long id = firstId; id < firstId + count; id++) {
            JsonObject course = new JsonObject();
            course.addProperty("id", id);
            course.addProperty("title", "Course " + id);
            server.courses.put(String.valueOf(id), course);
            ids.add(id);
        }
        return ids;
    }

    private int storedMyCourses() {
        // count(*) always yields exactly one row, so moveToFirst lands on it. try-with-resources
        // closes the cursor.
        try (Cursor c = courseModel.getReadableDatabase().rawQuery("SELECT count(*) FROM course WHERE is_my_course = 1", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static long requests(String prefix) {
        // Counts logged request lines that start with the prefix, such as "GET
        // /users/me/subscribed-courses", to tell whether a run fetched.
        return server.log.stream().filter(line -> line.startsWith(prefix)).count();
    }

    private static void run(UpdateMyCourses job) {
        // The job is built with new, so its injected fields are filled here before onRun. Running
        // on the test thread means all synchronous work is done when run returns.
        UdemyApplication.getObjectGraph().inject(job);
        job.onRun();
    }

    private static long pageLoaderThreads() {
        // Counts live threads with the default executor thread names ("pool-N-thread-M"); the test
        // compares the count with one taken before the job.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    @Test
    public void manyPagesAreLoadedInTheBackgroundAndOfflineCoursesFetched() throws Exception {
        // Taken before the job starts, so the last await checks that no page-loader thread
        // outlives its pages.
        long threads = pageLoaderThreads();
        // 120 enrolled plus 30 archived gives the 150 stored courses awaited below.
        server.enrolled = serverCourses(100, 120);
        server.archived = serverCourses(300, 30);
        // Ids 7 and 9 are expected to be fetched one by one, and the set is removed once they are
        // in.
        prefs.edit().putStringSet(P + "offline_ready", Set.of("7", "9")).commit();
        UdemyAPIConstants.bearerToken = "token-ann";

        UdemyApplication.getObjectGraph().get(JobExecuter.class).addJob(new UpdateMyCourses(true, false));

        // Waits for both all 150 rows and three events, since the rows and the events arrive from
        // different threads.
        await(() -> storedMyCourses() == 150 && events.size() == 3);
        // The first pages' event, then one a page as the pages come in, in any order.
        assertTrue(events.containsAll(List.of("true true 80", "true false 150")));
        // Course 200 sits at index 100 in the enrolled list, and its sort order is 100, so order
        // follows position in the server list counted from 0.
        assertEquals(Integer.valueOf(100), courseModel.load(200).getSortOrder());
        await(() -> courseModel.load(7) != null && courseModel.load(9) != null);
        // Course 9 is outside the generated ids, so its title comes from the data file through the
        // single-course fetch.
        assertEquals("Bread at Home", courseModel.load(9).getTitle());
        assertFalse(prefs.contains(P + "offline_ready"));
        // The page loaders' threads end once their pages are in.
        await(() -> pageLoaderThreads() == threads);
    }

    @Test
    public void zeroStateTimeoutUnknownTokenAndServerDown() {
        // Empty on both lists, so the account has no courses at all.
        server.enrolled = new ArrayList<>();
        server.archived = new ArrayList<>();
        UdemyAPIConstants.bearerToken = "token-ann";

        run(new UpdateMyCourses());
        // Only the zero-state event arrives, with no updated event alongside it.
        assertEquals(List.of("zero"), events);
        assertEquals(0, storedMyCourses());

        // Within the timeout and not forced: nothing is fetched.
        long fetched = requests("GET /users/me/subscribed-courses");
        // The default constructor does not force a refresh, and the earlier run is within the
        // timeout, so the request count stays the same.
        run(new UpdateMyCourses());
        assertEquals(fetched, requests("GET /users/me/subscribed-courses"));

        UdemyAPIConstants.bearerToken = "token-unknown";
        // Forced, with a token ApiServer maps to no user, so /users/me paths get 405. One fetch is
        // logged but no new event is posted.
        run(new UpdateMyCourses(true, false));
        assertEquals(fetched + 1, requests("GET /users/me/subscribed-courses"));
        assertEquals(1, events.size());

        String url = UdemyAPIConstants.apiUrl;
        // Nothing is expected to listen on loopback port 1, so the connection fails outright. The
        // URL is restored before the assert so a failure cannot leave later tests pointed there.
        UdemyAPIConstants.apiUrl = "http://127.0.0.1:1";
        run(new UpdateMyCourses(true, false));
        UdemyAPIConstants.apiUrl = url;
        // The unreachable server produces a failure event with canceled false and size -1, after
        // the earlier zero event.
        assertEquals(List.of("zero", "false false -1"), events);
    }
}
