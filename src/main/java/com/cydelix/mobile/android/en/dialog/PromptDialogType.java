package com.cydelix.mobile.android.en.dialog;

/**
 * When a PromptDialog is shown.
 */
public enum PromptDialogType {
    AFTER_SYNC
}
