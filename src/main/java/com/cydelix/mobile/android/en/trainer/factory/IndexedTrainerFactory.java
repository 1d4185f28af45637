/*
 * Builds trainer views for one position inside a tutorial page. Each method pairs the page and an
 * index with the activity fixed at construction, then forwards straight to a static constructor on
 * the chosen trainer class. How the index is used is decided there.
 */
package com.cydelix.mobile.android.en.trainer.factory;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.trainer.CubeSpeakTrainer;
import com.cydelix.mobile.android.en.trainer.CubeTrainer;
import com.cydelix.mobile.android.en.trainer.MemoryTrainer;
import com.cydelix.mobile.android.en.trainer.TrainerView;

public final class IndexedTrainerFactory {

    /**
     * Context handed to every view built here.
     */
    private final CydelixTrainerActivity activity;

    public IndexedTrainerFactory(CydelixTrainerActivity activity) {
        this.activity = activity;
    }

    public final TrainerView createCubeSpeakView(TutorialPage item, int index) {
        return CubeSpeakTrainer.createAt(activity, item, index);
    }

    public final TrainerView createMemoryView(TutorialPage item, int index) {
        return MemoryTrainer.createAt(activity, item, index);
    }

    public final TrainerView createCubeView(TutorialPage item, int index) {
        return CubeTrainer.createPuzzleHelperAt(activity, item, index);
    }
}
