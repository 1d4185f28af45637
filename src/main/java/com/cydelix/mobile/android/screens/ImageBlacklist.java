/*
 * Keeps a process-wide map from an image id to the id to show instead. The map is saved in private
 * shared preferences as one delimited string and read back from there. filterImageId does the
 * lookup, loadBlacklist replaces the map and saveBlacklist writes it out.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ImageBlacklist {

  static HashMap<Integer, Integer> blacklist = new HashMap<Integer, Integer>();

  // stored as "from_to;from_to;..."
  static void saveBlacklist() {
    SharedPreferences.Editor editor = DeviceUtilKt.appContext.getApplicationContext()
        .getSharedPreferences("imageBlacklist", Context.MODE_PRIVATE).edit();
    // The capacity is only a starting size, because the builder grows as needed. Entries 3→7 and
    // 5→9 give, for example, "3_7;5_9;", with a trailing separator.
    StringBuilder builder = new StringBuilder(blacklist.size() * 4);
    for (Map.Entry<Integer, Integer> entry : blacklist.entrySet()) {
      builder.append(entry.getKey());
      builder.append("_");
      builder.append(entry.getValue());
      builder.append(";");
    }
    editor.putString("imageBlacklist", builder.toString());
    editor.commit();
  }

  public static void saveBlacklistAsync() {
    AsyncTaskExecutor.execute(new BlacklistedImagesTask((byte) 0));
  }

  public static int filterImageId(int imageId) {
    int resultImage = imageId;
    // The lookup is one step only. With 3→7 and 7→8, filterImageId(3) returns 7, and an id that is
    // not in the map comes back unchanged.
    if (blacklist.containsKey(imageId)) {
      resultImage = blacklist.get(imageId);
    }
    new StringBuilder("filtered image:").append(imageId).append(" to:").append(resultImage);
    return resultImage;
  }

  public static void loadBlacklist() {
    String blacklist = DeviceUtilKt.appContext.getApplicationContext()
        .getSharedPreferences("imageBlacklist", Context.MODE_PRIVATE)
          .getString("imageBlacklist", "");

    // An empty stored string yields no tokens and so an empty map. A token without "_" or with
    // non-numeric parts throws before the new map is assigned.
    StringTokenizer tokenizer = new StringTokenizer(blacklist, ";");
    HashMap<Integer, Integer> newBlacklist = new HashMap<Integer, Integer>(tokenizer
        .countTokens());
    while (tokenizer.hasMoreTokens()) {
      int imageId1;
      int imageId2;
      String mapping = tokenizer.nextToken();
      StringTokenizer splitImageIds = new StringTokenizer(mapping, "_");
      imageId1 = Integer.parseInt(splitImageIds.nextToken());
      imageId2 = Integer.parseInt(splitImageIds.nextToken());
      newBlacklist.put(imageId1, imageId2);
    }
    // Parsing into a fresh map and assigning it only at the end means a failed load leaves the
    // previous map in use.
    ImageBlacklist.blacklist = newBlacklist;
  }
}
