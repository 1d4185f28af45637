/*
 * Wraps a JSON object that describes a trainer lesson: text settings, a list of item wrappers, and
 * parallel arrays of group titles and group image ids. Getters read the JSON on each call, report
 * any JSONException and then return "", 0, false or null. Writes go into the same object, so
 * toJson returns its current state. The items array is looked up once and cached, and addItem and
 * markRepeat change that cached array.
 */
package com.cydelix.mobile.android.en.util;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrainerLesson {
  /**
   * The same object is shared with callers of the JSON constructor and of toJson, so a change made
   * on either side is seen by the other.
   */
  private JSONObject json;
  /**
   * Filled in the first time getItems is called; after that the cached array is returned without
   * another lookup.
   */
  private JSONArray itemsCache;

  public TrainerLesson(final String trainerType, final String title, final String interactionMode,
                       final String translationMode) {
    // Defaults to no group titles and no group images.
    this(trainerType, title, interactionMode, translationMode, new ArrayList<String>());
  }

  public TrainerLesson(final String trainerType, final String title, final String interactionMode,
                       final String translationMode, final List<String> groupTitle) {
    this(trainerType, title, interactionMode, translationMode, groupTitle, new ArrayList<Integer>());
  }

  public TrainerLesson(final String trainerType, final String title, final String interactionMode,
                       final String translationMode, final List<String> groupTitle, final List<Integer> groupImage) {
    json = new JSONObject();
    try {
      json.put("trainer_type", trainerType);
      json.put("title", title);
      json.put("interaction_mode", interactionMode);
      json.put("translation_mode", translationMode);
      JSONArray items = new JSONArray();
      // An empty items array is stored from the start, so getItems on a new lesson does not fail.
      json.put("items", items);
      final JSONArray groupTitleArray = new JSONArray();
      for (final String groupTitleStr : groupTitle) {
        groupTitleArray.put(groupTitleStr);
      }
      json.put("group_title", groupTitleArray);
      final JSONArray groupImageArray = new JSONArray();
      for (final Integer groupImageInt : groupImage) {
        groupImageArray.put(groupImageInt.intValue());
      }
      json.put("group_image", groupImageArray);
    } catch (JSONException e) {
      // A failure is reported, and the lesson keeps whatever keys were put before it.
      ErrorReporter.report(e);
    }
  }

  public TrainerLesson(final JSONObject json) {
    // The object is used as given; missing keys show up later as the getters' default values.
    this.json = json;
  }

  /**
   * Returns "" for a missing key, and also after reporting a value that can't be read as a string.
   */
  private String getStringOrEmpty(final String name) {
    try {
      if (json.has(name)) {
        return json.getString(name);
      }
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
    }
    return "";
  }

  public String getTrainerType() {
    return getStringOrEmpty("trainer_type");
  }

  public String getTitle() {
    return getStringOrEmpty("title");
  }

  public String getInteractionMode() {
    return getStringOrEmpty("interaction_mode");
  }

  public String getTranslationMode() {
    return getStringOrEmpty("translation_mode");
  }

  public JSONArray getItems() {
    if (itemsCache != null)
      return itemsCache;

    try {
      itemsCache = json.getJSONArray("items");
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
      // The empty array is cached, so later calls do not report the failure again.
      itemsCache = new JSONArray();
    }

    return itemsCache;
  }

  /**
   * Each entry wraps the item under "item"; an index out of range or a missing key is reported and
   * gives null.
   */
  public TrainerItem getItem(final int index) {
    try {
      return TrainerItem.fromJson(getItems().getJSONObject(index).getJSONObject("item"));
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
      return null;
    }
  }

  public boolean isRepeat(final int index) {
    try {
      return getItems().getJSONObject(index).getBoolean("repeat");
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
      return false;
    }
  }

  public int getGroupNr(final int index) {
    try {
      // Out-of-range indexes and missing keys give 0, as do the group getters below.
      return getItems().getJSONObject(index).getInt("group_nr");
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
      return 0;
    }
  }

  public int getGroupTitleCount() {
    try {
      return json.getJSONArray("group_title").length();
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
      return 0;
    }
  }

  public String getGroupTitle(final int index) {
    try {
      return json.getJSONArray("group_title").getString(index);
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
      return "";
    }
  }

  public int getGroupImage(final int index) {
    try {
      return json.getJSONArray("group_image").getInt(index);
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
      return 0;
    }
  }

  /**
   * Appends a wrapper with "repeat", "item" and "group_nr", the layout that getItem, isRepeat and
   * getGroupNr read back; addItem(x, false, 2) followed by getGroupNr on the last index gives 2.
   */
  public void addItem(final TrainerItem item, final boolean repeat, final int groupNr) {
    try {
      final JSONArray items = getItems();
      final JSONObject wrapper = new JSONObject();
      wrapper.put("repeat", repeat);
      wrapper.put("item", item.toJson());
      wrapper.put("group_nr", groupNr);
      items.put(wrapper);
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
    }
  }

  /**
   * Scans in order and flags only the first item whose "id" matches; with no match nothing
   * changes, and an item with no id ends the scan with a report.
   */
  public void markRepeat(final long itemId) {
    try {
      final JSONArray items = getItems();
      for (int i = 0; i < items.length(); ++i) {
        final JSONObject wrapper = items.getJSONObject(i);
        if (wrapper.getJSONObject("item").getLong("id") == itemId) {
          wrapper.put("repeat", true);
          return;
        }
      }
    } catch (JSONException ex) {
      ErrorReporter.report(ex);
    }
  }

  public JSONObject toJson() {
    return json;
  }
}
