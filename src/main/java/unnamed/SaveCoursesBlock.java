/*
 * A database block that saves the list with replace set, through the job's injected courseModel,
 * so the job must have been injected first.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

/** Replaces the stored my courses with the list. */
public class SaveCoursesBlock implements Runnable {
	final UpdateMyCourses job;
	final List<Course> courses;

	public SaveCoursesBlock(UpdateMyCourses job, List<Course> courses) {
		this.job = job;
		this.courses = courses;
	}

	@Override
	public void run() {
		job.courseModel.saveMyCourses(courses, true);
	}
}
