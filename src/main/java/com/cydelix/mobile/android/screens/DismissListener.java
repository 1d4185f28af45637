/*
 * Handles the No button of the delete-data dialog in SettingsFragment: it only dismisses the
 * dialog, and the stored fragment is never read.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;


    DismissListener(SettingsFragment settingsfragment) {
        settingsFragment = settingsfragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
