/*
 * Keeps the score of the current trainer run in static state shared by every caller: a map from
 * trainer item id to accumulated mistakes, plus counts of expected, scored and correct items.
 * reset must run first, because it clears the counters and marks each expected item with -1,
 * meaning not yet scored; scoreItem then adds mistakes per item. getResults turns the scored
 * entries into ScoreItem records. toJson and restoreFromJson save and reload the map together with
 * the correct count.
 */
package com.cydelix.mobile.android.en.trainer;

import android.content.Context;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.ScoreItem;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainerScores {

	/**
	 * Maps item id to total mistakes, with ids narrowed from Long to int; -1 marks an item that
	 * reset registered but that has not been scored yet.
	 */
	private static Map<Integer, Integer> itemErrors = new HashMap<Integer, Integer>();
	/**
	 * The number of expected items as passed to reset, which need not equal the size of the map.
	 */
	private static int itemCount;
	private static int correctCount;
	private static int scoredCount;

	/**
	 * Reset scores, pass number of expected items
	 * 
	 * @param items
	 * @param itemCount
	 */
	public static void reset(List<TrainerItem> items, int itemCount) {
		
		TrainerScores.itemCount = itemCount;
		correctCount = 0;
		scoredCount = 0;
		itemErrors.clear();

		for (TrainerItem item : items) {
			
			itemErrors.put(item.getId().intValue(), -1);
		}

	}

	/**
	 * Score a single item
	 * 
	 * @param trainerItemId
	 * @param mistakes
	 */
	public static void scoreItem(Long trainerItemId, int mistakes) {

		// debug messages, not output anywhere
		new StringBuilder("scoreItem=").append(trainerItemId)
				.append(",mistakes=").append(mistakes);
		new StringBuilder("oldVal=")
				.append(itemErrors.get(trainerItemId.intValue()));

		// Counted before the mistakes check, so a negative mistakes value still counts as scored
		// even though it changes nothing else.
		scoredCount += 1;

		if (mistakes < 0) {

			// not scored

		} else {

			if (mistakes == 0) {
				correctCount += 1;
			}

			// Ids that reset did not register have no entry and only affect the counters. Example:
			// an item starts at -1, a first score with 1 mistake stores 0+1=1, and a second score
			// with 2 mistakes stores 3.
			Integer oldVal = itemErrors.get(trainerItemId.intValue());
			if (oldVal != null) {
				itemErrors.put(
						trainerItemId.intValue(),
						((oldVal.intValue() == -1) ? 0 : oldVal.intValue())
								+ mistakes);
			}
		}
	}

	public static int getCorrectCount() {
		return correctCount;
	}

	public static int getIncorrectCount() {

		// Every expected item not answered correctly counts here, including items never scored:
		// with 10 expected and 6 correct it returns 4 whatever scoredCount is.
		return itemCount - correctCount;
	}

	public static int getScoredCount() {

		return scoredCount;
	}

	public static int getItemCount() {

		return itemCount;
	}

	/**
	 * Produce score items. Excludes items that were not scored.
	 * 
	 * @param tutorial The lesson the scores relate to
	 * @return
	 */
	public static List<ScoreItem> getResults(Context context, Tutorial tutorial) {

		List<ScoreItem> result = new ArrayList<ScoreItem>();

		for (Map.Entry<Integer, Integer> entry : itemErrors.entrySet()) {

			// Skips -1 entries, so only items scored at least once are reported.
			if (entry.getValue().intValue() >= 0) {

				// One database lookup per scored entry, and an item not found is still reported.
				// The result order follows HashMap iteration and is unspecified.
				TrainerItem trainerItem = ContentDatabase.getInstance(context)
						.getTrainerItem(entry.getKey());

				// within a tutorial, skip items not marked for review (addToRefresh 0)
				if (tutorial == null || trainerItem == null
						|| trainerItem.getAddToRefresh().intValue() != 0) {

					ScoreItem item = new ScoreItem();
					// a single error is reported as 2
					item.setMistakes((entry.getValue().intValue() == 1) ? 2
							: entry.getValue().intValue());
					item.setTrainerItemId(entry.getKey().intValue());
					// Difficulty is fixed at 2 for every result; package 0 stands for results
					// outside a tutorial.
					item.setDifficulty(2);
					if (tutorial == null) {
						item.setPackageId(0);
					} else {
						item.setPackageId(tutorial.getId().intValue());
					}

					result.add(item);

				}

			}

		}

		return result;
	}

	public static JSONArray toJson() {

		// Output shape: one object per entry keyed by the id, holding the id as a string and its
		// errors, for example {"12":{"id":"12","errors":1}}, then a final object holding
		// correctItems; restoreFromJson reads this shape back.
		JSONArray result = new JSONArray();

		Iterator<Map.Entry<Integer, Integer>> iter = itemErrors.entrySet()
				.iterator();
		JSONObject item, jsonItem;
		try {
			while (iter.hasNext()) {
				Map.Entry<Integer, Integer> entry = iter.next();
				item = new JSONObject();
				item.put("id", entry.getKey().toString());
				item.put("errors", entry.getValue());

				jsonItem = new JSONObject();
				jsonItem.put(entry.getKey().toString(), item);
				result.put(jsonItem);
			}

			jsonItem = new JSONObject();
			jsonItem.put("correctItems", correctCount);
			result.put(jsonItem);
		} catch (JSONException e) {
			// On a JSON failure the error is reported and the array built so far is returned.
			ErrorReporter.report(e);
		}

		return result;
	}

	/**
	 * Replaces the map and correctCount from toJson output; itemCount and scoredCount keep
	 * whatever values they already had.
	 */
	public static void restoreFromJson(JSONArray jsonArray) {
		itemErrors.clear();

		JSONObject jsonItem;
		Iterator<String> keys;
		String key;

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				jsonItem = (JSONObject) jsonArray.get(i);
				keys = jsonItem.keys();
				while (keys.hasNext()) {
					key = keys.next();
					if (key.equals("correctItems")) {
						correctCount = jsonItem.getInt("correctItems");
					} else {
						JSONObject item = jsonItem.getJSONObject(key);
						String id = item.getString("id");
						Integer errors = item.getInt("errors");

						itemErrors.put(java.lang.Integer.parseInt(id), errors);
					}
				}
			} catch (JSONException e) {
				// A failing element is reported and skipped, while earlier and later elements are
				// still restored.
				ErrorReporter.report(e);
			}
		}
	}

}
