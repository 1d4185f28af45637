/*
 * Starts a normal login when Enter or the D-pad center key is pressed on the view this listener is
 * attached to. All other keys return false, so the view handles them as usual.
 */
package com.cydelix.mobile.android.screens;

import android.view.KeyEvent;
import android.view.View;

final class
// support code for binding keypress enter action to the login
CydelixLoginKeyListener implements android.view.View.OnKeyListener
{
	final CydelixLoginActivity activity;
        
	CydelixLoginKeyListener(CydelixLoginActivity a1)
	{
		super();
		activity = a1;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent keyEvent)
        {
    	    if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
            {
    	        // Only ACTION_DOWN triggers the login, so one press starts one login rather than
    	        // two. The matching key-up falls through and returns false.
    	        switch (keyEvent.getAction())
	        {
                    case KeyEvent.ACTION_DOWN:
                        activity.performLogin(LoginType.NORMAL);
                        return true;
                }
            }
            new StringBuilder("key pressed with code:").append(keyEvent.getKeyCode());
            return false;
        }
    
}
