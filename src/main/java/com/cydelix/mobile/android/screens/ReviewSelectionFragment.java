/*
 * Lets the user choose a flashcard or written review. A button click saves an analytics event
 * naming the type and starts the trainer activity for a result with review settings. Any result
 * sets resultReceived, and the next onResume then presses back to leave this screen and clears the
 * flag.
 */
package com.cydelix.mobile.android.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.id.R;

import java.util.HashMap;

public class ReviewSelectionFragment extends Fragment implements View.OnClickListener, OnCompleteListener {

    /**
     * Set by onActivityResult for any request and result code, and cleared by onResume after
     * leaving the screen.
     */
    private boolean resultReceived = false;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view =
                inflater.inflate(R.layout.review_manager_selection_content, container, false);
        view.findViewById(R.id.flashcardButon).setOnClickListener(this);
        view.findViewById(R.id.writingButton).setOnClickListener(this);
        // Needed so onCreateOptionsMenu is called, where the menu is emptied.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only records that something returned; request code, result code and data are not
        // checked.
        resultReceived = true;
    }

    @Override
    public void onClick(final View view) {
        // Other view IDs fall to the default branch and do nothing.
        switch (view.getId()) {
        case R.id.flashcardButon:
            startTrainer(true);
            break;
        case R.id.writingButton:
            startTrainer(false);
            break;
        default:
            break;
        }
    }

    private void startTrainer(final boolean flashcards) {
        // The flag picks the value logged as review_type: "flashcard" when true, "written" when
        // false; it is also passed to the trainer.
        String trainerType = "written";
        if (flashcards) {
            trainerType = "flashcard";
        }
        final HashMap<String, EventParam> params = new HashMap<String, EventParam>();
        final String key = "review_type";
        final EventParam value = new StringParam(trainerType);
        params.put(key, value);
        EventTracker.saveEvent("mobile:vocabulary_review:type_chosen", params);
        final Intent i = new Intent(getActivity(), CydelixTrainerActivity.class);
        i.putExtra("com.cydelix.mobile.android.SESSION_TYPE", "review");
        i.putExtra("com.cydelix.mobile.android.FLASHCARDS", flashcards);
        i.putExtra("com.cydelix.mobile.android.DIFFICULTY", 2);
        i.putExtra(
                "com.cydelix.mobile.android.TITLE",
                getActivity().getResources().getString(R.string.navigation_title_refresher));

        // Starting for a result is what makes onActivityResult run when the trainer returns.
        startActivityForResult(i, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceUtilKt.trackScreenView("ReviewManagerSelectionActivity");
        // returning from the trainer closes this selection screen
        if (resultReceived) {
            getActivity().onBackPressed();
            // Clearing the flag after going back keeps the next resume from going back again.
            resultReceived = false;
        }
    }

    @Override
    public final void onComplete() {
        getActivity().setTitle(R.string.navigation_title_refresher);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Empties the menu, so this screen shows none of the items already in it.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

}
