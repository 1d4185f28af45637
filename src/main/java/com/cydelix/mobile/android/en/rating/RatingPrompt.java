/*
 * Connects lesson completions to the rating dialog: registerLessonCompletion hands this object to
 * CydelixRate.checkPromptLimit, and when the library reports a matched count, onEventCountMatched
 * builds and shows a RatingDialog with this object as its listener. Each answer in the dialog is
 * recorded as a DIALOG_EVENT; the accept and deny answers also close the dialog, feedback
 * acceptance then opens SupportMessageFragment and rating acceptance opens the store listing. The
 * dialog callbacks use the dialog field, so they rely on onEventCountMatched having run first.
 */
package com.cydelix.mobile.android.en.rating;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.cydelix.rate.library.dialog.DialogResult;
import com.cydelix.rate.library.dialog.RatingDialog;
import com.cydelix.rate.library.dialog.RatingDialogListener;
import com.cydelix.android.rateus.library.CydelixRate;
import com.cydelix.android.rateus.library.EventType;
import com.cydelix.android.rateus.library.RateEvent;
import com.cydelix.android.rateus.library.RateLimitCallback;
import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.screens.SupportMessageFragment;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.util.ErrorReporter;

/**
 * Rating (feedback/review) prompt that is shown once the lesson completion event count matches.
 * The user's answers in the dialog are recorded as dialog events; accepting the feedback opens
 * the support message screen, accepting the rating opens the store listing.
 */
public final class RatingPrompt implements RatingDialogListener, RateLimitCallback {

    private final Activity activity;
    private RatingDialog dialog;
    private FragmentManager fragmentManager;

    /**
     * They equal the event texts recorded by onFeedbackAccepted and onRatingAccepted and are
     * passed to every limit check in registerLessonCompletion.
     */
    private static final String[] acceptedLabels = new String[]{"feedback accepted", "rating accepted"};

    public RatingPrompt(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }
    
    public void registerLessonCompletion() {
        CydelixRate.checkPromptLimit(this, "lesson completion", 3, 30, acceptedLabels);
    }
    
    /***
     * Shows the rating dialog once the counted event matches.
     *
     * @param label name of the counted event
     */
    @Override
    public void onEventCountMatched(String label) {

        try {

            new StringBuilder()
                .append("onEventCountMatched ")
                .append(label)
                .toString();
            // A new dialog replaces any earlier one in the field on each match, so later callbacks
            // act on the most recent dialog.
            dialog = new RatingDialog(activity);
            dialog.setListener(this);
            dialog.show();
            // The shown dialog is recorded only after show returns; if construction or show
            // throws, the error is reported and nothing is recorded.
            CydelixRate.recordDialogShown();
        } catch(Exception ex) {
            new StringBuilder()
                .append("onEventCountMatched - error ")
                .append(ex.getMessage())
                .toString();
            ErrorReporter.report(ex);
        }
        
    }

    @Override
    public void onDialogDismissed(int dialogResult) {
        // Only a result equal to DialogResult.DISMISSED is recorded; other results passed here add
        // no event.
        if (dialogResult == DialogResult.DISMISSED) {
            CydelixRate.addEvent(new RateEvent(EventType.DIALOG_EVENT,  "dialog dismissed"));
        }
    }

    @Override
    public void onDoesNotLike() {
        CydelixRate.addEvent(new RateEvent(EventType.DIALOG_EVENT,  "User does not like it"));
    }

    @Override
    public void onLikes() {
        CydelixRate.addEvent(new RateEvent(EventType.DIALOG_EVENT,  "user likes it"));
    }

    @Override
    public void onFeedbackDenied() {
        CydelixRate.addEvent(new RateEvent(EventType.DIALOG_EVENT,  "feedback denied"));
        dialog.dismiss();
    }

    @Override
    public void onFeedbackAccepted() {
        CydelixRate.addEvent(new RateEvent(EventType.DIALOG_EVENT,  "feedback accepted"));
        // The dialog is closed before navigating; the new fragment replaces the right-hand pane
        // and goes on the back stack.
        dialog.dismiss();      
        FragmentNavigator.showRightFragment(fragmentManager,  SupportMessageFragment.class);
    }

    @Override
    public void onRatingDenied() {
        CydelixRate.addEvent(new RateEvent(EventType.DIALOG_EVENT,  "rating denied"));
        dialog.dismiss();
    }

    @Override
    public void onRatingAccepted() {
        CydelixRate.addEvent(new RateEvent(EventType.DIALOG_EVENT,  "rating accepted"));
        dialog.dismiss();
        // The event is recorded and the dialog closed before the store is opened, so a failure
        // here is reported but is still counted as rating accepted.
        try {
            DeviceUtilKt.openStoreListing(activity, activity.getPackageName());
        } catch (Exception ex) {
            new StringBuilder()
                .append("onReviewAccepted - error ")
                .append(ex.getMessage())
                .toString();
            ErrorReporter.report(ex);
        }

    }


}
