/*
 * Callbacks for exercise progress percentages, selecting a tutorial within a course, and tutorial
 * actions that carry a sound file.
 */
package com.cydelix.mobile.android.en.views;

public interface TutorialActionListener {
    void onProgressUpdated(int exerciseIndex, int percentage);
    void onTutorialSelected(String tutorialUuid, String courseUuid);
    void onTutorialAction(String actionId, String soundFile);
}
