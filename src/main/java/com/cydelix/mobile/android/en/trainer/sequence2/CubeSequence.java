/*
 * Steps through the views for one cube page in a fixed order: speak, memory, cube, and then a
 * sentence-gap view when the gap map gives this cube a count above zero. The caller drives it by
 * calling advance once per step. The first call shows the first stage, and each later call moves
 * one stage on. The call after the last stage logs the finished event and calls finish2 on the
 * listener. The started event is logged on the first call only, and both events are logged only
 * when setTexts has supplied both texts.
 */
package com.cydelix.mobile.android.en.trainer.sequence2;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.factory.SpeakTrainerFactory;
import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This sequence runs through the stages of a single cube item.
 */
public final class CubeSequence extends TrainerStep {
    private SpeakTrainerFactory viewFactory;
    private TutorialPage cube;
    private List<CubeStage> stages;

    /**
     * Index into stages of the view on screen; advance leaves it at 0 on its first call. Example:
     * with four stages, calls one to four show them and call five finishes.
     */
    private int position = 0;
    private boolean firstStep = true;

    public CubeSequence(SpeakTrainerFactory viewFactory, TutorialPage cube,
                        Map<Long, Integer> sentenceGaps, TrainerCallback listener) {
        super(listener);
        this.viewFactory = viewFactory;
        this.cube = cube;

        this.stages = new ArrayList<>(Arrays.asList(CubeStage.CUBE_SPEAK, CubeStage.MEMORY, CubeStage.CUBE));

        // The map must hold an entry for this cube's id, since the looked-up Integer is unboxed
        // for the comparison.
        if (sentenceGaps.get(cube.getId()) > 0) {
            this.stages.add(CubeStage.SENTENCE_GAP);
        }
    }

    @Override
    public final void advance() {
        if (firstStep) {
            firstStep = false;
            // reported once for this cube, not for every stage
            reportSuccess(cube.getId().intValue());
        } else {
            moveToNext();
        }

        if (hasNext()) {
            TrainerView view = null;
            CubeStage stage = stages.get(position);

            switch (stage) {
                case CUBE_SPEAK:
                    view = viewFactory.createCubeSpeakView(cube);
                    break;
                case MEMORY:
                    view = viewFactory.createMemoryView(cube);
                    break;
                case CUBE:
                    view = viewFactory.createCubeView(cube);
                    break;
                case SENTENCE_GAP:
                    view = viewFactory.createSentenceGapView(cube);
                    break;
            }

            listener.show(view);
        } else {
            reportFailure(cube.getId().intValue());
            listener.finish2();
        }
    }

    @Override
    public final int getPosition() {
        return position;
    }

    @Override
    public final boolean hasNext() {
        return position < stages.size();
    }

    @Override
    public final void moveToNext() {
        position++;
    }
}
