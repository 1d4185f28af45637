package com.cydelix.mobile.android.screens;

import android.widget.TextView;

// hides the error label after a delay
final class HideLoginErrorRunnable implements Runnable
{
    final CydelixLoginDismissListener dismissListener;
    final TextView errorView;

    HideLoginErrorRunnable(CydelixLoginDismissListener lstnr, TextView tv)
    {
        dismissListener = lstnr;
        errorView = tv;
    }

    /**
     * Hides the error label with GONE (8), so it no longer takes layout space.
     */
    public final void run()
    {
        errorView.setVisibility(8);
    }
}
