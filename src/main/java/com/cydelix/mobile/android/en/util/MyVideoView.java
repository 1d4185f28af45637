/*
 * Video view that sizes itself to fill the space it is given while keeping the video's aspect
 * ratio. Every prepared listener is wrapped so that the video's dimensions are stored and a layout
 * is requested first. Both constructors install the wrapper with no inner listener, so the size is
 * captured even when callers set none.
 */
package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOnPreparedListener(null);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnPreparedListener(null);
    }

    private int videoWidth;
    private int videoHeight;

    /**
     * The video's size is taken from the prepared player before the given listener, if any, runs.
     */
    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                videoWidth = player.getVideoWidth();
                videoHeight = player.getVideoHeight();
                requestLayout();
                if (listener != null) {
                    listener.onPrepared(player);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {
        int width = getDefaultSize(0, measureSpecWidth);
        int height = getDefaultSize(0, measureSpecHeight);

        if (videoWidth > 0 && videoHeight > 0) {
            // Example: a 1080x1920 space and a 1920x1080 video give 607 here, which is less than
            // 1920. Width then becomes 3413 and the video overflows sideways instead of leaving
            // bars.
            int adaptedHeight = videoHeight * width / videoWidth;
            if (adaptedHeight < height) {
                width = videoWidth * height / videoHeight;
            } else {
                height = adaptedHeight;
            }
        }

        setMeasuredDimension(width, height);
    }
}
