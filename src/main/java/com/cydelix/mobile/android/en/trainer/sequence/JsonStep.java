/*
 * Walks a JSON array of lessons, one per advance call. Each call reads the lesson's type, asks the
 * factory for the matching view and hands that view to the listener. Each further advance moves to
 * the next lesson, and once the array is exhausted the listener receives finish2 instead.
 */
package com.cydelix.mobile.android.en.trainer.sequence;

import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;
import com.cydelix.mobile.android.en.trainer.factory.JsonTrainerFactory;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.TrainerLesson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonStep extends BaseStep {
    private JsonTrainerFactory factory;
    private JSONArray items;
    /**
     * Next array slot to read. It only grows, so the lessons are not replayed.
     */
    private int index = 0;

    public JsonStep(JsonTrainerFactory factory, JSONArray items, TrainerCallback listener) {
        super(listener);
        this.factory = factory;
        this.items = items;
    }

    @Override
    public final void advance() {
        if (index < items.length()) {
            TrainerView trainer = null;

            JSONObject json;
            // A slot that is not an object is reported and replaced by an empty object, so the
            // walk continues instead of aborting.
            try {
                json = items.getJSONObject(index);
            } catch (JSONException e) {
                this.getClass().getSimpleName();
                ErrorReporter.report(e);
                json = new JSONObject();
            }

            // Type strings must match these exact lower-case values. Any other value leaves
            // trainer null.
            switch (new TrainerLesson(json).getTrainerType()) {
                case "memory":
                    trainer = factory.createMemoryView(json);
                    break;
                case "cube":
                    trainer = factory.createCubeView(json);
                    break;
                case "dialog":
                    trainer = factory.createDialogView(json);
                    break;
                case "card":
                    trainer = factory.createCardView(json);
                    break;
                case "wordorder":
                    trainer = factory.createWordOrderView(json);
                    break;
                case "dictate":
                    trainer = factory.createDictateView(json);
                    break;
                case "groupsort":
                    trainer = factory.createGroupSortView(json);
                    break;
                case "matching":
                    trainer = factory.createMatchingView(json);
                    break;
                case "textdictate":
                    trainer = factory.createTextDictateView(json);
                    break;
                case "conjugation":
                    trainer = factory.createConjugationView(json);
                    break;
                case "singlephrasetranslation":
                    trainer = factory.createSinglePhraseTranslationView(json);
                    break;
                case "sentencegap":
                    trainer = factory.createSentenceGapView(json);
            }

            // Incremented before showing or recursing, so the next call reads the following slot.
            // Example: with three items and index 1, this call handles item 1 and leaves index at
            // 2.
            ++this.index;
            // Unknown trainer types are skipped.
            if (trainer == null) {
                // Recursion continues until a known type is found or the array ends. For example,
                // two unrecognised items followed by a card show the card within one call.
                this.advance();
            } else {
                this.listener.show(trainer);
            }
        } else {
            // Reached at once for an empty array, and again on every call after the end.
            this.listener.finish2();
        }
    }
}
