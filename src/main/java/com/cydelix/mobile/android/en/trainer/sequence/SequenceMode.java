/*
 * Chooses how the model step turns its items into views.
 */
package com.cydelix.mobile.android.en.trainer.sequence;

public enum SequenceMode {
    TUTORIAL, FLASHCARD
}
