/*
 * Shows an article lecture as a TextView whose touch events, not clicks, go to
 * ArticleTouchListener, which is given this fragment.
 */
package com.veltaren.android.lecture;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import unnamed.ArticleTouchListener;

public class ArticleLectureFragment extends LectureFragment {

    @Override
    protected View createContentView(Context context) {
        TextView article = new TextView(context);
        article.setOnTouchListener(new ArticleTouchListener(this));
        return article;
    }
}
