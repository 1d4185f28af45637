/*
 * Turns an Enter or D-pad center key press into a click on the email validation activity.
 */
package com.cydelix.mobile.android.screens;

import android.view.KeyEvent;
import android.view.View;

final class EmailValidationKeyListener
    implements android.view.View.OnKeyListener
{

    EmailValidationKeyListener(EmailValidationActivity emailvalidationactivity)
    {
        activity = emailvalidationactivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // 66 and 23 are KEYCODE_ENTER and KEYCODE_DPAD_CENTER. Only ACTION_DOWN (0) triggers, so
        // one press clicks once, and returning true consumes the event.
        if((i == 66 || i == 23) && keyevent.getAction() == 0)
        {
            activity.onClick(view);
            return true;
        } else
        {
            return false;
        }
    }

    final EmailValidationActivity activity;
}
