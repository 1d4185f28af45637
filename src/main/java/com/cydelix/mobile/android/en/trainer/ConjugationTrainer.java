/*
 * Plays a page of conjugation rows in two rounds: first each row's sound plays and its solution is
 * revealed in turn, then the solutions are hidden and the learner fills each one in. Both
 * constructors file items by group number into itemsByPage and trainerData, then showPage builds
 * the rows for pageIndex. Sound completion, or the 10-second NextTask fallback, drives the
 * sequence through onCompletion: in round one it calls scheduleNext, and after the continue
 * button's onClick it steps through the fill-in layouts, which onScore advances. When a page's
 * last row finishes, errors are saved if any answer was wrong, then the next page or clearContent
 * follows.
 */
package com.cydelix.mobile.android.en.trainer;

import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cydelix.mobile.android.en.daomodel.ExerciseType;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.util.SoundPlayer;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.en.views.FillinTextLayout;
import com.cydelix.mobile.android.en.views.ScoreListener;
import com.cydelix.mobile.android.en.views.StyledTextView;
import com.cydelix.mobile.android.en.views.TextLayout;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * A simple fillin conjugation trainer. Conjugation is based on separted verb infinitive and conjugation verb forms
 */
public class ConjugationTrainer extends TrainerView implements MediaPlayer.OnCompletionListener, View.OnClickListener, ScoreListener {
    /**
     * Fill-in layouts of the current page, rebuilt by onClick; entry i lines up with itemIds entry
     * i because both are filled only for items with non-empty learning text, in the same order.
     */
    private List<FillinTextLayout> _fillinLayouts;
    /**
     * Sound ids of the current page's rows, played in order by scheduleNext and again after each
     * score.
     */
    List<Integer> itemIds;

    private ViewGroup tableLayout;

    /**
     * Position in the row sequence; showPage and onClick reset it to 0, while scheduleNext and the
     * delayed playback in onScore increment it.
     */
    int currentIndex;
    /**
     * Solution views revealed one by one in the first round and all hidden again when the fill-in
     * round starts.
     */
    List<StyledTextView> solutionViews;
    ScrollView scrollView;

    /**
     * A new timer is created per page by showPage and cancelled when that page ends; it runs
     * NextTask.
     */
    Timer timer;
    /**
     * Pending fallback task; every onCompletion cancels it so that a sound which did finish does
     * not cause a second advance.
     */
    NextTask nextTask;

    private TrainerLesson trainerData;
    /**
     * Items keyed by group number; SparseArray keeps keys sorted, so pageIndex selects the n-th
     * smallest group, e.g. with groups 0 and 2, group 2 is shown at pageIndex 1.
     */
    private SparseArray<List<TrainerItem>> itemsByPage = new SparseArray<List<TrainerItem>>();
    private boolean puzzleHelper = false;

    /**
     * True during the listen-and-reveal round; onClick sets it false, which switches how
     * onCompletion continues.
     */
    private boolean firstRound = true;
    /**
     * Set by any score above zero and checked at page end to decide whether savePurgeErrorJson
     * runs.
     */
    private boolean anyWrong = false;

    /**
     * Index into itemsByPage of the page on screen; onCompletion advances it until it reaches
     * pageCount.
     */
    private int pageIndex = 0;
    private int pageCount;
    private String title;


    /**
     * Builds one page per page group, using the group's position j as its number, so pageCount
     * equals the number of groups.
     */
    private ConjugationTrainer(final CydelixTrainerActivity activity, final TutorialPage page, final String title, final ExerciseType type) {
        super(activity, page);
        this.title = title;
        // Fill-in layouts get puzzle-helper mode only for the PUZZLEHELPER exercise type.
        this.puzzleHelper = type==ExerciseType.PUZZLEHELPER;
        initTrainerData(title, type.toString());

        final List<TutorialPageGroup> page_groups = page.getPageGroups(activity);
        for (int j = 0; j < page_groups.size(); j++) {
            final TutorialPageGroup page_group = page_groups.get(j);
            final List<TrainerItem> group_items = new ArrayList<TrainerItem>();
            for (final TrainerItemToGroup join : page_group.getPages()) {
                final TrainerItem item = join.getTrainerItem();
                group_items.add(item);
                trainerData.addItem(item, true, j);
            }
            itemsByPage.put(j, group_items);
        }
        pageCount = page_groups.size();
        showPage();
    }

    /**
     * Builds from a JSON lesson, filing each item under its own group number, which may leave
     * gaps; a case-insensitive match of the interaction mode sets puzzle-helper mode.
     */
    private ConjugationTrainer(final CydelixTrainerActivity activity, final TrainerLesson data) {
        super(activity, data);
        this.title = data.getTitle();
        final String type = data.getInteractionMode();
        this.puzzleHelper = type.equalsIgnoreCase("PuzzleHelper");
        initTrainerData(title, type);
        for (int i = 0; i < data.getItems().length(); i++) {
            final TrainerItem item = data.getItem(i);
            final int nr = data.getGroupNr(i);
            List<TrainerItem> nr_items = itemsByPage.get(nr);
            if (nr_items == null) {
                nr_items = new ArrayList<TrainerItem>();
                itemsByPage.put(nr, nr_items);
            }
            nr_items.add(item);
            trainerData.addItem(item, true, nr);
            // pageCount is the number of distinct group numbers seen, e.g. groups 0 and 2 give 2
            // pages.
            pageCount = itemsByPage.size();
        }
        showPage();
    }

