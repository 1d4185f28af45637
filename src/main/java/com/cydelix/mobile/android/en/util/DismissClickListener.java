/*
 * Closes the dialog stored statically on ExternalStorageRemovedReceiver when a dialog button is
 * clicked.
 */
package com.cydelix.mobile.android.en.util;

import android.content.DialogInterface;

final class DismissClickListener
        implements DialogInterface.OnClickListener
{
final ExternalStorageRemovedReceiver owner;

DismissClickListener( ExternalStorageRemovedReceiver externalstorageremovedreceiver )
{
    owner = externalstorageremovedreceiver;
}

public final void onClick(DialogInterface dialoginterface, int i)
{
    // Dismisses the shared static dialog rather than the dialoginterface passed in, whichever
    // button was pressed.
    ExternalStorageRemovedReceiver.dialog.dismiss();
}
}
