/*
 * Sets the given label to GONE, so it disappears and no longer takes layout space, when the
 * runnable is run or posted.
 */
package com.cydelix.mobile.android.screens;

import android.widget.TextView;

final class HideViewRunnable implements Runnable {

    HideViewRunnable(CydelixRegisterActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void run() {
        label.setVisibility(TextView.GONE);
    }

    final TextView label;
    final CydelixRegisterActivity activity;
}