    public static ConjugationTrainer createFromModel(final CydelixTrainerActivity activity, final TutorialPage page) {
        return new ConjugationTrainer(activity, page, page.getLocalizedText(), page.getExerciseType());
    }

    public static ConjugationTrainer createFromJson(final CydelixTrainerActivity activity, final JSONObject json) {
        return new ConjugationTrainer(activity, new TrainerLesson(json));
    }


    @Override
    protected final void onLayoutRefresh() {
    }

    /**
     * Rebuilds the view for itemsByPage.valueAt(pageIndex): one row per item with non-empty
     * learning text, each with a label and a hidden solution split from that text, plus one sound
     * id per row; the first playback is posted so it starts after layout.
     */
    private void showPage() {
        removeAllViews();
        solutionViews = new ArrayList<StyledTextView>();
        itemIds = new ArrayList<Integer>();
        currentIndex = 0;
        firstRound = true;
        inflate(activity, R.layout.conjugation_trainer, this);
        if (title == null || title.length() == 0)
            title = getResources().getString(R.string.trainer_page_title_default_conjugation);
        setActivityTitle(title);
        tableLayout = (ViewGroup) findViewById(R.id.conjugation_trainer_table);
        scrollView = getScrollView();
        getAudioPlayer().setCompletionListener(this);
        for (TrainerItem item: itemsByPage.valueAt(pageIndex)) {
            String text = item.getLearningText();
            if (text.length() > 0) {
                inflate(activity, R.layout.conjugation_trainer_row, tableLayout);
                // The row just inflated is the last child of the table.
                final View child = tableLayout.getChildAt(tableLayout.getChildCount() - 1);
                final StyledTextView labelView = (StyledTextView) child.findViewById(R.id.conjugation_trainer_row_text);
                final StyledTextView solutionView = (StyledTextView) child.findViewById(R.id.conjugation_trainer_row_solution);
                solutionViews.add(solutionView);
                // split text into label and solution at underscore, else at the first blank
                String splitter;
                if(text.contains("_")){
                    splitter = "_";
                }else{
                    splitter = " ";
                }
                int index = text.indexOf(splitter);
                if (index >= 0) {
                    labelView.setText(text.substring(0, index));
                    // markup solution for view
                    MarkedText solution = new MarkedText(text.substring(index + 1, text.length()));
                    solutionView.setText(solution.getDisplayText());
                } else labelView.setText(item.getLearningText());
                itemIds.add(item.getSoundId());
            }
        }
        // hide divider of last line
        if (tableLayout.getChildCount() > 0)
            tableLayout.getChildAt(tableLayout.getChildCount() - 1).findViewById(R.id.conjugation_trainer_row_horizontalDivider).setVisibility(View.GONE);
        // A fresh timer is needed because the previous page's timer was cancelled in onCompletion.
        timer = new Timer();
        post(new Runnable() {
            public void run() {
                scheduleNext();
            }
        });
    }

    /**
     * Task implementation that continues as if the current sound had completed
     */
    class NextTask extends TimerTask {

