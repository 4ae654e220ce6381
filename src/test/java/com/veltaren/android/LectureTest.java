/*
 * Adds each of the four lecture fragment types in turn to one MainActivity, under each stored
 * orientation preference. For each it checks that the title bar background starts hidden in
 * landscape and shown in portrait. It then checks that tapping the content shows the bar in
 * landscape only.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.android.lecture.ArticleLectureFragment;
import com.veltaren.android.lecture.LectureFragment;
import com.veltaren.android.lecture.PDFLectureFragment;
import com.veltaren.android.lecture.VideoLectureFragment;
import com.veltaren.android.lecture.VideoMashupLectureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LectureTest extends AppTest {

    @Test
    public void tapShowsTitleBarInLandscapeOnly() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int orientation : new int[]{Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT}) {
            boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            // commit writes synchronously, so the preference is stored before the fragment is
            // created and reads it.
            prefs.edit().putInt(P + "user.lecture_orientation", orientation).commit();
            for (LectureFragment fragment : new LectureFragment[]{new ArticleLectureFragment(), new PDFLectureFragment(),
                    new VideoLectureFragment(), new VideoMashupLectureFragment()}) {
                // commitNow creates the fragment's views immediately, so mLectureActionBarBg can
                // be checked on the next line.
                activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
                assertEquals(landscape ? View.GONE : View.VISIBLE, fragment.mLectureActionBarBg.getVisibility());

                // Hidden first, so VISIBLE after the tap can only come from the tap, in either
                // orientation.
                fragment.mLectureActionBarBg.setVisibility(View.GONE);
                // The second child of the fragment's root view is taken as the content area that
                // receives the tap.
                View content = ((ViewGroup) fragment.getView()).getChildAt(1);
                if (fragment instanceof ArticleLectureFragment) {
                    // The article lecture is driven by a raw ACTION_UP touch at (0,0) with zero
                    // times, not by performClick as the others are.
                    content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                } else {
                    content.performClick();
                }
                assertEquals(landscape ? View.VISIBLE : View.GONE, fragment.mLectureActionBarBg.getVisibility());
                // For the video lecture the tap must also show the playback controller, in both
                // orientations.
                if (fragment instanceof VideoLectureFragment) {
                    assertTrue(((VideoLectureFragment) fragment).controller.isShowing());
                }
            }
        }
    }
}
