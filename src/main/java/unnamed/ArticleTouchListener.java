/*
 * Shows the article fragment's landscape lecture title when a touch ends, but only if the saved
 * lecture orientation is landscape and the action bar background is hidden.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.veltaren.android.lecture.ArticleLectureFragment;

public class ArticleTouchListener implements View.OnTouchListener {
	final ArticleLectureFragment fragment;
	public ArticleTouchListener(ArticleLectureFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
        // Only the lifting touch acts, so one tap fires this once.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            int lectureOrientation = fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.gameDevelopmentCrash.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT);
            if (lectureOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(fragment.mLectureActionBarBg.getVisibility()== View.GONE) {
                    fragment.showLandscapeLectureTitle();
                }
            }
        }
		// False leaves the touch unconsumed, so the view still handles it.
		return false;
	}
}
