/*
 * Holds one trainer item's scoring record: fromJson fills it from a server state object, the
 * setters fill it locally, and toJson writes the fields sent back. The two JSON directions cover
 * different fields, so fromJson followed by toJson does not reproduce the input; toJson carries
 * difficulty, package id and scoring date, which fromJson never reads.
 */
package com.cydelix.mobile.android.en.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreItem {

	public ScoreItem() {

	}

    /**
     * Written to JSON under the key "id", though read from "trainer_item_id".
     */
    private int trainerItemId;
	/**
	 * Current mistake counter.
	 */
	private int mistakes;
	/**
	 * The game difficulty.
	 */
	private int difficulty;
	
	/**
	 * Package id of content.
	 */
	private int packageId;
	/**
	 * Mistake counter backup.
	 */
    private int oldMistakes;
	private String scoringDate;
	private String updatedOn;
	private String reviewDate;
	private int repeated;
	private int knowledgeState;

	/**
	 * oldMistakes is neither read nor written by either JSON method; it changes only through
	 * setOldMistakes.
	 */
	public int getOldMistakes() {
		return oldMistakes;
	}

	public void setOldMistakes(int oldMistakes) {
		this.oldMistakes = oldMistakes;
	}

	public static ScoreItem fromJson(JSONObject object) throws JSONException {
		return new ScoreItem(object);
	}

	/**
	 * A missing key, or a value getInt cannot convert, throws JSONException; the two date fields
	 * are cast to String, so a JSON null or a number there throws ClassCastException instead.
	 */
	private ScoreItem(JSONObject json) throws JSONException {
		trainerItemId = json.getInt("trainer_item_id");
		updatedOn = (String) json.get("updated_on");
		reviewDate = (String) json.get("review_date");
		repeated = json.getInt("repeated");
		mistakes = json.getInt("mistakes");
		knowledgeState = json.getInt("knowledge_state");
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public int getRepeated() {
		return repeated;
	}

	public void setRepeated(int repeated) {
		this.repeated = repeated;
	}

	public int getKnowledgeState() {
		return knowledgeState;
	}

	public void setKnowledgeState(int knowledgeState) {
		this.knowledgeState = knowledgeState;
	}

	public int getTrainerItemId() {
		return trainerItemId;
	}

	public void setTrainerItemId(int trainerItemId) {
		this.trainerItemId = trainerItemId;
	}

	public int getMistakes() {
		return mistakes;
	}

	public void setMistakes(int mistakes) {
		this.mistakes = mistakes;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public String getScoringDate() {
		return scoringDate;
	}

	public void setScoringDate(String scoringDate) {
		this.scoringDate = scoringDate;
	}

	public JSONObject toJson() throws JSONException {
		// If scoringDate is null, put removes the key, so the object then has no scoring_date
		// entry at all.
		JSONObject object = new JSONObject();
		object.put("id", trainerItemId);
		object.put("mistakes", mistakes);
		object.put("difficulty", difficulty);
		object.put("package_id", packageId);
		object.put("scoring_date", scoringDate);
		return object;
	}

	@Override
	public String toString() {
		// scoringDate appears here under the label created_on.
		return "ScoreItem [trainer_item_id=" + trainerItemId + ", mistakes="
				+ mistakes + ", difficulty=" + difficulty + ", package_id="
				+ packageId + ", old_mistakes=" + oldMistakes + ", created_on="
				+ scoringDate + ", updated_on=" + updatedOn + ", review_date="
				+ reviewDate + ", repeated=" + repeated + ", knowledge_state="
				+ knowledgeState + "]";
	}

}
