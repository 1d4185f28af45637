package com.cydelix.mobile.android.screens;

import android.widget.CompoundButton;

import com.cydelix.mobile.android.en.model.UserPreferences;

final class SoundFeedbackListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment settingsFragment;

    SoundFeedbackListener(SettingsFragment settingsfragment) {
        settingsFragment = settingsfragment;
    }

    public final void onCheckedChanged(CompoundButton buttonview, boolean flag) {
        android.content.SharedPreferences.Editor editor = UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", 0).edit();
        editor.putBoolean("SoundFeedbackEnabled", flag);
        // commit() blocks until the value is written, including the call that setChecked triggers
        // during refreshViews.
        editor.commit();
    }
}
