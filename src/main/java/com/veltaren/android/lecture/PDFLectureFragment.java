/*
 * Shows a PDF lecture as an ImageView page whose clicks go to PdfClickListener, which is given
 * this fragment.
 */
package com.veltaren.android.lecture;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import unnamed.PdfClickListener;

public class PDFLectureFragment extends LectureFragment {

    @Override
    protected View createContentView(Context context) {
        ImageView page = new ImageView(context);
        page.setOnClickListener(new PdfClickListener(this));
        return page;
    }
}
