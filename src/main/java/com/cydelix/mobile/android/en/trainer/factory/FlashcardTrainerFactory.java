/*
 * Builds trainer views from stored trainer items, passing along the activity given at
 * construction. A whole list yields one flashcard view, and a single item yields either a cube
 * view or a word-order view. The model step uses this factory and chooses the method per item.
 */
package com.cydelix.mobile.android.en.trainer.factory;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.trainer.CubeTrainer;
import com.cydelix.mobile.android.en.trainer.FlashcardTrainer;
import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.WordOrderTrainer;

import java.util.List;

public final class FlashcardTrainerFactory
{
    private final CydelixTrainerActivity activity;

    public FlashcardTrainerFactory(CydelixTrainerActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The full list goes into a single view, so the caller shows it once rather than once per
     * item.
     */
    public final TrainerView createFlashcardView(List<TrainerItem> items)
    {
        return FlashcardTrainer.createFromItems(activity, items);
    }

    public final TrainerView createCubeView(TrainerItem item)
    {
        return CubeTrainer.createFillin(activity, item);
    }

    public final TrainerView createWordOrderView(TrainerItem item)
    {
        return WordOrderTrainer.createFromItem(activity, item);
    }
}
