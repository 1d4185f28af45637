/*
 * Row model for the vocabulary list: either a section header with a label or an item with its
 * alternate flag. `isSection` tells the two apart; headers have a null vocabulary and items a null
 * label.
 */
package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;

public final class VocabularyListEntry {

    private boolean alternate;

    private TrainerItem vocabulary;

    private boolean isSection;

    private String label;

    public VocabularyListEntry(String label) {
        // Maps "Ä", "Ö" and "Ü" to "A", "O" and "U", so such a header reads as the base letter. A
        // null label throws in the `switch`.
        switch (label) {
        case "Ä":
            this.label = "A";
            break;
        case "Ö":
            this.label = "O";
            break;
        case "Ü":
            this.label = "U";
            break;
        default:
            this.label = label;
        }
        isSection = true;
    }

    public VocabularyListEntry(TrainerItem vocabulary, boolean alternate) {
        this.alternate = alternate;
        this.vocabulary = vocabulary;
        isSection = false;
    }

    public TrainerItem getVocabulary() {
        return vocabulary;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSection() {
        return isSection;
    }

    public boolean isAlternate() {
        return alternate;
    }
}
