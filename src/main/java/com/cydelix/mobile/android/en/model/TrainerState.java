/*
 * Parses a server training-state object into its counters and a list of ScoreItem entries, which
 * saveAll then writes one by one to TrainerItemDatabase. Instances made with the public no-arg
 * constructor have no item list, so saveAll and getTrainerItemIds need one made by fromJson.
 */
package com.cydelix.mobile.android.en.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cydelix.mobile.android.en.database.TrainerItemDatabase;

/**
 * Represents a data view of the user's training state. Contains information about the training
 * state returned by the server.
 */
public final class TrainerState {

    private int totalItems;
    private String latestTimestamp;
	private int itemCount;
	private List<ScoreItem> items;

	public TrainerState() {

	}

	public static TrainerState fromJson(JSONObject object) throws JSONException {
		return new TrainerState(object);
	}

	private TrainerState(JSONObject json) throws JSONException {
		totalItems = json.getInt("total_items");
		latestTimestamp = json.getString("latest_timestamp");

		// getString turns a JSON null into the text "null", so that text is mapped back to a null
		// timestamp.
		if (latestTimestamp.equals("null")) {
			latestTimestamp = null;
		}

		// grab all trainer score items
		JSONArray array = (JSONArray) json.get("trainer_item_states");

		itemCount = array.length();
		items = new ArrayList<>();

		// Each element must be a JSON object; one bad element makes the whole parse throw, so no
		// partial state is returned.
		for (int i = 0; i < array.length(); i++) {
			items.add(ScoreItem.fromJson((JSONObject) array.get(i)));
		}

	}

	public void saveAll() {
		for (ScoreItem item : items) {
			TrainerItemDatabase.getInstance().saveScoredItem(item);
		}
	}

	public List<Integer> getTrainerItemIds() {

		List<Integer> itemIds = new ArrayList<>();
		for (ScoreItem item : items) {
			itemIds.add(item.getTrainerItemId());
		}

		return itemIds;

	}

	public int getTotalItems() {
		return totalItems;
	}

	public String getLatestTimestamp() {
		return latestTimestamp;
	}

	public int getItemCount() {
		return itemCount;
	}

}
