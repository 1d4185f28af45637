/*
 * Display modes; TutorialPage falls back to NONE for null or unrecognized names.
 */
package com.cydelix.mobile.android.en.daomodel;

public enum DisplayMode {
    HIDE,
    ICON,
    SHOW,
    NONE
}
