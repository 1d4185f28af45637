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
import com.cydelix.mobile.android.en.util.DragDropController;
import com.cydelix.mobile.android.en.util.DropListener;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Sorts the items of a page into its page groups: each group is a drop box with the group's title
 * and image, and the items come one at a time, in shuffled order, to be dragged onto their group.
 * An item dropped on a wrong group stays and counts a mistake; on its own group it is scored and
 * listed in the box. The page data is held as a TrainerLesson, the form the error record takes.
 */
public class GroupSortTrainer extends TrainerView implements DropListener {

	private final TrainerLesson data;
	private final List<Integer> order = new ArrayList<Integer>();
	private final List<View> groupViews = new ArrayList<View>();
	private final View card;
	private TrainerLesson errorRecord;
	private int position = -1;
	private int mistakes;

	GroupSortTrainer(CydelixTrainerActivity c, TutorialPage page, TrainerLesson data, int layoutId) {
		super(c, page);
		this.data = data;

		String title = data.getTitle();
		setActivityTitle(title == null || title.isEmpty()
				? getResources().getString(R.string.trainer_page_title_default_group_sort) : title);
		inflate(c, layoutId, this);

		ViewGroup groups = (ViewGroup) findViewById(R.id.groupsort_trainer_groups);
		for (int i = 0; i < data.getGroupTitleCount(); i++) {
			View group = LayoutInflater.from(c).inflate(R.layout.groupsort_trainer_group, groups, false);
			((TextView) group.findViewById(R.id.groupsort_trainer_group_title)).setText(data.getGroupTitle(i));
			((MyImageView) group.findViewById(R.id.groupsort_trainer_group_image)).setLocalImageId(data.getGroupImage(i));
			group.setTag(Integer.valueOf(i));
			groups.addView(group);
			groupViews.add(group);
		}

		DragDropController controller = new DragDropController(c, groupViews);
		controller.addDropListener(this);
		card = findViewById(R.id.groupsort_trainer_card);
		card.setOnTouchListener(controller);

		for (int i = 0; i < data.getItems().length(); i++) {
			order.add(Integer.valueOf(i));
		}
		Collections.shuffle(order);
		showNextItem();
	}

	public static GroupSortTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new GroupSortTrainer(c, page, readPage(c, page), R.layout.groupsort_trainer);
	}

	public static GroupSortTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		return new GroupSortTrainer(c, new TutorialPage(lesson), lesson, R.layout.groupsort_trainer);
	}

	/**
	 * The page's groups with their titles and images, and every item with the number of its group.
	 */
	static TrainerLesson readPage(CydelixTrainerActivity c, TutorialPage page) {
		List<TutorialPageGroup> pageGroups = page.getPageGroups(c);
		List<String> titles = new ArrayList<String>();
		List<Integer> images = new ArrayList<Integer>();
		for (TutorialPageGroup pageGroup : pageGroups) {
			titles.add(pageGroup.getLocalizedTitle());
			images.add(pageGroup.getImageId());
		}
		TrainerLesson lesson = new TrainerLesson("groupsort", page.getLocalizedText(),
				page.getExerciseTypeName(), page.getDisplayModeName(), titles, images);
		for (int i = 0; i < pageGroups.size(); i++) {
			for (TrainerItemToGroup childLink : pageGroups.get(i).getPages()) {
				lesson.addItem(childLink.getTrainerItem(), false, i);
			}
		}
		return lesson;
	}

	private void showNextItem() {
		mistakes = 0;
		if (++position < order.size()) {
			TrainerItem item = currentItem();
			((TextView) card.findViewById(R.id.groupsort_trainer_card_text))
					.setText(new MarkedText(item.getLearningText()).getDisplayText());
			((MyImageView) card.findViewById(R.id.groupsort_trainer_card_image)).setLocalImageId(item.getImageId().intValue());
			return;
		}
		card.setVisibility(GONE);
		clearContent();
		if (errorRecord != null) {
			savePurgeErrorJson();
		}
	}

	private TrainerItem currentItem() {
		return data.getItem(order.get(position).intValue());
	}

	/**
	 * Drop of the item card on a group box: scores and moves on when it is the item's group, else
	 * counts a mistake and the card stays.
	 */
	@Override
	public void onDropped(View dragBase, View view) {
		lostDropView(view);
		TrainerItem item = currentItem();
		int groupNr = data.getGroupNr(order.get(position).intValue());
		int dropped = ((Integer) view.getTag()).intValue();
		String itemText = new MarkedText(item.getLearningText()).getDisplayText();
		if (dropped != groupNr) {
			mistakes++;
			logAttempt(item, data.getGroupTitle(dropped), data.getGroupTitle(groupNr), false);
			getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
			return;
		}
		logAttempt(item, data.getGroupTitle(dropped), data.getGroupTitle(groupNr), true);
		TrainerScores.scoreItem(item.getId(), mistakes);
		activity.onItemCompleted();
		if (mistakes == 0) {
			getSoundPool().load(activity, R.raw.cydelix_correct, 1);
		} else {
			if (errorRecord == null) {
				List<String> titles = new ArrayList<String>();
				List<Integer> images = new ArrayList<Integer>();
				for (int i = 0; i < data.getGroupTitleCount(); i++) {
					titles.add(data.getGroupTitle(i));
					images.add(data.getGroupImage(i));
				}
				errorRecord = new TrainerLesson("groupsort", getActivityTitle(), data.getInteractionMode(),
						data.getTranslationMode(), titles, images);
			}
			errorRecord.addItem(item, true, groupNr);
		}
		TextView sorted = new TextView(activity);
		sorted.setText(itemText);
		sorted.setTextColor(getResources().getColor(R.color.cydelix_fontDarkGrey));
		((ViewGroup) view.findViewById(R.id.groupsort_trainer_group_items)).addView(sorted);
		if (item.getSoundId().intValue() > 0) {
			getAudioPlayer().playSound(item.getSoundId().intValue());
		}
		showNextItem();
	}

	@Override
	public void enteredDropView(View view) {
		view.setSelected(true);
	}

	@Override
	public void lostDropView(View view) {
		view.setSelected(false);
	}

	@Override
	protected final void onLayoutRefresh() {
		// the boxes and the card lay themselves out
	}

	@Override
	protected final JSONObject getErrorJson() {
		return errorRecord == null ? new JSONObject() : errorRecord.toJson();
	}

	@Override
	protected final String getTrainerName() {
		return "GroupSort";
	}
}
