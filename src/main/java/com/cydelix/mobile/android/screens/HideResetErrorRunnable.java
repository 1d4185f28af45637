/*
 * Hides the reset error label with GONE; ResetPasswordDismissListener posts it 5000 ms after
 * showing a reset failure.
 */
package com.cydelix.mobile.android.screens;

import android.widget.TextView;

final class HideResetErrorRunnable implements Runnable {

    HideResetErrorRunnable(ResetPasswordDismissListener parent, TextView label) {
        this.parent = parent;
        this.label = label;
    }

    @Override
    public void run() {
        label.setVisibility(TextView.GONE);
    }

    final ResetPasswordDismissListener parent;
    final TextView label;
}
