package com.cydelix.mobile.android.en.trainer.sequence2;

/**
 * A word consist of multiple parts. Each of these parts needs to be handled differently depending on its purpose.
 */
final class WordPart {
    /**
     * text is one stage name split from the prompt mode. index is the zero-based pass it belongs
     * to.
     */
    final WordSequence sequence;
    private String text;
    private int index;

    WordPart(final WordSequence sequence, final String text, final int index) {
        this.sequence = sequence;
        this.text = text;
        this.index = index;
    }

    final String getText() {
        return text;
    }

    final int getIndex() {
        return index;
    }
}
