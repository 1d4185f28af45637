/*
 * Handles the Yes button of the logout dialog in SettingsFragment. It logs the session out through
 * SessionManager, then checks how the user signed in to decide whether the fragment's
 * googleApiClient must also be called.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

import com.cydelix.mobile.android.en.model.UserPreferences;

final class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;

    LogoutConfirmListener(SettingsFragment settingsfragment) {
        settingsFragment = settingsfragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        SessionManager.getInstance(settingsFragment.getActivity()).logout();
        // The default is an empty string, so a missing LoginType skips the Google+ branch instead
        // of failing; the match ignores case.
        String loginType = UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", 0).getString("LoginType", "");
        if (loginType.equalsIgnoreCase("Google+")) {
            settingsFragment.googleApiClient.e();
        }
    }
}
