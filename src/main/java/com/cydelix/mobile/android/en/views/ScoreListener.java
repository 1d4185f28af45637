/*
 * Callback interface for correct picks, wrong picks and running score updates.
 */
package com.cydelix.mobile.android.en.views;

public interface ScoreListener
{
	void onCorrect(String id, String correctText);
	void onWrong(String id, String selectedText);
    void onScore(int score);
}
