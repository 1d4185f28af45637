/*
 * Checks trainer items in the background and collects the sound and image ids that are not yet
 * available on the device. The result is a map with "soundIds" and "imageIds" lists, the shape
 * MediaPreloadTask reads. Each item checked publishes one progress step to ReviewSpottingManager,
 * and the finished map goes to onMissingIdsLoaded.
 */
package com.cydelix.mobile.android.en.util;

import android.os.AsyncTask;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.ReviewSpottingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MissingMediaTask extends AsyncTask {
  /**
   * Both lists are created in the constructor, so the get calls in doInBackground never return
   * null.
   */
  private Map<String, List<Integer>> idsToDownload = new HashMap<String, List<Integer>>();
  private List<TrainerItem> items;

  @Override
  protected final Object doInBackground(final Object[] args) {
    if (!isCancelled()) {
      for (TrainerItem item : items) {
        if (!isCancelled()) {
          if (item != null) {
            // An id of zero means the item has no such media; the same id is added once for each
            // item that uses it.
            if ((item.getSoundId()) != 0)
              if (!SoundPlayer.isSoundAvailable(item.getSoundId()))
                idsToDownload.get("soundIds").add(item.getSoundId());
            if ((item.getImageId()) != 0)
              if (!ImageCache.hasImage(item.getImageId()))
                idsToDownload.get("imageIds").add(item.getImageId());
          }
          // Null items still publish a progress step.
          publishProgress();
        } else
          break;
      }
    }
    // After a cancel the partial map is still returned, but AsyncTask passes it to onCancelled,
    // not onPostExecute.
    return idsToDownload;
  }

  @Override
  protected final void onPostExecute(final Object arg) {
    ReviewSpottingManager.getInstance().onMissingIdsLoaded((Map<String, List<Integer>>) arg);
  }

  @Override
  protected final void onProgressUpdate(final Object[] arg) {
    ReviewSpottingManager.getInstance().onItemDownloaded();
  }

  public MissingMediaTask(final List<TrainerItem> items) {
    this.items = items;
    idsToDownload.put("soundIds", new ArrayList<Integer>());
    idsToDownload.put("imageIds", new ArrayList<Integer>());
  }
}
