/*
 * Saves with replace off, so earlier pages keep their flag, and must run after the replacing save,
 * which would otherwise clear this page. The CourseModel comes from the graph and is the same
 * singleton the jobs get.
 */
package unnamed;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

/** Adds a later page to the stored my courses. */
public class SavePageCoursesBlock implements Runnable {
	final UpdateMyCourses.CoursePageLoader loader;
	final List<Course> courses;

	public SavePageCoursesBlock(UpdateMyCourses.CoursePageLoader loader, List<Course> courses) {
		this.loader = loader;
		this.courses = courses;
	}

	@Override
	public void run() {
		UdemyApplication.getObjectGraph().get(CourseModel.class).saveMyCourses(courses, false);
	}
}
