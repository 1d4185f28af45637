package com.cydelix.mobile.android.screens;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.SyncListener;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.util.VocabularyPlayerService;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The review screen: the number of due items with the button that opens the review type choice,
 * and the scored words A-Z, which the vocabulary player plays one by one or all in a row.
 */
public class ReviewManagerFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnCompleteListener, SyncListener {

    /**
     * Offset of the review layout below its place: 0 while shown, its height while hidden.
     */
    int currentPosition = 0;

    int dueItemCount = 0;

    List<TrainerItem> trainerItems = new ArrayList<TrainerItem>();

    int trainerItemCount = 0;

    ListView listView;

    private View reviewLayout;

    private TextView dueCountLabel;

    private Button playAllButton;

    private boolean playingAll = false;

    private final Handler handler = new Handler();

    public ReviewManagerFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.review_manager_content, container, false);
        listView = (ListView) view.findViewById(R.id.vocabularyListView);
        listView.setOnItemClickListener(this);
        reviewLayout = view.findViewById(R.id.reviewLayout);
        dueCountLabel = (TextView) view.findViewById(R.id.dueCountLabel);
        view.findViewById(R.id.reviewButton).setOnClickListener(this);
        playAllButton = (Button) view.findViewById(R.id.playAllButton);
        playAllButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceUtilKt.trackScreenView("ReviewManagerActivity");
        // a running review sync updates the count when it ends
        LocalSyncTask.getInstance(getActivity()).addListener(this);
        refresh(true);
        handler.post(new ReviewScheduleRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalSyncTask.getInstance(getActivity()).removeListener(this);
    }

    /**
     * Counts the due items into the counter, counting up from 0 when animated, shows the review
     * layout only while items are due, and reloads the word list.
     */
    final void refresh(final boolean animated) {
        if (getView() == null) {
            return;
        }
        dueItemCount = 0;
        final List<TrainerItem> dueItems = TrainerItemDatabase.getInstance().getAllDueItems();
        if (dueItems != null) {
            for (TrainerItem dueItem : dueItems) {
                if (dueItem != null) {
                    dueItemCount++;
                }
            }
        }
        if (animated) {
            final ValueAnimator animator = ValueAnimator.ofInt(0, dueItemCount);
            animator.setDuration(1000);
            animator.addUpdateListener(new ReviewCountAnimatorListener(this, dueCountLabel));
            animator.start();
        } else {
            dueCountLabel.setText(dueItemCount + "");
        }
        final View view = getView();
        view.findViewById(R.id.reviewButton).setEnabled(dueItemCount > 0);

        // the layout's height is known only after the next layout pass
        if (dueItemCount > 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ReviewLayoutShowListener(this, view));
        } else {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ReviewLayoutHideListener(this, view));
        }
        view.requestLayout();

        // one load after the other, so the list shown is the list played
        new ReviewWordsLoadTask(this).execute();
    }

    final void showReviewLayout() {
        moveReviewLayout(0);
    }

    final void hideReviewLayout() {
        moveReviewLayout(reviewLayout.getHeight());
    }

    /**
     * Slides the review layout from its current offset to the given one.
     */
    private void moveReviewLayout(final int position) {
        if (position == currentPosition) {
            return;
        }
        final TranslateAnimation animation = new TranslateAnimation(0, 0, currentPosition, position);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new ReviewPositionAnimationListener(this, position));
        reviewLayout.startAnimation(animation);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.reviewButton:
            FragmentNavigator.showRightFragment(getFragmentManager(), ReviewSelectionFragment.class);
            break;
        case R.id.playAllButton:
            if (trainerItems.isEmpty()) {
                break;
            }
            if (playingAll) {
                TrackerEvents.logVocabularyPauseAll(trainerItemCount);
                startPlayer("com.cydelix.mobile.android.action_pause", true, -1);
                playAllButton.setText(R.string.review_manager_play_all);
            } else {
                TrackerEvents.logVocabularyPlayAll(trainerItemCount);
                startPlayer("com.cydelix.mobile.android.action_play", true, -1);
                playAllButton.setText(R.string.review_manager_pause_all);
            }
            playingAll = !playingAll;
            break;
        default:
            break;
        }
    }

    /**
     * A tapped word is played once; header rows do nothing.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        final VocabularyListEntry entry = (VocabularyListEntry) parent.getItemAtPosition(position);
        if (entry.isSection()) {
            return;
        }
        TrackerEvents.logVocabularyItemPlay(entry.getVocabulary().getId().intValue());
        startPlayer("com.cydelix.mobile.android.action_play", false,
                trainerItems.indexOf(entry.getVocabulary()));
    }

    /**
     * Hands the word list to the player and sends it the action. An index below 0 lets the
     * player go on from where it is.
     */
    private void startPlayer(final String action, final boolean playAll, final int index) {
        VocabularyPlayerService.playlist = trainerItems;
        final Intent intent = new Intent(getActivity(), VocabularyPlayerService.class);
        intent.setAction(action);
        intent.putExtra("resultReceiver", new ReviewPlayerResultReceiver(this, handler));
        intent.putExtra("playAll", playAll);
        intent.putExtra("itemTapped", !playAll);
        if (index >= 0) {
            intent.putExtra("index", index);
        }
        getActivity().startService(intent);
    }

    /**
     * Marks the row of the word the player has reached and scrolls to it.
     */
    final void showPlayingItem(final int index) {
        if (listView == null || listView.getAdapter() == null || index >= trainerItems.size()) {
            return;
        }
        final TrainerItem item = trainerItems.get(index);
        for (int position = 0; position < listView.getCount(); position++) {
            if (((VocabularyListEntry) listView.getItemAtPosition(position)).getVocabulary() == item) {
                listView.setItemChecked(position, true);
                listView.smoothScrollToPosition(position);
                return;
            }
        }
    }

    @Override
    public final void onLocalSyncStarted() {
        // the count stays until the sync ends
    }

    @Override
    public final void onFinish() {
        handler.post(new ReviewRefreshRunnable(this));
        handler.post(new ReviewUnscheduleRunnable(this));
    }

    @Override
    public final void onCancel() {
        handler.post(new ReviewReloadRunnable(this));
    }

    @Override
    public final void onComplete() {
        getActivity().setTitle(R.string.navigation_title_refresher);
    }
}
