package com.cydelix.mobile.android.en.util;

import android.os.AsyncTask;

/**
 * An asynchronous processor to download the sound from remote server to local device.
 * After the sound file is downloaded, it plays it on device.
 */
final class SoundLoadTask extends AsyncTask {
	/**
	 * Reference to the object which will use the method to download the file and play it.
	 */
	private final SoundPlayer owner;
	/**
	 * Sound id for downloading the sound.
	 */
	private int soundId;

	@Override
	protected final Object doInBackground(Object[] args) {
		// Runs off the main thread.
		SoundDownloader.downloadSound(soundId);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String filename = soundId + ".mp3";
		// Runs on the main thread after the download. If the download produced no file, play()
		// fails through its IOException path, which still notifies the listener.
		owner.play(filename);
	}

	public SoundLoadTask(SoundPlayer player, int id) {
		super();
		owner = player;
		soundId = id;
	}
}
