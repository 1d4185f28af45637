/*
 * Builds one home screen page from a course and tutorial taken from the arguments, or from
 * TutorialManager when they are missing. bindViews fills in the texts, badge, lock, image and
 * start button, and then runs updateStartButton. updateStartButton registers the fragment with
 * DownloadManager while the tutorial is downloading, and the DownloadCallback methods then drive
 * the progress bar and the button label. The host calls animateTutorialImage while paging and
 * updateCompletedLessons when the completed count changes.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.LessonSaveDataStore;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.model.DownloadCallback;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.ImageSizeMode;
import com.cydelix.mobile.android.en.util.MyImageView;

/**
 * Home screen page showing one tutorial of a course with its start button and download progress.
 */
public final class HomeScreenItemFragment extends Fragment implements View.OnClickListener, DownloadCallback {

    /**
     * The label is chosen in updateStartButton, and the tag carries lessonIndex along with the
     * view passed to onTutorialClick.
     */
    private TextView startButton;

    private Course course;
    private Tutorial tutorial;
    private View rootView;
    /**
     * Zero-based. Lesson 0 is always unlocked, and the page displays the value plus one.
     */
    private int lessonIndex;
    private int completedTutorials;

    /**
     * May be null, in which case clicks are ignored.
     */
    private OnTutorialClickListener clickListener;

    private ProgressBar progressBar;

