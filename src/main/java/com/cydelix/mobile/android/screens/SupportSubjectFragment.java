/*
 * Support screen where the user picks a mood and a subject from three icons each. Once a subject
 * is picked, both indices go into the host activity's intent, and the screen moves on to
 * SupportMessageFragment, which reads them back under the same keys. Each mood or subject tap also
 * passes one digit to handleKeyInput, which steps through a fixed digit sequence and, on the last
 * match, slides a fish view across the screen that FishAnimationListener then hides.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.id.R;

public class SupportSubjectFragment extends Fragment implements View.OnClickListener, OnCompleteListener {

    /**
     * Starts at 1, matching the middle icon that refreshViews marks selected. selectMood only
     * stores 0 to 2, so mood is never negative.
     */
    private int mood = 1;
    /**
     * -1 until a subject icon is tapped; the navigation check in onClick waits on it.
     */
    private int subject = -1;

    /**
     * Digits still to be matched: each matching tap drops the first digit, and a mismatch or the
     * final match empties it.
     */
    private String pendingInput = "1231231321";
    private View moodIcon1;
    private View moodIcon2;
    private View moodIcon3;
    private View subjectIcon1;
    private View subjectIcon2;
    private View subjectIcon3;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        refreshViews();
        DeviceUtilKt.trackScreenView("CydelixSupportActivity");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the choice whenever the activity is created, so a recreated screen starts again
        // at the middle mood with no subject.
        mood = 1;
        subject = -1;
        refreshViews();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.support_screen_subject_content, container, false);
    }

    private void refreshViews() {
        //mood
        moodIcon1 = getActivity().findViewById(R.id.support_mood_icon_1);
        enableClick(moodIcon1);
        moodIcon2 = getActivity().findViewById(R.id.support_mood_icon_2);
        moodIcon2.setSelected(true);
        enableClick(moodIcon2);
        moodIcon3 = getActivity().findViewById(R.id.support_mood_icon_3);
        enableClick(moodIcon3);

        //subject
        subjectIcon1 = getActivity().findViewById(R.id.support_subject_icon_1);
        enableClick(subjectIcon1);
        subjectIcon2 = getActivity().findViewById(R.id.support_subject_icon_2);
        enableClick(subjectIcon2);
        subjectIcon3 = getActivity().findViewById(R.id.support_subject_icon_3);
        enableClick(subjectIcon3);
    }

    private void enableClick(View view) {
        view.setEnabled(true);
        view.setOnClickListener(this);
    }

    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.support_mood_icon_3:
                selectMood(2);
                break;

            case R.id.support_mood_icon_2:
                selectMood(1);
                break;
            case R.id.support_mood_icon_1:
                selectMood(0);
                break;

            case R.id.support_subject_icon_1:
                selectSubject(0);
                break;
            case R.id.support_subject_icon_2:
                selectSubject(1);
                break;
            case R.id.support_subject_icon_3:
                selectSubject(2);
                break;
        }

        // Because mood is never below 0, every subject tap passes this check and navigates; a mood
        // tap alone only changes the selection.
        if (mood >= 0 && subject >= 0) {
            final Intent supportIntent = getActivity().getIntent();
            supportIntent.putExtra("com.cydelix.mobile.anroid.support.mood", mood);
            supportIntent.putExtra("com.cydelix.mobile.anroid.support.subject", subject);

            FragmentNavigator.showRightFragment(getFragmentManager(), SupportMessageFragment.class);
        }
    }

    private void selectMood(int moodIndex) {
        mood = moodIndex;
        moodIcon1.setSelected(mood == 0);
        moodIcon2.setSelected(mood == 1);
        moodIcon3.setSelected(mood == 2);

        // Mood icons give digits 1 to 3 in order; for example, icon 3 is index 2, which sends "3".
        handleKeyInput(mood + 1 + "");
    }

    private void selectSubject(int subjectIndex) {
        subject = subjectIndex;
        subjectIcon1.setSelected(subjectIndex == 0);
        subjectIcon2.setSelected(subjectIndex == 1);
        subjectIcon3.setSelected(subjectIndex == 2);

        // Subject icons give digits in reverse: icon 1 (index 0) sends "3", and icon 3 (index 2)
        // sends "1".
        handleKeyInput(3 - subjectIndex + "");
    }

    public final void onComplete() {
        getActivity().setTitle(R.string.sidebar_title_support);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //** Don't Show items in the ActionBar when this Fragment is present,
        //** Remove options from ActionBar
        menu.clear(); //Clear menu, no need inflater call
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * For example, with "1231231321" pending, input "1" leaves "231231321", while input "2"
     * empties it. An empty string starts with no one-digit input, so no later tap matches again
     * while this instance lives.
     */
    private void handleKeyInput(String input) {
        if (pendingInput.startsWith(input)) {
            // user is on its way to unlock the animation...
            if (pendingInput.length() == 1) {
                final View fishview = getView().findViewById(R.id.fishview);
                fishview.setVisibility(View.VISIBLE);
                // Slides the view right from its own position by twice the root width over 2000
                // ms; a 600 px wide root moves it 1200 px.
                final Animation animation = new TranslateAnimation(0, getView().findViewById(R.id.supportRoot).getWidth() * 2, 0, 0);
                animation.setDuration(2000);
                animation.setAnimationListener(new FishAnimationListener(this, fishview));
                fishview.startAnimation(animation);
            } else {
                // eat the key
                pendingInput = pendingInput.substring(1);
                return;
            }
        }

        // reset
        pendingInput = "";
    }
}
