package com.cydelix.rate.library.dialog;

/**
 * How a RatingDialog was closed, as passed to RatingDialogListener.onDialogDismissed.
 */
public final class DialogResult {
    /** Closed without an answer to its last question (back key or outside touch). */
    public static final int DISMISSED = 0;
    /** Closed after the feedback or the rating question was answered. */
    public static final int ANSWERED = 1;

    private DialogResult() {
    }
}
