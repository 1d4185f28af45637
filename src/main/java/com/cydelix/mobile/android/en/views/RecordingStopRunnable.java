/*
 * Posted by RecordingStopTimerTask, it calls stopRecording on the owning AudioRecordBar when it
 * runs.
 */
package com.cydelix.mobile.android.en.views;

final class RecordingStopRunnable implements Runnable {
    final RecordingStopTimerTask task;

    RecordingStopRunnable(RecordingStopTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.stopRecording();
    }
}
