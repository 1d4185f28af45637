package com.cydelix.rate.library.dialog;

/**
 * Answers given in a RatingDialog. The first question is whether the user likes the app; a "no"
 * leads to the feedback question, a "yes" to the rating question.
 */
public interface RatingDialogListener {
    void onDialogDismissed(int dialogResult);

    void onDoesNotLike();

    void onLikes();

    void onFeedbackDenied();

    void onFeedbackAccepted();

    void onRatingDenied();

    void onRatingAccepted();
}
