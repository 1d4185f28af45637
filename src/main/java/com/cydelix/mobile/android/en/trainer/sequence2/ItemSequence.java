/*
 * Turns a list of tutorial pages into a sequence of trainer views, one per page, chosen by each
 * page's trainer type and, for comprehension pages, by its prompt mode. The constructor wraps each
 * page in a SequenceItem and inserts an extra matching step after every conjugation page. Each
 * advance call after the first reports the previously picked item finished and moves the index on.
 * It then shows the next item that yields a view and logs that item's started event after showing
 * it. When the items run out, it calls finish2 on the listener.
 */
package com.cydelix.mobile.android.en.trainer.sequence2;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.factory.ModelTrainerFactory;
import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sequence for the "normal" learning process. Will try to create views depending on {@link TutorialPage} types and
 * their prompt modes/types.
 */
public final class ItemSequence extends TrainerStep {
    private ModelTrainerFactory viewFactory;
    private List<SequenceItem> items;
    /**
     * Id of the item last picked, which the next advance reports finished before moving past it;
     * stays -1 until the first item is picked.
     */
    private int currentItemId = -1;

    private int index = 0;
    /**
     * True until the first advance, which shows the item at index 0 without reporting or moving
     * first.
     */
    private boolean first = true;

    public ItemSequence(ModelTrainerFactory viewFactory, List<TutorialPage> items, TrainerCallback listener) {
        super(listener);
        this.viewFactory = viewFactory;

        final List<SequenceItem> realList = new ArrayList<>();
        for (TutorialPage page : items) {
            realList.add(new SequenceItem(this, page, false));
        }

        this.items = insertMatchingSteps(realList);
    }

    @Override
    public final void advance() {
        // The loop repeats only through continue for counter items; every other path leaves it
        // with break.
        while (true) {
            if (first) {
                first = false;
            } else {
                reportFailure(currentItemId);
                moveToNext();
            }

            if (hasNext()) {
                TrainerView view = null;

                SequenceItem current = items.get(index);
                TutorialPage currentItem = current.getItem();

                currentItemId = current.getItem().getId().intValue();

                switch (currentItem.getTrainerType()) {
                    case "cube":
                        view = viewFactory.createCubeView(currentItem);
                        break;
                    case "dialog":
                        view = viewFactory.createDialogView(currentItem);
                        break;
                    case "card":
                        view = viewFactory.createCardView(currentItem);
                        break;
                    case "conjugation":
                        view = viewFactory.createConjugationView(currentItem);
                        break;
                    case "playback":
                        view = viewFactory.createPlaybackView(currentItem);
                        break;
                    case "writingexercise":
                        view = viewFactory.createWritingExerciseView(currentItem);
                        break;
                    case "counter":
                        // Counter pages get no view: continue restarts the loop, which reports
                        // this item finished, moves on and tries the next item, so no started
                        // event is logged for it.
                        continue;
                    case "memory":
                        view = viewFactory.createMemoryView(currentItem);
                        break;
                    case "wordorder":
                        view = viewFactory.createWordOrderView(currentItem);
                        break;
                    case "dictate":
                        view = viewFactory.createDictateView(currentItem);
                        break;
                    case "sortlist":
                        view = viewFactory.createSortListView(currentItem);
                        break;
                    case "groupsort":
                        view = viewFactory.createGroupSortView(currentItem);
                        break;
                    case "cubespeak":
                        view = viewFactory.createCubeSpeakView(currentItem);
                        break;
                    case "matching":
                        view = viewFactory.createMatchingView(currentItem, current.isExtra());
                        break;
                    case "singlephrasetranslation":
                        view = viewFactory.createSinglePhraseTranslationView(currentItem);
                        break;
                    // Comprehension pages need a prompt mode of AudioDialog or Text; any other
                    // mode leaves view null, so the page is skipped below.
                    case "comprehension":
                        if (currentItem.getPromptMode().compareTo("AudioDialog") == 0) {
                            view = viewFactory.createComprehensionAudioDialogView(currentItem);
                        } else if (currentItem.getPromptMode().compareTo("Text") == 0) {
                            view = viewFactory.createComprehensionTextView(currentItem);
                        }
                        break;
                    case "textdictate":
                        view = viewFactory.createTextDictateView(currentItem);
                        break;
                }

                // Types not listed in the switch also leave view null. The recursive call finds
                // first already false, so it reports this item finished and moves on before
                // picking the next one.
                if (view == null) {
                    // skip items without a view
                    advance();
                } else {
                    listener.show(view);
                    reportSuccess(currentItemId);
                }

                // don't fall through
                break;
            } else {
                listener.finish2();
                break;
            }
        }
    }

    @Override
    public final int getPosition() {
        return index;
    }

    @Override
    public final boolean hasNext() {
        return index < items.size();
    }

    @Override
    public final void moveToNext() {
        index++;
    }

    /**
     * Used to insert matching steps after conjugation steps.
     *
     * @param items the list to modify
     * @return the original list, with inserted matching steps
     */
    private List<SequenceItem> insertMatchingSteps(final List<SequenceItem> items) {
        for (int i = 0; i < items.size(); i++) {
            TutorialPage item = items.get(i).getItem();
            if (item.getTrainerType().equals("conjugation")) {
                TutorialPage dummy = new TutorialPage(item);
                dummy.setTrainerType("matching");
                items.add(i + 1, new SequenceItem(this, dummy, true));
            }
        }
        return items;
    }
}
