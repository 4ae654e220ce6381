/*
 * Shows the PDF fragment's landscape lecture title on a click when the saved lecture orientation
 * is landscape and the action bar background is hidden.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.PDFLectureFragment;

public class PdfClickListener implements View.OnClickListener {
	final PDFLectureFragment fragment;
	public PdfClickListener(PDFLectureFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		// With no saved orientation, portrait is assumed, so nothing happens.
		int lectureOrientation = fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.gameDevelopmentCrash.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT);
		if (lectureOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(fragment.mLectureActionBarBg.getVisibility()== View.GONE) {
				fragment.showLandscapeLectureTitle();
			}
		}
	}
}
