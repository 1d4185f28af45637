package com.cydelix.mobile.android.screens;

import android.view.View;
import android.widget.TextView;

final class HideErrorRunnable
    implements Runnable
{

    HideErrorRunnable(EmailValidationTask emailvalidationtask, TextView textview)
    {
        task = emailvalidationtask;
        view = textview;
    }

    public final void run()
    {
        // GONE rather than invisible, so the label stops taking layout space.
        view.setVisibility(View.GONE);
    }

    final TextView view;
    final EmailValidationTask task;
}
