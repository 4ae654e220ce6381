/*
 * On a click in a video mashup lecture, shows the landscape lecture title when the saved
 * orientation is landscape and the action bar background is hidden, then shows the controller if
 * one is set.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoMashupLectureFragment;

public class VideoMashupClickListener implements View.OnClickListener {
	final VideoMashupLectureFragment fragment;
	public VideoMashupClickListener(VideoMashupLectureFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		// Portrait is the default when no orientation is saved.
		int lectureOrientation = fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.gameDevelopmentCrash.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT);
		if (lectureOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(fragment.mLectureActionBarBg.getVisibility()== View.GONE) {
				fragment.showLandscapeLectureTitle();
			}
		}
		if(fragment.controller != null) {
			fragment.controller.show();
		}
	}
}
