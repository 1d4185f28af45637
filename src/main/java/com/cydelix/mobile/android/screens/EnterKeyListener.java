/*
 * Sends the activity's password reset request when Enter or the D-pad center key is pressed.
 */
package com.cydelix.mobile.android.screens;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {

    EnterKeyListener(CydelixResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 66 is the Enter key
        if ((keyCode == 66 || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.sendResetRequest();
            // Only the key-down consumes the event; the matching key-up and all other keys return
            // false and pass on to normal handling.
            return true;
        }

        return false;
    }

    final CydelixResetPasswordActivity activity;
}
