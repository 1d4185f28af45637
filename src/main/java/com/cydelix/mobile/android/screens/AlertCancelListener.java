/*
 * Handles the Cancel button of the language-change confirmation alert by restoring the list's
 * check mark to the row recorded when the dialog was built, then cancelling the alert.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnClickListener {
    final ReferenceLanguageDialog dialog;

    AlertCancelListener(ReferenceLanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog1, int id) {
        // checkedIndex is the row of the reference language found at creation, so the check drawn
        // by the user's tap is moved back to it.
        dialog.listView.setItemChecked(dialog.checkedIndex, true);
        dialog1.cancel();
    }
}
