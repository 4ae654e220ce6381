/*
 * Adds nothing to SaveCoursesBlock: run replaces the stored my courses, so it must run before the
 * page saves that follow.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

/** Replaces the stored my courses with the first pages; SavePageCoursesBlock adds the later ones. */
public class SaveCoursesAndPagesBlock extends SaveCoursesBlock {

	public SaveCoursesAndPagesBlock(UpdateMyCourses job, List<Course> courses) {
		super(job, courses);
	}
}
