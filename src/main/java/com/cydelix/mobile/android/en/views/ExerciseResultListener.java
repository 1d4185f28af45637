/*
 * Callback interface for exercise outcomes: scored answers, shown hints and completion.
 */
package com.cydelix.mobile.android.en.views;

public interface ExerciseResultListener
{
	void onAnswer(int additionalScore, int askerId, String question, String answer);
	void onHint(String question, String solution);
	void onDone();
}
