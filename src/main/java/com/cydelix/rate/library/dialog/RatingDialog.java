/*
 * The dialog moves through two questions by swapping the text of one TextView and keeping the
 * shown string resource in questionText as its state. onClick reads that state to tell which
 * question a yes or no answers, and reports the answer to the listener. onDismiss then reports
 * whether the second question was answered. onClick calls the listener without a null check, so
 * setListener must be called before a button can be pressed.
 */
package com.cydelix.rate.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cydelix.mobile.android.id.R;

/**
 * Asks whether the user likes the app, then asks for feedback (does not like) or for a store
 * rating (likes). Every answer goes to the listener; closing it with the last question unanswered
 * reports DialogResult.DISMISSED.
 */
public class RatingDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final TextView question;
    private RatingDialogListener listener;
    /**
     * Resource ids are compared by value, so this field is the only record of which question is
     * showing: the like question, then the feedback or the rating question.
     */
    private int questionText = R.string.rating_dialog_like_question;
    /**
     * Set only by a click on the second question, so closing right after the first answer still
     * reports DISMISSED.
     */
    private boolean answered;

    public RatingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rating_dialog);
        question = (TextView) findViewById(R.id.rating_dialog_question);
        question.setText(questionText);
        findViewById(R.id.rating_dialog_yes_button).setOnClickListener(this);
        findViewById(R.id.rating_dialog_no_button).setOnClickListener(this);
        // The dialog listens to its own dismissal so that any way of closing it reaches onDismiss.
        setOnDismissListener(this);
    }

    public void setListener(RatingDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the yes button counts as a no.
        boolean yes = view.getId() == R.id.rating_dialog_yes_button;
        if (questionText == R.string.rating_dialog_like_question) {
            // A no to the first question gives the feedback question, a yes gives the rating
            // question; the listener hears of the first answer at once.
            questionText = yes ? R.string.rating_dialog_rating_question : R.string.rating_dialog_feedback_question;
            question.setText(questionText);
            if (yes) {
                listener.onLikes();
            } else {
                listener.onDoesNotLike();
            }
        } else if (questionText == R.string.rating_dialog_feedback_question) {
            answered = true;
            if (yes) {
                listener.onFeedbackAccepted();
            } else {
                listener.onFeedbackDenied();
            }
        } else {
            answered = true;
            if (yes) {
                listener.onRatingAccepted();
            } else {
                listener.onRatingDenied();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Without setListener the dismissal is not reported anywhere.
        if (listener != null) {
            listener.onDialogDismissed(answered ? DialogResult.ANSWERED : DialogResult.DISMISSED);
        }
    }
}
