/*
 * Shows a video lecture in a VideoView with a media controller anchored to it. The controller
 * stays in a public field, and createClickListener lets subclasses choose the click handler.
 */
package com.veltaren.android.lecture;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.VideoClickListener;

public class VideoLectureFragment extends LectureFragment {
    public MediaController controller;

    @Override
    protected View createContentView(Context context) {
        VideoView video = new VideoView(context);
        controller = new MediaController(context);
        controller.setAnchorView(video);
        controller.setMediaPlayer(video);
        video.setMediaController(controller);
        // The hook is called during view creation, so a subclass override applies to every new
        // view.
        video.setOnClickListener(createClickListener());
        return video;
    }

    protected View.OnClickListener createClickListener() {
        return new VideoClickListener(this);
    }
}
