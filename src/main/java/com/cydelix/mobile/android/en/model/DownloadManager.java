/*
 * Keeps one process-wide registry of running downloads, keyed by a tutorial's identifier or by a
 * language's API code. downloadTutorial and downloadPackage each build a task, attach the
 * callback, store the task and the callback under the key and then hand the task to
 * AsyncTaskExecutor. While a task runs, its callback can be replaced or detached by key.
 * Cancelling or removing drops the task entry, after which isDownloading reports false. Every
 * public method synchronizes on the singleton.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;

import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.DownloadTask;
import com.cydelix.mobile.android.en.util.PackageDownloadTask;
import com.cydelix.mobile.android.en.util.TutorialDownloadTask;

import java.util.HashMap;
import java.util.Map;

public final class DownloadManager {
	private static DownloadManager	instance;
	private Map<String, DownloadTask> tasks;
	private Map<String, DownloadCallback> callbacks;
	private Context context;

	public static DownloadManager getInstance(Context context) {
		if(instance == null) {
			// Stores the application context rather than the caller's, so the long-lived singleton
			// is not bound to a short-lived screen context.
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}
	
	private DownloadManager(Context context) {
		this.context = context;
		tasks = new HashMap<String, DownloadTask>();
		callbacks = new HashMap<String, DownloadCallback>(); 
	}
	
	public synchronized void downloadTutorial(Tutorial tutorial, DownloadCallback callback) {
		DownloadTask task = new TutorialDownloadTask(context, getInstance(context), tutorial);
		task.setCallback(callback);
		// A second download under the same key replaces the map entry; the earlier task keeps
		// running but can no longer be reached here.
		tasks.put(tutorial.getIdentifier(), task);
		callbacks.put(tutorial.getIdentifier(), callback);
		AsyncTaskExecutor.execute(task);
	}
	
	public synchronized void downloadPackage(Language language, DownloadCallback callback) {
		DownloadTask task = new PackageDownloadTask(context, getInstance(context), language);
		task.setCallback(callback);
		tasks.put(language.getApiCode(), task);
		callbacks.put(language.getApiCode(), callback);
		AsyncTaskExecutor.execute(task);
	}
	
	public synchronized boolean isDownloading(Tutorial tutorial) {
		return isDownloadingKey(tutorial.getIdentifier());
	}
	
	private synchronized boolean isDownloadingKey(String key) {
		// True while a task entry exists; entries leave the map only through cancelKey or
		// removeKey, not when a task finishes on its own.
		return tasks.get(key) != null;
	}
	
	public synchronized void clearTutorialCallback(Tutorial tutorial) {
		clearCallbackKey(tutorial.getIdentifier());
	}
	
	private synchronized void clearCallbackKey(String key) {
		callbacks.remove(key);
		DownloadTask task = tasks.get(key);
		if(task != null) {
			// Detaching the callback on the running task stops further progress and result updates
			// from reaching the old listener.
			task.setCallback(null);
		}
	}
	
	public synchronized void setTutorialCallback(Tutorial tutorial, DownloadCallback callback) {
		setCallbackForKey(tutorial.getIdentifier(), callback);
	}
	
	private synchronized void setCallbackForKey(String key, DownloadCallback callback) {
		callbacks.put(key,  callback);
		DownloadTask task = tasks.get(key);
		if(task != null) {
			task.setCallback(callback);
		}
	}
	
	public synchronized void cancelTutorialDownload(Tutorial tutorial) {
		cancelKey(tutorial.getIdentifier());
	}
	
	public synchronized boolean cancelDownload(Language language) {
		return cancelKey(language.getApiCode());
	}
	
	private synchronized boolean cancelKey(String key) {
		boolean cancelled = false; 
		DownloadTask task = tasks.get(key);
		if(task != null) {
			// cancel(true) may interrupt the running work; it returns false when the task has
			// already finished or was already cancelled.
			cancelled = task.cancel(true);
		}
		// The key is removed whether or not the cancel succeeded, so isDownloading turns false
		// right away.
		tasks.remove(key);
		return cancelled;
	}
	
	public synchronized void removeTutorial(Tutorial tutorial) {
		removeKey(tutorial.getIdentifier());
	}
	
	private synchronized void removeKey(String key) {
		// Only the task entry is dropped; any stored callback for the key stays in the callbacks
		// map.
		tasks.remove(key);
	}
}
