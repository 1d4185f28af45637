/*
 * Runs an ordering exercise over a tutorial page's groups, one group at a time. The constructor
 * copies each group's items into lists and calls showNextList, which skips empty groups and fills
 * the pool with shuffled buttons. onClick accepts only the button of the item at position, moves
 * it into the list and scores it. After the last item it shows the next list a second later, and
 * clearContent runs when none is left.
 */
package com.cydelix.mobile.android.en.trainer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Puts lists in order, one page group at a time: the group's items, whose order in the group is
 * the right one, are shuffled into a pool, and tapping them in order moves them into the list. A
 * tap on any other item counts a mistake for the item that is due; each item is scored when it is
 * placed.
 */
public class SortListTrainer extends TrainerView implements View.OnClickListener {

	/**
	 * One list per page group, in group order, each holding the items in their correct order.
	 */
	private final List<List<TrainerItem>> lists = new ArrayList<List<TrainerItem>>();
	private final int layoutId;
	private List<TrainerItem> items;
	private ViewGroup list;
	/**
	 * Starts at -1 so the first increment in showNextList selects list 0.
	 */
	private int listIndex = -1;
	private int position;
	/**
	 * Wrong taps while the current item is due; reset when that item is placed.
	 */
	private int mistakes;

	/**
	 * Package-private so the phone variant can pass its own layout.
	 */
	SortListTrainer(CydelixTrainerActivity c, TutorialPage page, int layoutId) {
		super(c, page);
		this.layoutId = layoutId;

		String title = page.getLocalizedText();
		setActivityTitle(title == null || title.isEmpty()
				? getResources().getString(R.string.trainer_page_title_default_sort_list) : title);
		for (TutorialPageGroup pageGroup : page.getPageGroups(c)) {
			List<TrainerItem> groupItems = new ArrayList<TrainerItem>();
			for (TrainerItemToGroup childLink : pageGroup.getPages()) {
				groupItems.add(childLink.getTrainerItem());
			}
			lists.add(groupItems);
		}
		showNextList();
	}

	public static SortListTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new SortListTrainer(c, page, R.layout.sortlist_trainer);
	}

	private void showNextList() {
		position = 0;
		mistakes = 0;
		items = null;
		// Empty groups are skipped; example: group sizes 0 and 3 leave listIndex at 1 with three
		// items.
		while ((items == null || items.isEmpty()) && ++listIndex < lists.size()) {
			items = lists.get(listIndex);
		}
		if (items == null || items.isEmpty()) {
			clearContent();
			return;
		}
		// Clears the finished list's views before the layout is inflated again.
		removeAllViews();
		inflate(activity, layoutId, this);
		list = (ViewGroup) findViewById(R.id.sortlist_trainer_list);
		ViewGroup pool = (ViewGroup) findViewById(R.id.sortlist_trainer_pool);
		List<View> buttons = new ArrayList<View>();
		for (TrainerItem item : items) {
			TextView button = (TextView) LayoutInflater.from(activity).inflate(R.layout.matching_trainer_button, pool, false);
			button.setText(new MarkedText(item.getLearningText()).getDisplayText());
			button.setTag(item);
			button.setOnClickListener(this);
			buttons.add(button);
		}
		Collections.shuffle(buttons);
		for (View button : buttons) {
			pool.addView(button);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on placed buttons, whose parent is the list, and taps after the last item are
		// ignored.
		if (v.getParent() != findViewById(R.id.sortlist_trainer_pool) || position >= items.size()) {
			return;
		}
		TrainerItem due = items.get(position);
		String tapped = ((TextView) v).getText().toString();
		String expected = new MarkedText(due.getLearningText()).getDisplayText();
		// The check compares item tags, not texts, so two items with the same text still count as
		// different.
		if (v.getTag() != due) {
			mistakes++;
			logAttempt(due, tapped, expected, false);
			getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
			return;
		}

		logAttempt(due, tapped, expected, true);
		TrainerScores.scoreItem(due.getId(), mistakes);
		activity.onItemCompleted();
		getSoundPool().load(activity, R.raw.cydelix_correct, 1);
		mistakes = 0;
		((ViewGroup) v.getParent()).removeView(v);
		((TextView) v).setText((position + 1) + ". " + tapped);
		v.setEnabled(false);
		list.addView(v);
		if (due.getSoundId().intValue() > 0) {
			getAudioPlayer().playSound(due.getSoundId().intValue());
		}
		if (++position == items.size()) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					showNextList();
				}
			}, 1000L);
		}
	}

	@Override
	protected final void onLayoutRefresh() {
		// the pool and the list lay out their buttons
	}

	@Override
	protected final String getTrainerName() {
		return "SortList";
	}
}
