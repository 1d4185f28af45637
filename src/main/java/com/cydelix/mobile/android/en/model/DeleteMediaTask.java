/*
 * Fetches media for a list of trainer items in the background: the first execute parameter picks
 * sound or image, and each non-null item then has its sound loaded if missing or its image ensured
 * through ImageCache.
 */
package com.cydelix.mobile.android.en.model;

import android.os.AsyncTask;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.util.ImageCache;
import com.cydelix.mobile.android.en.util.SoundPlayer;

import java.util.List;

final class DeleteMediaTask extends AsyncTask {
    final ReviewSyncManager owner;
    private List<TrainerItem> items;

    @Override
    protected Object doInBackground(Object[] params) {
        // The params must be a MediaType array with at least one element; only element 0 is read,
        // so any later type is ignored.
        MediaType[] types = (MediaType[]) params;
        for (TrainerItem item : items) {
            if (item != null) {
                switch (types[0]) {
                    case SOUND:
                        SoundPlayer.loadMissingSound(item.getSoundId());
                        break;
                    case IMAGE:
                        ImageCache.ensureImage(item.getImageId());
                        break;
                    default:
                        break;
                }
            }
        }

        return null;
    }

    DeleteMediaTask(ReviewSyncManager owner, List items) {
        this.owner = owner;
        this.items = items;
    }
}
