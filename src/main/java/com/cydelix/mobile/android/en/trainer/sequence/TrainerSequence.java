/*
 * Splits a list of tutorial pages into steps and runs them in order. It acts as callback to each
 * step, passing trainers up and moving on when a step finishes. Each vocabulary page gets its own
 * word step, each vocabulary2 page a cube step, and each run of other pages a single group step.
 * Position marks the current step, and the outer listener hears finish2 only after the last step
 * ends.
 */
package com.cydelix.mobile.android.en.trainer.sequence;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;
import com.cydelix.mobile.android.en.trainer.sequence2.CubeSequence;
import com.cydelix.mobile.android.en.trainer.sequence2.ItemSequence;
import com.cydelix.mobile.android.en.trainer.sequence2.TrainerStep;
import com.cydelix.mobile.android.en.trainer.sequence2.WordSequence;
import com.cydelix.mobile.android.en.trainer.factory.IndexedTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.ModelTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.SpeakTrainerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TrainerSequence extends BaseStep implements TrainerCallback {
    private IndexedTrainerFactory indexedFactory;
    private ModelTrainerFactory modelFactory;
    private SpeakTrainerFactory speakFactory;

    private List<TutorialPage> models;
    private Map<Long, Integer> counts;
    private Map<Long, Integer> scores;

    private List<TrainerStep> steps;
    private int position = 0;

    public TrainerSequence(ModelTrainerFactory modelFactory, IndexedTrainerFactory indexedFactory, SpeakTrainerFactory speakFactory, List<TutorialPage> models, Map<Long, Integer> counts, Map<Long, Integer> recent, TrainerCallback listener) {
        super(listener);
        this.modelFactory = modelFactory;
        this.indexedFactory = indexedFactory;
        this.speakFactory = speakFactory;
        this.models = models;
        this.counts = counts;
        this.scores = recent;
        buildSteps();
    }

    private void buildSteps() {
        position = 0;
        steps = new ArrayList<>();
        // Consecutive non-vocabulary pages are collected into one group step.
        List<TutorialPage> group = new ArrayList<>();
        for (TutorialPage model : models) {
            if (model.getTrainerType().equals("vocabulary") || model.getTrainerType().equals("vocabulary2")) {
                // Flushes the pages gathered so far before a vocabulary page, which keeps page
                // order. Example: pages of type card, dialog, vocabulary, cube give steps
                // group(card, dialog), word, group(cube). Clearing does not affect the copy the
                // group step received.
                if (addGroupStep(group)) group.clear();
            }
            switch (model.getTrainerType()) {
                case "vocabulary":
                    // The recent map needs an entry for this page's id. Without one, unboxing
                    // throws.
                    WordSequence wordSequence = new WordSequence(indexedFactory, model, scores.get(model.getId()).intValue(), this);
                    steps.add(wordSequence);
                    break;
                case "vocabulary2":
                    CubeSequence cubeSequence = new CubeSequence(speakFactory, model, counts, this);
                    steps.add(cubeSequence);
                    break;
                default:
                    group.add(model);
                    continue;
            }
        }
        // Adds the trailing run of non-vocabulary pages, if there is one.
        addGroupStep(group);
    }

    /**
     * Returns whether a step was added, so the caller clears the group only in that case.
     */
    private boolean addGroupStep(List<TutorialPage> group) {
        if (!group.isEmpty()) {
            ItemSequence itemSequence = new ItemSequence(modelFactory, new ArrayList<>(group), this);
            steps.add(itemSequence);
            return true;
        }
        return false;
    }

    @Override
    public void advance() {
        // Also covers a page list that produced no steps, in which case the listener finishes at
        // once.
        if (position >= steps.size()) {
            listener.finish2();
        } else {
            TrainerStep step = steps.get(position);
            step.advance();
        }
    }

    @Override
    public void show(TrainerView trainer) {
        listener.show(trainer);
    }

    @Override
    public void finish2() {
        // Called by the current step when it ends. Example: with three steps and position 1,
        // position becomes 2 and that step starts.
        if (position < steps.size() - 1) {
            position++;
            advance();
        } else {
            listener.finish2();
        }
    }

    /**
     * Rebuilds the steps and skips counter trainers without showing them, using moveToNext step by
     * step. If counter exceeds what the steps hold, the steps are rebuilt again and position
     * restarts at 0.
     */
    public void seek(int counter) {
        buildSteps();
        int sum = 0;
        while (sum < counter) {
            if (position >= steps.size()) {
                buildSteps();
                break;
            }
            TrainerStep step = steps.get(position);
            // Each moveToNext counts as one skipped trainer, and an exhausted step moves the
            // position on. Example: counter 3 with two trainers left in step 0 gives two moves,
            // then position 1, then one more move.
            if (step.hasNext()) {
                step.moveToNext();
                sum++;
            } else {
                position++;
            }
        }
    }

    /**
     * Reaches only the current step objects. Seek rebuilds the steps as new objects, so call this
     * after seeking.
     */
    public void setLabels(String learning, String recognition) {
        for (TrainerStep step : steps) {
            step.setTexts(learning, recognition);
        }
    }

    public int sumCounts() {
        int sum = 0;
        // The bound is inclusive, so the current step's own position is added. Example: step
        // positions 4, 2 and 1 with position 1 give 6. At least one step must exist.
        for (int i = 0; i <= position; i++) {
            sum += steps.get(i).getPosition();
        }
        return sum;
    }

    @Override
    public String toString() {
        // Delegates to the list, so the result shows each step's own text form in order.
        return steps.toString();
    }
}
