/*
 * Exercise kinds a page can use; NONE is TutorialPage's fallback for unrecognized names.
 */
package com.cydelix.mobile.android.en.daomodel;

public enum ExerciseType {
    CHOICEBUTTONS,
    DICTATEFILLIN,
    FILLIN,
    PUZZLEHELPER,
    SPEAK,
    WORDORDER,
    NONE
}
