/*
 * Steps through a list of trainer items. In tutorial mode each advance call shows one view, and in
 * flashcard mode a single view covers the whole list. When nothing remains, the listener is told
 * the step has finished.
 */
package com.cydelix.mobile.android.en.trainer.sequence;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;
import com.cydelix.mobile.android.en.trainer.factory.FlashcardTrainerFactory;

import java.util.Iterator;
import java.util.List;

public final class ModelStep extends BaseStep {
    private FlashcardTrainerFactory factory;
    private List<TrainerItem> models;
    private Iterator<TrainerItem> iterator;
    private SequenceMode mode;

    public ModelStep(FlashcardTrainerFactory factory, List<TrainerItem> models, SequenceMode mode, TrainerCallback listener) {
        super(listener);
        this.factory = factory;
        this.models = models;
        // The iterator is made once from the list, so the list must not be structurally changed
        // between advance calls.
        this.iterator = models.iterator();
        this.mode = mode;
    }

    @Override
    public final void advance() {
        if (this.iterator.hasNext()) {
            TrainerItem model = iterator.next();
            TrainerView trainer;
            switch(this.mode) {
                case TUTORIAL:
                    boolean isSentence;
                    // An item counts as a sentence when its refresh value is 3 or it has several
                    // segments. Example: value 1 with one segment gives false, so the cube view is
                    // used.
                    if (model.getAddToRefresh().intValue() != 3 && !model.hasMultipleSegments()) {
                        isSentence = false;
                    } else {
                        isSentence = true;
                    }

                    trainer = isSentence ? factory.createWordOrderView(model) : factory.createCubeView(model);
                    this.listener.show(trainer);
                    break;
                case FLASHCARD:
                    trainer = factory.createFlashcardView(this.models);
                    this.listener.show(trainer);
                    // The flashcard trainer shows the whole list at once, so skip to the end.
                    this.iterator = this.models.listIterator(this.models.size());
                    break;
                default:
                    break;
            }

        } else {
            // In flashcard mode this is reached on the second call, because the iterator was moved
            // to the end after the first.
            this.listener.finish2();
        }
    }
}
