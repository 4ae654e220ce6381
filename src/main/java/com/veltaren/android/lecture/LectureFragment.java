/*
 * Builds every lecture screen the same way: a vertical layout with a fixed-height dark title bar
 * on top and the subclass's content view filling the rest. The bar starts hidden when the saved
 * lecture orientation is landscape.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A lecture: a title bar over the content view, which reports taps to its listener. */
public abstract class LectureFragment extends Fragment {
    /**
     * Set in onCreateView, so showLandscapeLectureTitle must not run before the view exists.
     */
    public View mLectureActionBarBg;

    /** The lecture's content view, with its listener set. */
    protected abstract View createContentView(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        mLectureActionBarBg = new View(getActivity());
        mLectureActionBarBg.setBackgroundColor(Color.DKGRAY);
        // Read from the same "UserInfo" preferences file that UdemyApplication uses; with no saved
        // value it counts as portrait, which shows the bar.
        int orientation = getUserSharedPreferences().getInt("com.veltaren.android.sa.gameDevelopmentCrash.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT);
        mLectureActionBarBg.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        // Converts 48 dp to pixels: 96 px at density 2.0.
        layout.addView(mLectureActionBarBg, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
        // Height 0 with weight 1 gives the content all the space the bar leaves.
        layout.addView(createContentView(getActivity()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    public SharedPreferences getUserSharedPreferences() {
        return getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public void showLandscapeLectureTitle() {
        mLectureActionBarBg.setVisibility(View.VISIBLE);
    }
}