        @Override
        public void run() {
            // Timer threads must not touch views, so the fallback completion is moved to the UI
            // thread; onCompletion ignores its argument, so null is passed.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    onCompletion(null);
                }
            });
        }
    }

    /**
     * Called when a fill-in answer is scored; 0 counts as correct and anything higher as wrong.
     * After 500 ms the row's sound is replayed and currentIndex advances, and that sound's
     * completion then activates the next row or ends the page.
     */
    @Override
    public final void onScore(final int value) {
        // The tag is the row's item, set in onClick.
        TrainerScores.scoreItem(((TrainerItem) _fillinLayouts.get(currentIndex).getTag()).getId(), value);

        // anyWrong decides whether the error record is saved when the page ends.
        anyWrong |= value > 0;
        activity.onItemCompleted();

        // immediate correct or incorrect sound
        getSoundPool().load(activity, value == 0 ? R.raw.cydelix_correct : R.raw.cydelix_wrong, 1);
        postDelayed(new Runnable() {
            public void run() {
                getAudioPlayer().playSound(itemIds.get(currentIndex++));
            }
        }, 500);
    }

    /**
     * Logs the attempt against the row at currentIndex, whose tag is its TrainerItem.
     */
    @Override
    public final void onCorrect(final String text, final String marked_text) {
        logAttempt((TrainerItem) _fillinLayouts.get(currentIndex).getTag(), text, marked_text, true);
    }

    @Override
    public final void onWrong(final String text, final String marked_text) {
        logAttempt((TrainerItem) _fillinLayouts.get(currentIndex).getTag(), text, marked_text, false);
    }

    /**
     * First-round step: while rows remain, reveals the current row's solution, plays its sound and
     * arms a 10-second NextTask in case completion never arrives; after the last row it adds the
     * continue button, whose click starts the fill-in round.
     */
    final void scheduleNext() {
        if (currentIndex < itemIds.size()) {
            post(new Runnable() {
                public void run() {
                    final View solutionView = (View) solutionViews.get(currentIndex);
                    scrollToView(solutionView);
                    nextTask = new NextTask();
                    timer.schedule(nextTask, 10000);
                    getAudioPlayer().playSound(itemIds.get(currentIndex));
                    solutionView.setVisibility(View.VISIBLE);
                    currentIndex++;
                }
            });
        } else {
            inflate(activity, R.layout.conjugation_trainer_continue, getContainer()).findViewById(R.id.conjugation_trainer_next_button).setOnClickListener(this);
        }
    }

    /**
     * Starts the fill-in round: removes the continue view, stops playback, hides every solution
     * and binds each row's fill-in layout to the text after the splitter, using the same filter
     * and splitter rule as showPage so rows and items stay aligned.
     */
    @Override
    public void onClick(final View v) {
        // 1. stop and clear in any case...
        final View nextView = getContainer().findViewById(R.id.conjugation_trainer_next);
        getContainer().removeView(nextView);
        _fillinLayouts = new ArrayList<FillinTextLayout>();
        currentIndex = 0;
        firstRound = false;

        getAudioPlayer();
        SoundPlayer.stop();
        for (final View solutionView : solutionViews) solutionView.setVisibility(View.GONE);

        if ((itemsByPage.size() == 0)) {
            clearContent();
        }
        int index = 0;
        for (TrainerItem item: itemsByPage.valueAt(pageIndex)) {
            String text = item.getLearningText();
            if (item.getLearningText().length() > 0) {
                // index counts only items with non-empty text, matching the rows showPage
                // inflated.
                final FillinTextLayout fillinLayout = ((FillinTextLayout) tableLayout.getChildAt(index++).findViewById(R.id.conjugation_trainer_row_fillin));
                fillinLayout.setPuzzleHelper(puzzleHelper);
                fillinLayout.setVisibility(View.VISIBLE);
                fillinLayout.attachTo(getContainer());
                String splitter;
                if(text.contains("_")){
                    splitter = "_";
                }else{
                    splitter = " ";
                }
                int startIndex = text.indexOf(splitter);
                // Rows without a splitter get no bound phrase but still join the list and keep
                // their tag and listener.
                if (startIndex >= 0) {
                    final MarkedText coded_text = new MarkedText(text.substring(startIndex + 1, text.length()));
                    fillinLayout.bindPhrase(coded_text);
                }
                fillinLayout.setTag(item);
                fillinLayout.setListener(ConjugationTrainer.this);
                _fillinLayouts.add(fillinLayout);
            }
        }
        // in anyCase re-activate putting cursor to listerner...
        activateCurrent();
    }

    /**
     * Central step after each sound or timeout. In round one it moves to the next row; in round
     * two, once currentIndex equals the number of fill-ins (e.g. 4 of 4 after the last delayed
     * playback), the page ends, otherwise the next fill-in is activated.
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        if (nextTask != null) nextTask.cancel();
        if (firstRound) {
            scheduleNext();
        } else {
            if (currentIndex == _fillinLayouts.size()) {
                 if (anyWrong) {
                     savePurgeErrorJson();
                 }
                // Cancelled before showPage creates the timer for the next page.
                timer.cancel();
                if (++pageIndex < pageCount) {
                    showPage();
                } else {
                    clearContent();
                }
            } else {
                activateCurrent();
            }
        }
    }

    /**
     * The guard covers an empty page and an index that has passed the last fill-in.
     */
    private void activateCurrent() {
        if ((_fillinLayouts.size() > 0) && ((currentIndex < _fillinLayouts.size()))) {
            _fillinLayouts.get(currentIndex).activate();
            scrollToView(_fillinLayouts.get(currentIndex));
        }
    }

    /**
     * Scrolls so the view's top lands at the vertical middle of the scroll view: a view at y 900
     * and a scroll view at y 100 with height 600 give 900 - 100 - 300 = 500 pixels down. Posted so
     * positions are read after layout.
     */
    private void scrollToView(final View view) {
        post(new Runnable() {
            public void run() {
                final int[] fillinPosition = new int[2];
                view.getLocationInWindow(fillinPosition);
                final int[] scrollPosition = new int[2];
                scrollView.getLocationInWindow(scrollPosition);
                scrollView.smoothScrollBy(0, fillinPosition[1] - scrollPosition[1] - scrollView.getHeight() / 2);
            }
        });
    }

    /**
     * The lesson that collects this trainer's items for the error record, labelled "conjugation"
     * with the title passed as direction.
     */
    private void initTrainerData(String direction, String type) {
        trainerData = new TrainerLesson("conjugation", direction, type, null);
    }

    @Override
    protected final String getTrainerName() {
        return "Conjugation";
    }

    /**
     * An empty object is returned when no lesson data exists.
     */
    @Override
    protected final JSONObject getErrorJson() {
        return trainerData == null ? new JSONObject() : trainerData.toJson();
    }

}
