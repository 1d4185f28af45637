/*
 * Image view that loads its picture asynchronously once it has been laid out, so the load can use
 * the view's size. Setting a local or remote id clears the current bitmap, records the id and
 * forces a layout pass. onLayout then stores the smaller of width and height and the id for the
 * current size mode, and starts a high-priority ImageLoadTask. Each task is kept in a shared
 * static list so cancelDownloads can cancel every task started.
 */
package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydelix.mobile.android.screens.ImageBlacklist;

import java.util.ArrayList;
import java.util.List;

public class MyImageView extends ImageView {
    int mode = LessonImageType.STANDARD;
    private int localSize;
    private int remoteSize;
    int measuredSize;
    int displaySize;

    // set when a new image has to be loaded on the next layout pass
    private boolean pendingUpdate = false;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setLocalImageId(final int id) {
        setImageBitmap(null);
        localSize = ImageBlacklist.filterImageId(id);
        pendingUpdate = true;
        requestLayout();
    }

    public final void setRemoteImageId(final int id) {
        setImageBitmap(null);
        // Remote ids are offset by 1,000,000,000; for example, id 42 is stored as 1,000,000,042.
        remoteSize = 1000 * 1000 * 1000 + id;
        pendingUpdate = true;
        requestLayout();
    }

    public final void setSizeMode(final int mode) {
        // Takes effect at the next load started from onLayout; no layout is requested here.
        this.mode = mode;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed ||  pendingUpdate) {
            pendingUpdate = false;

            measuredSize = Math.min(getWidth(), getHeight());
            displaySize = mode == LessonImageType.STANDARD ? localSize : remoteSize;

            ImageLoadTask task = new ImageLoadTask(this, (byte) 0);
            downloadTasks.add(task);
            AsyncTaskExecutor.executeHighPriority(task);
        }
    }

    public static void cancelDownloads() {
        new StringBuilder("cancelDownloadTasks ")
                .append(downloadTasks);

        for (AsyncTask<?, ?, ?> task : downloadTasks) {
            task.cancel(true);
        }
    }



    static List<AsyncTask> downloadTasks = new ArrayList<>();
}
