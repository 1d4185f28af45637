/*
 * Coordinates a two-phase preload of review media and passes its progress to registered listeners.
 * toggleSpotting looks up the scored trainer items and runs a MissingMediaTask. onMissingIdsLoaded
 * takes that check's result and either goes idle or splits the missing sound and image ids into
 * three MediaPreloadTask batches. onItemDownloaded and onBatchFinished count finished files and
 * batches, and the third finished batch resets the shared counters, task list and receivers. A
 * non-null downloadTask marks the check phase, a non-empty batchTasks marks the download phase,
 * and toggling while active cancels either phase.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.MediaPreloadTask;
import com.cydelix.mobile.android.en.util.MissingMediaTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewSpottingManager {
	
	/**
	 * Created lazily by getInstance with no locking.
	 */
	private static ReviewSpottingManager instance;
	
	/**
	 * Listeners for progress, counts and outcomes; cleared on cancel and after the last batch, so
	 * a listener has to register again for a later run.
	 */
	private List<ReviewSpottingListener> receivers = new ArrayList<ReviewSpottingListener>();
	/**
	 * Denominator for progress: set to the number of scored trainer items when a check starts,
	 * then replaced by the number of missing sound and image files when downloads start; it is not
	 * reset when a run ends.
	 */
	private int totalCount;
	/**
	 * The three batch tasks of the current download phase; non-empty only while downloads run,
	 * which is also the only time onItemDownloaded sends progress.
	 */
	private List<MediaPreloadTask> batchTasks = new ArrayList<MediaPreloadTask>();
	private AtomicInteger completedCount = new AtomicInteger(); 
	private AtomicInteger finishedBatches = new AtomicInteger();
	/**
	 * Non-null only while the missing-media check runs; onMissingIdsLoaded ignores a result that
	 * arrives while it is null.
	 */
	private MissingMediaTask downloadTask;
	
	/**
	 * Missing ids under the keys soundIds and imageIds; starts as an empty map and is replaced
	 * only when something is missing.
	 */
	private Map<String, List<Integer>> missingIds = Collections.emptyMap();
	/**
	 * True from a start until cancellation, a check that finds nothing missing, or the third
	 * finished batch; decides whether toggleSpotting starts or cancels.
	 */
	private boolean active = false;
	
	public static ReviewSpottingManager getInstance() {
		if(instance == null) {
			instance = new ReviewSpottingManager();
		}
		
		return instance;
	}

	/**
	 * When idle, this starts spotting and returns true. When active, it cancels every task, sends
	 * onCancelled to each receiver, resets the state and returns false. While the missing-media
	 * check is still running, a start only registers the target. The review sync starts it
	 * without a target.
	 */
	public final boolean toggleSpotting(ReviewSpottingListener target) {
		
		// Receivers hear onCancelled before the list is emptied, then every counter and task
		// reference is reset so the next toggle starts from scratch.
		if (active) {
			missingIds.clear();
			
			for(MediaPreloadTask task : batchTasks) {
				task.cancel(true);
			}
			
			if(downloadTask != null) {
				downloadTask.cancel(true);
			}
			
			for(ReviewSpottingListener receiver : receivers) {
				receiver.onCancelled();
			}
			
			batchTasks.clear();
			downloadTask = null;
			receivers.clear();
			completedCount.set(0);
			finishedBatches.set(0);
			active = false;
			return false;
		}
		
		active = true;
		// A check is already running, so only the target is attached and no second task starts.
		if (downloadTask != null) {
			if (target != null && !receivers.contains(target)) {
				receivers.add(target);
			}
		} else {
			final LocalBroadcastManager bcast = LocalBroadcastManager.getInstance(DeviceUtilKt.appContext);
			
			Intent intent = new Intent("reviewSpottingStarted");
			bcast.sendBroadcast(intent);
			
			List<Integer> ids = TrainerItemDatabase.getInstance().getScoredItemIds();
			Log.d("PRELOAD", "review item ids: count(" + ids.size() + ") " + ids);
			List<TrainerItem> trainerItems = ContentDatabase.getInstance(DeviceUtilKt.appContext).getTrainerItems(ids);
			Log.d("PRELOAD", "review items for download: " + trainerItems);
			
			// Provisional total; startBatchDownloads overwrites it with the number of missing
			// files.
			totalCount = trainerItems.size();

			downloadTask = new MissingMediaTask(trainerItems);
			// Registered before the task is executed, with duplicates skipped so one listener is
			// not notified twice.
			if (target != null && !receivers.contains(target)) {
				receivers.add(target);
			}
			AsyncTaskExecutor.execute(downloadTask);
		}
		
		return true;
	}

	/**
	 * Starts the downloads of the missing media files, split into 3 batch tasks.
	 */
	private void startBatchDownloads() {
		final LocalBroadcastManager bcast = LocalBroadcastManager.getInstance(DeviceUtilKt.appContext);
		
		Intent intent = new Intent("reviewDownloadStarted");
		bcast.sendBroadcast(intent);

		// Both keys must be present; onMissingIdsLoaded reads the same keys and only calls this
		// when their combined size is positive.
		List<Integer> soundIds = missingIds.get("soundIds");
		List<Integer> imageIds = missingIds.get("imageIds");
		
		totalCount = soundIds.size() + imageIds.size();
		
		// The first two batches each take a rounded third of each list and the last takes the
		// rest: for 10 ids the size is round(3.33) = 3, giving 0-3, 3-6 and 6-10; for 5 it is 2,
		// giving 0-2, 2-4 and 4-5; for 1 it is 0, so only the last batch holds it.
		int soundBatchSize = Math.round(soundIds.size() / 3f);
		int imageBatchSize = Math.round(imageIds.size() / 3f);
		
		int soundStart = 0;
		int imageStart = 0;
		int soundEnd;
		int imageEnd;
		for(int i = 0; i < 3; i++) {
			Map<String, List<Integer>> batch = new HashMap<String, List<Integer>>();
			
			if (i == 2) {
				soundEnd = soundIds.size();
				imageEnd = imageIds.size();
			} else {
				soundEnd = soundStart + soundBatchSize;
				imageEnd = imageStart + imageBatchSize;
			}
			
			// subList gives views of the lists in missingIds, not copies.
			batch.put("soundIds", soundIds.subList(soundStart, soundEnd));
			batch.put("imageIds", imageIds.subList(imageStart, imageEnd));

			MediaPreloadTask task = new MediaPreloadTask(batch);
			batchTasks.add(task);
			
			soundStart = soundEnd;
			imageStart = imageEnd;
		}
		
		// Exactly three tasks are started, matching the three finished batches onBatchFinished
		// waits for.
		for(MediaPreloadTask task : batchTasks) {
			AsyncTaskExecutor.execute(task);
		}
		
		return;
	}

	/**
	 * True while either phase has work outstanding; the sync checks it before toggling, since a
	 * toggle on an active run cancels it.
	 */
	public final boolean hasPendingWork() {
		if(downloadTask != null || batchTasks.size() > 0) {
			return true;
		}
		
		return false;
	}

	public final void removeReceiver(ReviewSpottingListener target) {
		receivers.remove(target);
		
	}

	public final void addReceiver(ReviewSpottingListener target) {
		Log.d("PRELOAD", "set new receiver, progress:" + completedCount.get());

		// Duplicates are skipped, and the listener gets onProgress at once with the raw completed
		// file count rather than a percentage.
		if (!receivers.contains(target)) {
			receivers.add(target);
		}
		
		target.onProgress(completedCount.get());
		
		return;
	}
	
	public final void onBatchFinished() {
		// Runs the end-of-run steps only when all three batches are done; each receiver gets
		// onFailed when fewer files than totalCount were counted, and a complete run sends no
		// final callback.
		if(finishedBatches.incrementAndGet() >= 3) {
			for (ReviewSpottingListener receiver : receivers) {
				if(completedCount.get() < totalCount) {
					receiver.onFailed();
				}
			}
			
			finishedBatches.set(0);
			receivers.clear();
			batchTasks.clear();
			completedCount.set(0);
			missingIds.clear();
			active = false;
		}
	}
	
	public final void onItemDownloaded() {
		// A tick that a cancelled task had already posted can arrive after a start with no items.
		if (totalCount == 0) return;
		// Integer percentage of files done: with totalCount 8, the third file gives 300 / 8 = 37.
		int progress = (completedCount.incrementAndGet() * 100) / totalCount;

		for (ReviewSpottingListener receiver : receivers) {
			// Progress goes out only in the download phase; a tick outside it still raises
			// completedCount.
			if(batchTasks.size() > 0) {
				receiver.onProgress(progress);
			}
		}
	}

	public final void onMissingIdsLoaded(Map<String, List<Integer>> ids) {
		// Both keys must be in the map; a missing one makes size() throw here.
		int soundCount = ids.get("soundIds").size();
		int imageCount = ids.get("imageIds").size();
		int missingCount = soundCount + imageCount;
		
		Log.d("PRELOAD", "missingIds (" + missingCount + "): " + ids.toString());
		
		// A check that was cancelled meanwhile (cancelling sets downloadTask to null) changes
		// nothing, tells no listener and starts no downloads.
		if (downloadTask == null) {
			return;
		}
		
		// An empty result leaves missingIds as it was.
		if (missingCount > 0) {
			missingIds = ids;
		}

		for (ReviewSpottingListener receiver : receivers) {
			receiver.onMissingCount(missingCount);
		}
		
		downloadTask = null;
		completedCount.set(0);
		
		// With nothing missing the run ends here without any batch.
		if (missingCount > 0) {
			startBatchDownloads();
		} else {
			active = false;
		}
	}

}
