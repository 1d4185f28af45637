package com.cydelix.mobile.android.en.views;

import android.media.MediaRecorder;

import java.util.TimerTask;

final class AmplitudeTimerTask extends TimerTask {

    final AudioRecordBar owner;

    private AmplitudeTimerTask(AudioRecordBar owner) {
        this.owner = owner;
    }

    AmplitudeTimerTask(AudioRecordBar owner, byte unused) {
        this(owner);
    }

    @Override
    public void run() {

        // The UI thread may stop, release and null the recorder while this tick runs; the tick is
        // then skipped.
        final MediaRecorder recorder = owner.recorder;
        if (recorder == null)
            return;
        int amplitudeValue;
        try {
            amplitudeValue = recorder.getMaxAmplitude();
        } catch (IllegalStateException e) {
            return;
        }
        // Scales the raw value by 32767, the largest 16-bit sample, into 0 to 1. For example,
        // 16384 gives about 0.5.
        final float amplitude = (float)amplitudeValue / 32767;
        new StringBuilder("amplitude: ").append(amplitude);

        // The timer runs on its own thread, so the update is handed to owner.post.
        owner.post(new AmplitudeUpdateRunnable(this, amplitude));
    }
}
