/*
 * Keeps one flag per speak-mic hint, for the cube and for the dialog, in the "buttonBubble"
 * preferences. A flag reads true until its disable method writes false, and these methods offer no
 * way to turn it back on.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;

public final class SpeakMicPrefs {
    private static boolean shouldShowSpeakMic(Context context, String key) {
        return context.getSharedPreferences("buttonBubble", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    private static void disableAfterSuccess(Context context, String key) {
        // apply writes asynchronously, so a read made at once still sees the new value in memory.
        context.getSharedPreferences("buttonBubble", Context.MODE_PRIVATE).edit().putBoolean(key, false).apply();
    }

    public static boolean shouldShowCubeSpeakMic(Context context) {
        return shouldShowSpeakMic(context, "cubeSpeakMic");
    }

    public static void disableCubeSpeakMic(Context context) {
        disableAfterSuccess(context, "cubeSpeakMic");
    }

    public static boolean shouldShowDialogSpeakMic(Context context) {
        return shouldShowSpeakMic(context, "dialogSpeakMic");
    }

    public static void disableDialogSpeakMic(Context context) {
        disableAfterSuccess(context, "dialogSpeakMic");
    }
}
