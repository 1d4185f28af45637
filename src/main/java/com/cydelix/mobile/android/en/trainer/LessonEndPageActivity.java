/*
 * Shows the end-of-lesson screen after a trainer session. onCreate reads the session settings and
 * error list from the launching intent and the score from TrainerScores, then picks a
 * congratulation text. It plays a timed sequence of badge, shadow, score, text, cloud and bot
 * animations and, outside demo sessions, saves results and starts sync tasks. onClick then either
 * finishes with RESULT_OK or starts CydelixTrainerActivity again to practise the passed-in errors,
 * forwarding this screen's result target. The bot view, its delayed runnable and botAnimator are
 * shared between onCreate, the click handlers and showBot, and either button cancels the runnable
 * before leaving.
 */
package com.cydelix.mobile.android.en.trainer;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.b.a.a_2;
import com.cydelix.android.rateus.library.EventType;
import com.cydelix.android.rateus.library.RateEvent;
import com.cydelix.android.rateus.library.CydelixRate;
import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.analytics.AnalyticsTracker;
import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.IntParam;
import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.model.AlphabetSyncTask;
import com.cydelix.mobile.android.en.model.CyrillicAlphabet;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.SyncTask;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.ViewAnimator;
import com.cydelix.mobile.android.en.views.BotPopupFragment;
import com.cydelix.mobile.android.id.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class LessonEndPageActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener {
    private Course course;
    Tutorial tutorial;
    private boolean demoMode;
    private String demoType;
    private String chosenDemoType;
    private boolean reviewMode;
    private boolean lookForRussianLetters;
    /**
     * Never null after onCreate: a missing, empty or unparsable extra yields an empty array, and
     * an empty array hides the purge button.
     */
    private JSONArray purgeErrors;
    private View botView;
    private TextView congratsTextView;

    /**
     * Read from the intent with a default of 1 and incremented once in onCreate, so a new purge
     * run receives one more than this screen got, e.g. 1 becomes 2.
     */
    private int sessionLoop;

    private int difficulty;
    /**
     * Posted 2600 ms after creation only when the bot is shown; when run it opens the bot popup or
     * bounces the bot.
     */
    private Runnable hideBotRunnable;
    private boolean botVisible = false;
    ViewAnimator botAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        a_2.d().c.a("CurrentTrainerMode", "-");

        DeviceUtilKt.trackScreenView("ReviewLessonEndPage");
        OrientationHelper.lockOrientation(this);
        tutorial = getIntent().getParcelableExtra("com.cydelix.mobile.android.TUTORIAL");
        course = getIntent().getParcelableExtra("com.cydelix.mobile.android.COURSE");

        String sessionType = getIntent().getStringExtra("com.cydelix.mobile.android.SESSION_TYPE");
        new StringBuilder("sessionType: ").append(sessionType);
        // The session type extra must be present because equals is called on it; "demo" and
        // "review" select those modes and any other value means a normal lesson.
        demoMode = sessionType.equals("demo");
        reviewMode = sessionType.equals("review");

        demoType = getIntent().getStringExtra("com.cydelix.mobile.android.DEMO_TYPE");
        chosenDemoType = getIntent().getStringExtra("com.cydelix.mobile.android.CHOSEN_DEMO_TYPE");
        lookForRussianLetters = getIntent().getBooleanExtra("com.cydelix.mobile.android.LOOK_FOR_RUSSIAN_LETTERS", false);
        difficulty = getIntent().getIntExtra("com.cydelix.mobile.android.DIFFICULTY", 1);
        sessionLoop = getIntent().getIntExtra("com.cydelix.mobile.android.SESSION_LOOP", 1);
        sessionLoop++;

        String purgeErrorJson = getIntent().getStringExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON");
        if (purgeErrorJson == null || purgeErrorJson.isEmpty()) {
            purgeErrors = new JSONArray();
        } else {
            try {
                purgeErrors = new JSONArray(purgeErrorJson);
            } catch (JSONException ignored) {
                // Invalid JSON is reported and treated as an empty error list, so the screen still
                // opens.
                ErrorReporter.report(ignored);
                purgeErrors = new JSONArray();
            }
        }
        // Demo and review sessions never show the bot.
        if (demoMode || reviewMode) {
            botVisible = false;
        } else {
            // the bot is only offered for these tutorials with a German reference language
            if (LanguageManager.getReferenceLanguage().getIsoCode().equalsIgnoreCase("de")) {
                switch (tutorial.getUuid()) {

                    case "89d7e755998098d6ef84ac04f5044316":
                    case "c9ec3b58044d81b93aa6599eb064e5e6":
                    case "9cc1804b72efd8884cb5f1427a60d802":
                    case "481d1d22bb47ae9082cc0be9885cced3":
                        botVisible = true;
                        break;
                    default:
                        botVisible = false;
                }
            } else {
                botVisible = false;
            }
        }

        if (botVisible) {
            TrackerEvents.logChatbotIconShown(tutorial.getUuid());
        }

        setContentView(R.layout.lesson_end_page);

        findViewById(R.id.lesson_end_continue_button).setOnClickListener(this);
        botView = findViewById(R.id.lesson_end_cydelix_bot);
        botView.setOnClickListener(this);
        botView.setOnLongClickListener(this);
        botView.setVisibility(botVisible ? View.VISIBLE : View.GONE);
        botAnimator = new ViewAnimator(botView);

        final TextView scoreView = (TextView) findViewById(R.id.lesson_end_score);
        scoreView.setText("0");

        int itemCount = TrainerScores.getItemCount();
        // Capping at itemCount keeps the shown score and the band checks below from going past the
        // maximum shown on screen.
        int score = Math.min(TrainerScores.getCorrectCount(), itemCount);

        congratsTextView = (TextView) findViewById(R.id.congratsLabel);
        // Bands compare against fractions of itemCount. With 20 items, 20 gives the full-score
        // text, 10 to 19 the half-or-more text, 2 to 9 the tenth-or-more text and 0 or 1 the
        // lowest. With 0 items and a non-negative correct count, the score is also 0, so the
        // full-score text is chosen.
        if (score == itemCount) {

            congratsTextView.setText(getResources().getString(R.string.demo_end_page_title_100_percent));
        } else if (score >= itemCount / 2.0) {

            congratsTextView.setText(getResources().getString(R.string.demo_end_page_title_50_to_99_percent));
        } else if (score >= itemCount / 10.0) {

            congratsTextView.setText(getResources().getString(R.string.demo_end_page_title_10_to_49_percent));
        } else {

            congratsTextView.setText(getResources().getString(R.string.demo_end_page_title_0_to_9_percent));
        }

        final TextView maxScoreView = (TextView) findViewById(R.id.lesson_end_score_text);
        maxScoreView.setText(getResources().getText(R.string.lesson_end_screen_max_points) + " " + TrainerScores.getItemCount());

        final TextView purgeErrorButton = (TextView) findViewById(R.id.lesson_end_purge_error_button);
        if (purgeErrors.length() > 0) {
            purgeErrorButton.setVisibility(View.VISIBLE);
            // The label puts the incorrect count from TrainerScores in place of {0}, not the
            // number of entries in purgeErrors.
            purgeErrorButton.setText(getString(R.string.purge_errors_button).replace("{0}", "" + TrainerScores.getIncorrectCount()));
            purgeErrorButton.setOnClickListener(this);
        } else {
            purgeErrorButton.setVisibility(View.GONE);
        }

        // Counts the score view up from 0 to the score, starting at 1600 ms, after the badge has
        // landed at 1300 ms. It takes 10 ms per point, e.g. 15 points in 150 ms, so a score of 0
        // gives a zero-length animation.
        final ValueAnimator animator = ValueAnimator.ofInt(0, score);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                scoreView.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        animator.setStartDelay(1600);
        animator.setDuration(score * 10);
        animator.start();

        // Animate the badge and respective shadow image
        final View animatedView = findViewById(R.id.badge);
        final View shadowImageView = findViewById(R.id.shadowImage);
        // Drops the badge from 500 dp above its place over 1000 ms after a 300 ms offset, so it
        // lands at 1300 ms; fill-before keeps it at the raised start position during the offset.
        final Animation badgeAnimation = new TranslateAnimation(0, 0,

                DisplayScale.dpToPx(-500, this), 0);
        badgeAnimation.setFillBefore(true);
        badgeAnimation.setDuration(1000);
        badgeAnimation.setStartOffset(300);
        badgeAnimation.setInterpolator(new AccelerateInterpolator());
        badgeAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // On landing, squashes the badge to half height around a pivot at its background's
                // intrinsic height: 50 ms down, then 50 ms back through one reversed repeat.
                final ScaleAnimation squashBadge = new ScaleAnimation(1f,
                        1f,

                        1f,

                        .5f, 0f, animatedView.getBackground()
                        .getIntrinsicHeight());
                squashBadge.setDuration(50);
                squashBadge.setInterpolator(new AccelerateDecelerateInterpolator());
                squashBadge.setRepeatMode(Animation.REVERSE);
                squashBadge.setRepeatCount(1);
                animatedView.startAnimation(squashBadge);
            }
        });
        animatedView.startAnimation(badgeAnimation);

        // Uses the same 300 ms offset and 1000 ms duration as the badge, so the shadow narrows
        // from double width and fades in while the badge falls. Passing true makes both child
        // animations share the accelerating interpolator.
        final AnimationSet shadowAnimationSet = new AnimationSet(true);
        shadowAnimationSet.setInterpolator(new AccelerateInterpolator());
        shadowAnimationSet.setDuration(1000);
        shadowAnimationSet.setStartOffset(300);
        shadowAnimationSet.setFillBefore(true);
        // The pivot sits 75 dp from the left edge at the top, so the shadow shrinks horizontally
        // toward that point.
        final ScaleAnimation badgeShadowScaleAnimation = new ScaleAnimation(2f,

                1f, 1f, 1f, DisplayScale.dpToPx(75, getBaseContext()), 0f);

        final AlphaAnimation shadowFadeInAnimation = new AlphaAnimation(0, 1);

        shadowAnimationSet.addAnimation(badgeShadowScaleAnimation);
        shadowAnimationSet.addAnimation(shadowFadeInAnimation);

        shadowImageView.startAnimation(shadowAnimationSet);

        // Fades in the congratulation text from 1300 ms, the moment the badge lands.
        final AlphaAnimation congratsTextAnimation = new AlphaAnimation(0, 1);
        congratsTextAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        congratsTextAnimation.setDuration(1000);
        congratsTextAnimation.setStartOffset(1300);
        congratsTextAnimation.setFillBefore(true);
        congratsTextView.startAnimation(congratsTextAnimation);

        // The three clouds drift sideways and back forever by 20, -30 and -25 dp with periods of
        // 5500, 5100 and 5000 ms, so they fall out of step.
        final View cloudView0 = findViewById(R.id.cloudView0);
        final Animation animation0 = new TranslateAnimation(0, DisplayScale.dpToPx(20, getBaseContext()), 0, 0);
        animation0.setDuration(5500);
        animation0.setInterpolator(new AccelerateDecelerateInterpolator());
        animation0.setRepeatMode(Animation.REVERSE);
        animation0.setRepeatCount(Animation.INFINITE);
        cloudView0.startAnimation(animation0);

        final View cloudView1 = findViewById(R.id.cloudView1);
        final Animation animation1 = new TranslateAnimation(0, DisplayScale.dpToPx(-30, getBaseContext()), 0, 0);
        animation1.setDuration(5100);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setRepeatCount(Animation.INFINITE);
        cloudView1.startAnimation(animation1);

        final View cloudView2 = findViewById(R.id.cloudView2);
        final Animation animation2 = new TranslateAnimation(0, DisplayScale.dpToPx(-25, getBaseContext()), 0, 0);
        animation2.setDuration(5000);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        animation2.setRepeatMode(Animation.REVERSE);
        animation2.setRepeatCount(Animation.INFINITE);
        cloudView2.startAnimation(animation2);


        if (botVisible) {

            // Fades the bot in together with the congratulation text, starting at 1300 ms.
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeInAnimation.setDuration(1000);
            fadeInAnimation.setStartOffset(1300);
            fadeInAnimation.setFillBefore(true);
            botView.startAnimation(fadeInAnimation);

            hideBotRunnable = new Runnable() {

                @Override
                public void run() {
                    // For this one tutorial the popup opens by itself after 2600 ms; for the other
                    // bot tutorials the bot only bounces.
                    if (tutorial.getUuid().equals("89d7e755998098d6ef84ac04f5044316")) {
                        showBot();
                    } else {
                        botAnimator.bounce();
                    }
                }
            };
            botView.postDelayed(hideBotRunnable, 2600);
        }

        CydelixRate.addEvent(new RateEvent(EventType.USER_EVENT, "lesson completion"));

        // Demo sessions save nothing and start no sync; review sessions save history but skip
        // restoring the last active tutorial.
        if (!demoMode) {
            saveSessionResults();

            if (!reviewMode) {
                TutorialManager tutorialManager = TutorialManager.getInstance(this);
                tutorialManager.restoreLastActive();
            }
            // The sync tasks get the application context rather than this activity.
            AsyncTaskExecutor.execute(SyncTask.getInstance(getApplicationContext()));
            AsyncTaskExecutor.execute(LocalSyncTask.getInstance(getApplicationContext()));
            if (lookForRussianLetters) {
                // Pending letters are committed first, then the alphabet sync is queued.
                CyrillicAlphabet.getInstance(getBaseContext().getApplicationContext()).commitPending();
                AsyncTaskExecutor.execute(AlphabetSyncTask.getInstance(getBaseContext().getApplicationContext()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A bot click only opens the popup and keeps the screen open.
        if (id == R.id.lesson_end_cydelix_bot) {
            showBot();
        } else {
            // Any other click leaves this screen, so the pending bot runnable is cancelled and the
            // review or demo end event is logged first.
            botView.removeCallbacks(hideBotRunnable);
            if (reviewMode) {
                int correctCount = TrainerScores.getCorrectCount();
                int incorrectCount = TrainerScores.getIncorrectCount();
                HashMap<String, EventParam> eventMap = new HashMap<>();
                // Items done is correct plus incorrect, e.g. 7 correct and 3 incorrect give 10.
                eventMap.put("session_items_done", new IntParam(correctCount + incorrectCount));
                eventMap.put("session_items_correct", new IntParam(correctCount));
                EventTracker.saveEvent("mobile:vocabulary_review:ended:finish", eventMap);
            } else if (demoMode) {
                AnalyticsTracker.trackDemoLessonEnded(this);
            }

            if (id == R.id.lesson_end_continue_button) {
                setResult(RESULT_OK);
                finish();
            } else if (id == R.id.lesson_end_purge_error_button) {
                // For non-demo sessions saveSessionResults already ran in onCreate; this call
                // repeats it before the new run starts.
                if (!demoMode) {
                    saveSessionResults();
                }

                // FORWARD_RESULT hands this activity's result target to the new trainer, so its
                // result goes to whichever activity started this screen. Demo and review runs pass
                // a null starting condition alongside the PURGE_*_MODE flags.
                Intent i = new Intent(this, CydelixTrainerActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        .putExtra("com.cydelix.mobile.android.TUTORIAL", tutorial)
                        .putExtra("com.cydelix.mobile.android.COURSE", course)
                        .putExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON", purgeErrors.toString())
                        .putExtra("com.cydelix.mobile.android.PURGE_REVIEW_MODE", reviewMode)
                        .putExtra("com.cydelix.mobile.android.PURGE_DEMO_MODE", demoMode)
                        .putExtra("com.cydelix.mobile.android.STARTING_CONDITION", demoMode || reviewMode ? null : CydelixTrainerActivity.StartingCondition.PURGE_ERROR)
                        .putExtra("com.cydelix.mobile.android.SESSION_LOOP", sessionLoop)
                        .putExtra("com.cydelix.mobile.android.DEMO_TYPE", demoType)
                        .putExtra("com.cydelix.mobile.android.CHOSEN_DEMO_TYPE", chosenDemoType);

                startActivity(i);

                finish();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click, and so no popup, follows it.
        botAnimator.moveToRandomPosition();
        return true;
    }

    /**
     * Called from a bot click and, for one tutorial, from the delayed runnable. It hides the
     * bot_count view, logs the click and opens BotPopupFragment with the user's uuid and the
     * tutorial uuid.
     */
    final void showBot() {

        View view = findViewById(R.id.bot_count);
        view.setVisibility(View.GONE);
        TrackerEvents.logChatbotIconClicked(tutorial.getUuid());
        UserPreferences.getInstance();
        String newInstance = UserPreferences.getCydelixUuid();
        BotPopupFragment.newInstance(newInstance, tutorial.getUuid()).show(getSupportFragmentManager(), "babbelbot");
    }

    /**
     * Saves this session's trainer results as history. Outside review it sets the tutorial status
     * from the difficulty: 1 gives 4, 2 gives 2, and any other difficulty leaves the status
     * unchanged.
     */
    private void saveSessionResults() {

        /* store the trainer history */
        TrainerItemDatabase database = TrainerItemDatabase.getInstance();
        database.saveHistory(TrainerScores.getResults(getApplicationContext(), tutorial));

        if (!reviewMode) {
            if (difficulty == 1) {
                tutorial.setStatus(4);
            } else if (difficulty == 2) {
                tutorial.setStatus(2);
            }
        }
    }
}
