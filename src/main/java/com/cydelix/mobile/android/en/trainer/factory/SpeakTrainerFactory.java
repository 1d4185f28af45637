/*
 * Builds the trainer views for vocabulary2 pages, since the trainer sequence hands this factory to
 * the cube step it makes for each such page. Each method passes a whole tutorial page and the
 * stored activity to a static constructor on one trainer class. Unlike the indexed factory, it
 * takes no position.
 */
package com.cydelix.mobile.android.en.trainer.factory;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.trainer.CubeSpeakTrainer;
import com.cydelix.mobile.android.en.trainer.CubeTrainer;
import com.cydelix.mobile.android.en.trainer.MemoryTrainer;
import com.cydelix.mobile.android.en.trainer.SentenceGapTrainer;
import com.cydelix.mobile.android.en.trainer.TrainerView;

public final class SpeakTrainerFactory {

    private final CydelixTrainerActivity activity;

    public SpeakTrainerFactory(final CydelixTrainerActivity activity) {
        this.activity = activity;
    }

    public final TrainerView createCubeSpeakView(TutorialPage item) {
        return CubeSpeakTrainer.open(activity, item);
    }

    public final TrainerView createCubeView(TutorialPage item) {
        return CubeTrainer.createPuzzleHelper(activity, item);
    }

    public final TrainerView createMemoryView(final TutorialPage item) {
        return MemoryTrainer.createForVocabulary(activity, item);
    }

    public final TrainerView createSentenceGapView(final TutorialPage item) {
        return SentenceGapTrainer.createFromModel(activity, item);
    }
}
