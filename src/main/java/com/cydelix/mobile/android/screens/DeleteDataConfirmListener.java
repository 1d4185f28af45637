/*
 * Handles the Yes button of the delete-downloaded-data dialog that SettingsFragment builds. It
 * clears the media caches, removes every key in the "packageStates" preferences file, and then
 * shows a long toast confirming the deletion.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.id.R;

final class DeleteDataConfirmListener implements android.content.DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;

    DeleteDataConfirmListener(SettingsFragment settingsfragment) {
        settingsFragment = settingsfragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        DeviceUtilKt.clearMediaCaches();
        android.content.SharedPreferences.Editor editor = UserPreferences.getInstance().appContext.getSharedPreferences("packageStates", 0).edit();
        editor.clear();
        // commit() writes synchronously, so the cleared file is already on disk before the toast
        // appears.
        editor.commit();


        // Done Alert
        Toast.makeText(settingsFragment.getActivity(),
                R.string.delete_downloaded_data_alert_text, Toast.LENGTH_LONG)
                .show();
    }
}
