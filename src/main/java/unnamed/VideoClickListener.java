/*
 * On a click in a video lecture, shows the landscape lecture title when the saved orientation is
 * landscape and the action bar background is hidden, then shows the controller.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoLectureFragment;

public class VideoClickListener implements View.OnClickListener {
	final VideoLectureFragment fragment;
	public VideoClickListener(VideoLectureFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		int lectureOrientation = fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.gameDevelopmentCrash.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT);
		if (lectureOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(fragment.mLectureActionBarBg.getVisibility()== View.GONE) {
				fragment.showLandscapeLectureTitle();
			}
		}
		// The controller is shown only when it is non-null, whatever the orientation.
		if(fragment.controller != null) {
			fragment.controller.show();
		}
	}
}
