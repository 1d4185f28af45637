/*
 * Downloads all listed sounds and then all listed images in the background, reporting each item to
 * ReviewSpottingManager and telling it when the batch is done.
 */
package com.cydelix.mobile.android.en.util;

import android.os.AsyncTask;

import com.cydelix.mobile.android.en.model.ReviewSpottingManager;

import java.util.List;
import java.util.Map;

public final class MediaPreloadTask extends AsyncTask {
  private Map<String, List<Integer>> idsByType;

  @Override
  protected final Object doInBackground(final Object[] args) {
    if (!isCancelled()) {
      // The map must hold both "soundIds" and "imageIds"; a missing list makes the loop throw
      // NullPointerException.
      for (final Integer soundId : idsByType.get("soundIds")) {
        if (!isCancelled()) {
          // Ids of zero or less are skipped but still count as progress, so the number of steps
          // equals the list size.
          if (soundId > 0)
            SoundDownloader.downloadSound(soundId);
          publishProgress();
        } else
          return null;
      }
      for (final Integer imageId : idsByType.get("imageIds")) {
        if (!isCancelled()) {
          if (imageId > 0)
            ImageCache.downloadImage(imageId);
          publishProgress();
        } else
          return null;
      }
    }
    return null;
  }

  @Override
  protected final void onPostExecute(final Object arg) {
    // AsyncTask skips this after a cancel, so onBatchFinished is not called for a cancelled batch.
    ReviewSpottingManager.getInstance().onBatchFinished();
  }

  @Override
  protected final void onProgressUpdate(final Object[] arg) {
    ReviewSpottingManager.getInstance().onItemDownloaded();
  }

  public MediaPreloadTask(final Map<String, List<Integer>> idsByType) {
    this.idsByType = idsByType;
  }
}
