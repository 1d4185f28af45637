/*
 * Reads the owning AudioRecordBar recorder's max amplitude and drops the value; because each
 * getMaxAmplitude call reports the peak since the previous call, this restarts the measuring
 * window.
 */
package com.cydelix.mobile.android.en.views;

final class AmplitudeSamplerRunnable implements Runnable {
    final AudioRecordBar owner;

    AmplitudeSamplerRunnable(AudioRecordBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.recorder.getMaxAmplitude();
    }
}
