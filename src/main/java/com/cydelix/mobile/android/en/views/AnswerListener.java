/*
 * Receives answer events: TrainerItemView reports shown, checked and hinted learning texts.
 */
package com.cydelix.mobile.android.en.views;

public interface AnswerListener {
    void onAnswerShown(String learningText);

    void onAnswerChecked(String answer, String actual, boolean correct);

    void onAnswerHint(String learningText);
}
