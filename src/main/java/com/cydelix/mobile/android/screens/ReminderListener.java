/*
 * Stores the reminder checkbox state from SettingsFragment under "LocalNotificationsEnabled" in
 * the "userInfo" preferences, committing synchronously, and records a tracking event when
 * reminders are switched off.
 */
package com.cydelix.mobile.android.screens;

import android.widget.CompoundButton;

import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.model.UserPreferences;

final class ReminderListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment settingsFragment;

    ReminderListener(SettingsFragment settingsfragment) {
        settingsFragment = settingsfragment;

    }

    public final void onCheckedChanged(CompoundButton buttonview, boolean flag) {
        android.content.SharedPreferences.Editor editor = UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", 0).edit();
        editor.putBoolean("LocalNotificationsEnabled", flag);
        editor.commit();

        // Only switching off is tracked; switching on just writes the preference. This also runs
        // when refreshViews calls setChecked and the state changes.
        if(!flag){
            TrackerEvents.logLocalNotificationAction("mobile:local_notification:deactivated", 0);
        }
    }
}
