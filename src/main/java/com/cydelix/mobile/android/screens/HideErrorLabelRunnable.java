/*
 * Hides a registration error label with GONE, freeing its layout space;
 * RegisterErrorDismissListener posts it 5000 ms after showing the error.
 */
package com.cydelix.mobile.android.screens;

import android.widget.TextView;

final class HideErrorLabelRunnable implements Runnable {

    HideErrorLabelRunnable(RegisterErrorDismissListener parent, TextView label) {
        this.parent = parent;
        this.label = label;
    }

    @Override
    public void run() {
        label.setVisibility(TextView.GONE);
    }

    final RegisterErrorDismissListener parent;
    final TextView label;
}
