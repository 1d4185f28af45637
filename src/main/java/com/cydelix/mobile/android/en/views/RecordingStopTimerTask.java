/*
 * When the timer fires, this task does not stop the recording on the timer thread. It posts a
 * RecordingStopRunnable through owner.post, which then calls stopRecording.
 */
package com.cydelix.mobile.android.en.views;

import java.util.TimerTask;

final class RecordingStopTimerTask extends TimerTask {

    final AudioRecordBar owner;

    private RecordingStopTimerTask(AudioRecordBar owner) {
        this.owner = owner;
    }

    RecordingStopTimerTask(AudioRecordBar owner, byte unused) {
        this(owner);
    }

    @Override
    public void run() {
        owner.post(new RecordingStopRunnable(this));
    }
}
