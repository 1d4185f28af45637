/*
 * Posted by AmplitudeTimerTask through the owner, it sets the audio button's fill level to the
 * sampled amplitude divided by 32767, so a raw value of 16384 gives about 0.5.
 */
package com.cydelix.mobile.android.en.views;

final class AmplitudeUpdateRunnable implements Runnable {
    final AmplitudeTimerTask task;
    final float amplitude;

    AmplitudeUpdateRunnable(AmplitudeTimerTask task, float amplitude) {
        this.task = task;
        this.amplitude = amplitude;
    }

    @Override
    public void run() {
        task.owner.audioButton.setFillLevel(amplitude);
    }
}
