/*
 * Shows one view per stage of a word's prompt mode, repeating the whole stage list repeatCount
 * times and passing the round number to each view. The constructor splits the camel-case prompt
 * mode into parts. advance shows the parts in order, logging the started event on its first call,
 * and logs the finished event and calls finish2 once the parts run out. Parts whose stage text
 * matches no view are skipped.
 */
package com.cydelix.mobile.android.en.trainer.sequence2;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.factory.IndexedTrainerFactory;
import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This sequence is used for the word-building views, one per word.
 */
public final class WordSequence extends TrainerStep {
    private IndexedTrainerFactory viewFactory;
    private List<WordPart> parts;
    private TutorialPage word;
    private String wordText;
    private int repeatCount;

    private boolean firstRun = true;

    private int position = 0;

    public WordSequence(IndexedTrainerFactory viewFactory, TutorialPage word, int repeatCount, TrainerCallback listener) {
        super(listener);

        this.viewFactory = viewFactory;
        this.word = word;
        this.repeatCount = repeatCount;
        this.wordText = word.getPromptMode();

        // split the camel-case prompt mode into its stages, e.g. "SpeakWrite"
        String[] segments = word.getPromptMode().split("(?<=.)(?=\\p{Lu})");
        // The split cuts before each upper-case letter except at the first character. Both arrays
        // come from the same text, so every round repeats the same stage order. Example: with
        // "SpeakWrite" and repeatCount 2 the parts are Speak/0, Write/0, Speak/1, Write/1.
        String[] reverseSegments = wordText.split("(?<=.)(?=\\p{Lu})");

        // An empty prompt mode splits into one empty string and yields no parts, as does a
        // repeatCount of zero or less; advance then logs both events and finishes on its first
        // call.
        if (segments.length == 1 && segments[0].isEmpty()) {
            parts = new ArrayList<>();
        } else {
            parts = new ArrayList<>();
            for (int i = 0; i < repeatCount; i++) {
                for (String s : i == 0 ? segments : reverseSegments) {
                    parts.add(new WordPart(this, s, i));
                }
            }
        }
    }

    @Override
    public final void advance() {
        if (firstRun) {
            firstRun = false;
            // reported once for this word, not for every part
            reportSuccess(word.getId().intValue());
        } else {
            moveToNext();
        }

        if (hasNext()) {
            TrainerView view = null;
            WordPart part = parts.get(position);
            String stage = part.getText();
            int index = part.getIndex();

            // Stage texts are matched case-sensitively; any other text leaves view null and the
            // part is passed over.
            if (stage.equals("Speak") || stage.equals("Show")) {
                view = viewFactory.createCubeSpeakView(word, index);
            } else if (stage.equals("Click") || stage.equals("Memory")) {
                view = viewFactory.createMemoryView(word, index);
            } else if (stage.equals("Write")) {
                view = viewFactory.createCubeView(word, index);
            }

            if (view == null) {
                // ignore this item & do not report
                advance();
            } else {
                listener.show(view);
            }
        } else {
            reportFailure(word.getId().intValue());
            listener.finish2();
        }
    }

    @Override
    public final int getPosition() {
        return position;
    }

    @Override
    public final boolean hasNext() {
        return position < parts.size();
    }

    @Override
    public final void moveToNext() {
        position++;
    }
}
