/*
 * Refreshes the user's enrolled and archived course lists from the API and saves them locally.
 * onSafeRun fetches the first page of each list, numbers the courses, saves them and posts a
 * MyCoursesUpdatedEvent, or a zero-state event when both lists are empty. When more pages exist it
 * hands them to CoursePageLoader tasks on a four-thread pool, which add to the shared courses list
 * and post their own events. After a successful save, a separate thread queues a GetCourse job for
 * each id stored in the offline-ready preference.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest20;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import unnamed.SaveCoursesAndPagesBlock;
import unnamed.SaveCoursesBlock;
import unnamed.SavePageCoursesBlock;

public class UpdateMyCourses extends LifecycleBoundJob {
	/**
	 * SYNC for sync jobs and USER_FACING otherwise, matching what each constructor passes to the
	 * superclass.
	 */
	private final Priority priority;
	/**
	 * Transient, so if the job is serialized the flag is skipped and reads back as false.
	 */
	private transient boolean forceRefresh = false;
	public static final transient String KEY_PREFIX = "timeout_mycourses";
	@Inject
	transient UdemyAPI.UdemyAPIClient apiClient;
	@Inject
    transient UdemyAPI20.UdemyAPI20Client apiClient20;
	@Inject
	public transient CourseModel courseModel;
	@Inject
	transient EventBus eventBus;
	@Inject
	transient JobExecuter jobExecuter;
	@Inject
	transient UdemyApplication application;
    /**
     * Shared by the first-page save and every CoursePageLoader; the loaders change it only inside
     * synchronized (courses).
     */
    private transient List<Course> courses = new ArrayList<Course>();
	
	public UpdateMyCourses(boolean sync) {
		super(sync, "c", sync ? Priority.SYNC: Priority.USER_FACING);
		priority = sync ? Priority.SYNC: Priority.USER_FACING;
	}
	
    public UpdateMyCourses(boolean sync, int delay) {
        super(sync, "c", sync ? Priority.SYNC: Priority.USER_FACING, delay);
        priority = sync ? Priority.SYNC: Priority.USER_FACING;
    }
	
	public UpdateMyCourses() {
		this(false);
	}
	
	/**
	 * 
	 * @param force Force refresh my courses
	 * @param sync Run as a sync job
	 */
	public UpdateMyCourses(boolean force, boolean sync) {
		this(sync);
		// Set after this(sync) returns, so every other constructor leaves the flag false.
		forceRefresh = force;
	}
	
	public UpdateMyCourses(int delay) {
        this(false, delay);
    }

	@Override
	public void onAdded() {
	}
	
	/**
	 * Drains the offline-ready id set from preferences by queuing one GetCourse job per id, then
	 * clears the stored set.
	 */
	class OfflineReadyCoursesTask implements Runnable {

        private OfflineReadyCoursesTask() {
        }

        @Override
        public void run() {
            SharedPreferences savedPreferences = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            try {
                if (savedPreferences.contains("com.veltaren.android.sa.gameDevelopmentCrash.offline_ready")) {
                    Set<String> idsToScan = savedPreferences.getStringSet("com.veltaren.android.sa.gameDevelopmentCrash.offline_ready", null);
                    if (idsToScan != null && idsToScan.size() > 0) {
                        // Copied because a set returned by getStringSet must not be modified; the
                        // copy loses each id as it is queued.
                        idsToScan = new HashSet<String>(idsToScan);
                        Iterator<String> i = idsToScan.iterator();
                        while (i.hasNext()) {
                            String id = i.next();
                            // A non-numeric id throws NumberFormatException here; the catch then
                            // removes the whole preference, dropping ids not yet queued.
                            jobExecuter.addJob(new GetCourse(Long.valueOf(id)));
                            i.remove();
                        }
                        if (idsToScan.size() > 0) {
                            savedPreferences.edit().putStringSet("com.veltaren.android.sa.gameDevelopmentCrash.offline_ready", idsToScan).commit();
                        } else {
                            savedPreferences.edit().remove("com.veltaren.android.sa.gameDevelopmentCrash.offline_ready").commit();
                        }
                    } else {
                        // An empty stored set is removed as well.
                        savedPreferences.edit().remove("com.veltaren.android.sa.gameDevelopmentCrash.offline_ready").commit();
                    }
                }
            } catch (Throwable e) {
                L.e(e);
                savedPreferences.edit().remove("com.veltaren.android.sa.gameDevelopmentCrash.offline_ready").commit();
            }
        }

    }

	@Override
	protected void onSafeRun() {
        boolean canceled = false;
        int sizeToReturn = -1;
		try {
			long t1 = System.nanoTime();
			// Runs only with a non-blank bearer token and when
			// Utils.isJobTimeoutReached(KEY_PREFIX, 1) reports true or a refresh is forced;
			// otherwise nothing is fetched and no event is posted.
			if (!StringUtils.isBlank(UdemyAPIConstants.bearerToken) && (Utils.isJobTimeoutReached(KEY_PREFIX, 1) || forceRefresh)) {
			    MyCoursesRequest20 enrolledCourses = apiClient20.getMyCourses(1, 50);
			    MyCoursesRequest20 archivedCourses = apiClient20.getMyArchivedCourses(1, 50);
                int enrolledCount = enrolledCourses.getCount();
                int archivedCount = archivedCourses.getCount();

                // The caps match how far loopMyCourses pages: at most six pages of 50 enrolled
                // courses and two of 50 archived.
                if (enrolledCount > 300) {
                    enrolledCount = 300;
                }
                if (archivedCount > 100) {
                    archivedCount = 100;
                }

                final int totalSize = enrolledCount + archivedCount;

                L.d("totalSize: " + totalSize);

                List<Course> combinedCourses = enrolledCourses.getResults();
                // addAll appends to the enrolled result list itself, so enrolled courses come
                // first; e.g. 50 enrolled and 20 archived get sort orders 0-49 and 50-69.
                combinedCourses.addAll(archivedCourses.getResults());

                int sortOrder = 0;
                for (Course c : combinedCourses) {
                    c.setSortOrder(sortOrder++);
                }

                // Counts the courses actually returned on the first pages, not the reported
                // totals.
                sizeToReturn = combinedCourses.size();

				if (enrolledCount == 0 && archivedCount == 0) {
					eventBus.post(new MyCoursesZeroStateEvent());
				} else {
                    final long t2 = System.nanoTime();
                    L.d("PERF api call took %.4f ms", (t2 - t1) / 1000000.0);
                    //more pages remain: the update is reported as partial and the rest is loaded in the background

                    if (totalSize > combinedCourses.size()) {
                        // E.g. counts of 180 enrolled and 70 archived give totalSize 250 against
                        // 100 first-page courses, so this branch saves them and loads the
                        // remaining pages.
                        runSyncDbBlock(new SaveCoursesAndPagesBlock(this, combinedCourses));
                        courses.addAll(combinedCourses);

                        // Marks the posted event as a partial update.
                        canceled = true;

                        //Load the pages
                        loopMyCourses(enrolledCount, archivedCount, totalSize);
                    } else {
                        runSyncDbBlock(new SaveCoursesBlock(this, combinedCourses));
                    }
                    final long t3 = System.nanoTime();
                    L.d("PERF writing to disk took %.4f ms", (t3 - t2) / 1000000.0);

                    eventBus.post(new MyCoursesUpdatedEvent(true, canceled, sizeToReturn));
                    //Check if there's an item in offline ready prefs.
                    Thread courseFetchThread = new Thread(new OfflineReadyCoursesTask());
                    // Started only after a non-empty result was saved.
                    courseFetchThread.start();
				}
			}
		} catch (Throwable e) {
			L.e(e);
            // A failure matched by isNotAuth405Exception posts no event; any other failure reports
            // false with the partial flag and first-page size reached so far.
            if (!isNotAuth405Exception(e)) {
                eventBus.post(new MyCoursesUpdatedEvent(false, canceled, sizeToReturn));
            }
		}
	}
	
	public void loopMyCourses(long enrolledCount, long archivedCount, int totalSize) {
		// Returns without waiting: shutdown stops new submissions but lets queued loaders finish
		// on the pool's threads.
		ExecutorService threadPool = Executors.newFixedThreadPool(4);

		int page = 2; //load page 2
		int offset = 50;

		// With enrolledCount 180 this submits pages 2, 3 and 4 (offsets 50, 100, 150); the page
		// limit of 6 stops at 300 courses. The archived loop below submits at most page 2.
		while(offset < enrolledCount && page <= 6) {
			threadPool.submit(new CoursePageLoader(page, false, totalSize));
			offset += 50;
			page++;
		}

		page = 2; //load page 2 for archived
		offset = 50;

		while(offset < archivedCount && page <= 2){
			threadPool.submit(new CoursePageLoader(page, true, totalSize));
			offset += 50;
			page++;
		}
		threadPool.shutdown();
	}

	public class CoursePageLoader implements Runnable {
		int page;
		boolean archived = false;
		int totalSize = 0;

		private CoursePageLoader(int page, boolean archived, int totalSize){
			this.page = page;
			this.archived = archived;
			this.totalSize = totalSize;
		}

		@Override
		public void run() {
			try {
				MyCoursesRequest20 courseRequest = archived ?
						apiClient20.getMyArchivedCourses(page, 50) :
						apiClient20.getMyCourses(page, 50);

				List<Course> results = courseRequest.getResults();
				// Page 3 numbers its courses from 100, continuing after the 50 per earlier page.
				int sortOrder = (page - 1) * 50;

				for (Course c : results) {
					c.setSortOrder(sortOrder++);
				}

				if(results != null) {
					//several page loaders add to the shared course list
					synchronized (courses) {
						courses.addAll(results);
						UdemyBaseJob.runSyncDbBlock(new SavePageCoursesBlock(this, results));
						eventBus.post(new MyCoursesUpdatedEvent(true, false, courses.size()));
					}
				}
			} catch (Throwable e) {
				// A failed page is only logged; its courses are absent until the next refresh.
				L.e(e);
			}
		}

	}
	
	@Override
	protected void onCancel() {
		
	}

   @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Reruns on any throwable except one that isNotAuth405Exception matches.
        return !isNotAuth405Exception(throwable);
    }
}
