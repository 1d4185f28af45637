package com.cydelix.mobile.android.en.trainer.sequence2;

import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;
import com.cydelix.mobile.android.en.trainer.sequence.BaseStep;
import com.cydelix.mobile.android.en.analytics.TrackerEvents;

/**
 * Base for sequences that walk a list with their own cursor. Subclasses keep that cursor behind
 * hasNext, getPosition and moveToNext.
 */
public abstract class TrainerStep extends BaseStep {
    private String question;
    private String answer;

    protected TrainerStep(TrainerCallback listener) {
        super(listener);
    }

    public abstract boolean hasNext();
    public abstract int getPosition();
    public abstract void moveToNext();

    public final void setTexts(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    /**
     * Should be called by step when an item is shown.
     *
     * @param itemId the id of the item
     */
    protected final void reportSuccess(final int itemId) {
        // Nothing is tracked until setTexts has supplied both texts.
        if (question != null && answer != null) {
            TrackerEvents.logTrainerStarted(answer, question, itemId);
        }
    }

    /**
     * Should be called by step when it is finished with a certain item.
     *
     * @param itemId the id of the item
     */
    protected final void reportFailure(final int itemId) {
        // Like reportSuccess, this is a no-op while either text is null.
        if (question != null && answer != null) {
            TrackerEvents.logTrainerFinished(answer, question, itemId);
        }
    }
}
