package com.cydelix.mobile.android.screens;

import android.view.View;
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
     * Hides the error label with GONE, so it no longer takes layout space.
     */
    public final void run()
    {
        errorView.setVisibility(View.GONE);
    }
}
