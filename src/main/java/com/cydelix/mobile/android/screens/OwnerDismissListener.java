package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

final class OwnerDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    OwnerDismissListener(SessionManager sessionmanager)
    {
        owner = sessionmanager;
    }

    /**
     * Any dismissal of the dialog, including cancel, schedules a session restart.
     */
    public final void onDismiss(DialogInterface dialoginterface)
    {
        owner.scheduleRestart();
    }

    final SessionManager owner;
}