    /**
     * The framework recreates fragments through this public no-argument constructor, so all data
     * must arrive through the arguments.
     */
    public HomeScreenItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, course and tutorial stay null until onActivityCreated resolves them.
        if (getArguments() != null) {
            // Get arguments
            course = getArguments().getParcelable("com.cydelix.mobile.android.COURSE");
            tutorial = getArguments().getParcelable("com.cydelix.mobile.android.TUTORIAL");
            completedTutorials = getArguments().getInt("com.cydelix.mobile.android.COMPLETED_TUTORIALS");
            lessonIndex = getArguments().getInt("com.cydelix.mobile.android.INDEX");

            new StringBuilder("onCreate #").append(lessonIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (course == null) {
            course = TutorialManager.getInstance(getActivity()).getLastActiveCourse();
        }

        // Either the arguments or TutorialManager must supply a tutorial, since the next line
        // dereferences it.
        if (tutorial == null) {
            tutorial = TutorialManager.getInstance(getActivity()).getCurrentTutorial();
        }

        // This overrides the INDEX argument with the tutorial's own index.
        lessonIndex = tutorial.getIndex();

        // When onCreateView already bound the views from the arguments, this binds them a second
        // time with the same data.
        bindViews();
    }

    @Override
    public void onDestroyView() {
        new StringBuilder("onDestroyView #").append(lessonIndex);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        if(clickListener != null) {
            clickListener.onTutorialClick(view);
        }
    }

    /**
     * Moves the image by half its width times offsetX, so a 400 px image at offset 0.5 shifts 100
     * px. The border fades in for a nonzero offset and fades out at zero.
     */
    public void animateTutorialImage(float offsetX) {

        View view = getView();
        // Calls can arrive before the view exists or after it is destroyed.
        if(view == null)
            return;

        MyImageView imageView = (MyImageView) view.findViewById(R.id.tutorialImageView);
        float translateDist = imageView.getWidth() * offsetX / 2;
        Animation anim = new TranslateAnimation(translateDist, translateDist, 0, 0);

        // A zero-duration animation that keeps its fill after it ends acts as an instant, lasting
        // offset.
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setDuration(0);
        imageView.startAnimation(anim);

        View border = getView().findViewById(R.id.tutorialBorderView);
        if (offsetX != 0) {
            //fade-in border
            if (border.getVisibility() == View.GONE) {
                anim = new AlphaAnimation(0, 1);
                anim.setFillEnabled(true);
                anim.setFillBefore(true);
                anim.setFillAfter(true);
                anim.setDuration(100);
                // The border must be visible before the animation starts, or the fade would not be
                // seen.
                border.setVisibility(View.VISIBLE);
                border.startAnimation(anim);
            }
        } else {

            //fade-out border
            if (border.getVisibility() != View.GONE) {
                anim = new AlphaAnimation(1, 0);
                anim.setFillEnabled(true);
                anim.setFillBefore(true);
                anim.setFillAfter(true);
                anim.setDuration(100);
                // The border stays VISIBLE while it fades, and the listener sets it GONE only when
                // the fade ends.
                anim.setAnimationListener(new FadeOutAnimationListener(this, border));
                border.startAnimation(anim);
            }
        }
    }

    /**
     * Does nothing until a course is set. It assumes tutorial is non-null whenever course is, and
     * it touches views only when the view and the counter text exist.
     */
    public void updateCompletedLessons(int completedTutorials) {
        if(course != null) {
            this.completedTutorials = completedTutorials;
            // A status above 1 shows the completion badge, the outline button and the repeat
            // label.
            final boolean isNew = tutorial.getStatus() > 1;
            // Unlocked for premium users, for the first lesson, or for a vocabulary tutorial when
            // vocabulary access is granted.
            final boolean shouldUnlock = LoginManager.hasPremium()
                    || lessonIndex == 0
                    || (LoginManager.hasVocab() && tutorial.isVocabulary());
            if(getView() != null) {
                final TextView lessonsCompletedText = (TextView) getView().findViewById(R.id.lessonsCompletedText);
                if (lessonsCompletedText != null) {
                    lessonsCompletedText.setText(getResources().getString(
                            R.string.home_completed_lessons_counter)
                            + " "
                            + completedTutorials
                            + "/"
                            + course.getTutorials(getActivity()).size());

                    getView().findViewById(R.id.lessonCompletedBadge).setVisibility(
                            isNew ? View.VISIBLE : View.GONE);

                    getView().findViewById(R.id.lessonLock).setVisibility(
                            shouldUnlock ? View.GONE : View.VISIBLE);

                    updateStartButton(isNew, shouldUnlock);

                    // Texts and visibilities changed, so the layout is measured again.
                    getView().requestLayout();
                }
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Kept in a field because bindViews uses rootView, and getView() still returns null until
        // this method returns.
        rootView = inflater.inflate(R.layout.scrolling_home_screen_item, container, false);
        startButton = (TextView)rootView.findViewById(R.id.start_button);
        progressBar = (ProgressBar) rootView.findViewById(R.id.downloadProgressBar);
        // If either value is missing, binding waits until onActivityCreated has resolved both.
        if (course != null && tutorial != null) {
            bindViews();
        }
        return rootView;
    }

    /**
     * Requires rootView, course and tutorial to be non-null.
     */
    private void bindViews() {

        final boolean isNew = tutorial.getStatus() > 1;
        final boolean shouldUnlock = LoginManager.hasPremium()
                || lessonIndex == 0
                || (tutorial.isVocabulary() && LoginManager.hasVocab());

        TextView courseTextView = (TextView) rootView.findViewById(R.id.courseText);
        // Clicks on the course title go to clickListener, just as start button clicks do.
        courseTextView.setOnClickListener(this);
        courseTextView.setText(course.getTitle().trim());

        final TextView lessonsCompletedText = (TextView) rootView.findViewById(R.id.lessonsCompletedText);
        lessonsCompletedText.setText(getResources().getString(
                R.string.home_completed_lessons_counter)
                + " "
                + completedTutorials
                + "/"
                + course.getTutorials(getActivity()).size());

        final TextView lessonsText = (TextView) rootView.findViewById(R.id.lessonsText);
        // Displayed one-based, so index 0 shows as lesson 1.
        lessonsText.setText(getResources().getString(R.string.home_lesson_counter) + " " + (lessonIndex + 1));

        rootView.findViewById(R.id.lessonCompletedBadge).setVisibility(isNew ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.lessonLock).setVisibility(shouldUnlock ? View.GONE : View.VISIBLE);

        TextView tutorialTitleText = (TextView) rootView.findViewById(R.id.tutorialTitleText);
        tutorialTitleText.setText(tutorial.getTitle().trim());
        new StringBuilder(">").append(tutorial.getTitle()).append("<");

        TextView tutorialSubtitleText = (TextView) rootView.findViewById(R.id.tutorialSubtitleText);
        tutorialSubtitleText.setText(tutorial.getSubtitle().trim());
        new StringBuilder(">").append(tutorial.getSubtitle()).append("<");

        MyImageView tutorialImageView = (MyImageView) rootView.findViewById(R.id.tutorialImageView);
        tutorialImageView.setRemoteImageId(tutorial.getId().intValue());
        tutorialImageView.setSizeMode((OrientationHelper.isTablet((Context) getActivity()) ? ImageSizeMode.TABLET : ImageSizeMode.PHONE));
        tutorialImageView.setLocalImageId(tutorial.getLocalImageId());

        updateStartButton(isNew, shouldUnlock);
    }

    /**
     * The branches are checked in order: locked, then not downloaded, then ready. A locked
     * tutorial shows the get-access label even while it downloads. The progress bar check below
     * runs independently of these branches.
     */
    private void updateStartButton(boolean isNew, boolean shouldUnlock) {

        final boolean hasProgress = LessonSaveDataStore.hasLesson(getActivity(), tutorial.getId());

        startButton.setTag(lessonIndex);
        startButton.setOnClickListener(this);
        startButton.setBackgroundDrawable(getResources().getDrawable(isNew ? R.drawable.cydelix_button_orange_outline : R.drawable.cydelix_button_orange_bg));

        if (!shouldUnlock) {
            startButton.setText(R.string.button_label_get_access);
        } else if (!tutorial.isDownloaded()) { // has not downloaded materials --> DOWNLOAD
            boolean isPending = DownloadManager
                    .getInstance(getActivity())
                    .isDownloading(tutorial);
            // While a download is pending, the button offers to cancel it.
            int labelId = (isPending ? R.string.button_label_cancel : R.string.button_label_download);
            startButton.setText(labelId);
        } else { // tutorial is unlocked and downloaded --> START/CONTINUE/REPEAT
            // Repeat takes precedence over continue, and continue over start. For example, a
            // downloaded tutorial that is not completed and has saved progress shows continue.
            int labelId = isNew ? R.string.button_label_repeat : hasProgress ? R.string.button_label_continue : R.string.button_label_start;
            startButton.setText(labelId);
        }

        /**
         * Determines whether the progress bar of UI element should be visible or not.
         * If the lesson we are observing is being downloaded then the progress bar is visible. if
         * not then it's hidden.
         */
        if (DownloadManager
                .getInstance(getActivity())
                .isDownloading(tutorial)) {

            // Set the progress bar to be visible
            progressBar.setVisibility(View.VISIBLE);
            // A range of 0 to 100 matches the percent values that onPercentChanged receives. The
            // bar restarts at 0 on every bind.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            ShapeDrawable progressDrawable =
                    new ShapeDrawable(new RectShape());
            progressDrawable.getPaint().setColor(
                    getResources().getColor(R.color.cydelix_orange));
            // An orange rectangle, clipped horizontally from the left, so the fill width follows
            // the progress level.
            ClipDrawable progress = new ClipDrawable(progressDrawable,
                    Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(progress);

            // Registers again on every bind, so download events reach this fragment instance.
            DownloadManager.getInstance(getActivity()).setTutorialCallback(tutorial, this);

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception is reported rather than passed back to the download code.
     */
    @Override
    public void onPercentChanged(int percent) {

        // Update progressbar
        try {
            progressBar.setProgress(percent);
        } catch (
                Exception e)

        {
            ErrorReporter.report(e);
        }

    }

    @Override
    public void onSuccess() {
        // getActivity() is needed for LessonSaveDataStore, so nothing happens once the fragment is
        // detached.
        if (getActivity() != null) {
            try {
                progressBar.setVisibility(View.GONE);

                final boolean hasProgress = LessonSaveDataStore.hasLesson(getActivity(), tutorial.getId());
                // Chooses only between continue and start, based on saved progress.
                int labelId = hasProgress ? R.string.button_label_continue : R.string.button_label_start;
                startButton.setText(labelId);
            } catch (
                    Exception e)

            {
                ErrorReporter.report(e);
            }
        }

    }


    /**
     * Resets the button to the download label. Exceptions are reported rather than thrown.
     */
    @Override
    public void onFailure() {
        try {
            progressBar.setVisibility(View.GONE);
            startButton.setText(R.string.button_label_download);
        } catch (
                Exception e)

        {
            ErrorReporter.report(e);
        }
    }

    /**
     * Builds a string and discards it, so the views are unaffected.
     */
    @Override
    public void onBytesChanged(long bytes) {
            new StringBuilder("downloadStarted ").append(bytes);
    }

    public void setClickListener(OnTutorialClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
