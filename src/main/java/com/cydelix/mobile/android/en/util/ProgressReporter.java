package com.cydelix.mobile.android.en.util;

import java.io.IOException;

/**
 * Base for tasks that report progress and poll for cancellation through an optional listener.
 * Every report is a no-op without one.
 */
public abstract class ProgressReporter {
    private ProgressListener listener;

    /**
     *
     * Set a ProgressListener which will be used to report progress or cancel the task.
     *
     * @param listener the listener to set
     */
    public final void setListener(final ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the amount of data that was processed to the listener.
     *
     * @param bytesRead the bytes read
     */
    protected final void reportBytes(final long bytesRead) {
        if (listener != null) {
            listener.onProgressLong(bytesRead);
        }
    }

    /**
     * Reports progress to the listener.
     *
     * @param progress the new progress
     */
    protected final void reportProgress(final int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    protected final boolean shouldStop() {
        // Without a listener, this never asks the task to stop.
        return listener != null && listener.isCancelled2();
    }

    public abstract long computeSize() throws IOException;
}
