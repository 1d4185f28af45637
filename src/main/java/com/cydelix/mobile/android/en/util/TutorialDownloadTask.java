package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.model.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Asynchronous task to download a .ZIP compressed tutorial, then extract its
 * MP3 files into the sounds directory and all other files into the images
 * directory.
 */
public final class TutorialDownloadTask extends DownloadTask {
	/**
	 * The tutorial whose assets will be downloaded.
	 */
	private Tutorial tutorial;

	@Override
	protected final void onPostExecute(Object result) {
		// The base task's result must be a Long for this cast to work.
		onFinished((Long) result);
	}

	public TutorialDownloadTask(Context context, DownloadManager item,
			Tutorial thing) {
		super(context, item);
		tutorial = thing;
	}

	@Override
	protected final String getFileName() {
		// The temp archive is named after the tutorial identifier plus ".zip".
		return tutorial.getIdentifier() + ".zip";
	}

	@Override
	protected final void transfer(File temp) throws IOException {
		int count = 0;

		String imageDirectory = DeviceUtilKt.getImagesDirectory();
		String soundDirectory = DeviceUtilKt.getSoundsDirectory();

		// Open the zip file
		String ZIP_FILE = temp.getAbsolutePath();

		if (new File(ZIP_FILE).exists()) {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(ZIP_FILE));
			try {

			// Get the first entry
			ZipEntry entry = null;
			byte[] buffer = new byte[8096];
			while ((entry = zin.getNextEntry()) != null) {

				// record the file name
				String filename = entry.getName();

				// Once we get the entry from the zipStream, the stream is
				// positioned to read the raw data, and we keep reading until
				// `read` returns -1.
				if (filename.length() > 0) {
					new StringBuilder("Extracting ").append(filename);
					/*
										 * Open file for writing and setup our read buffer.
										 */
					if (entry.isDirectory()) {
						// Directory entries are created only under the images directory.
						File dirFile = new File(imageDirectory, filename);
						dirFile.mkdirs();
						new StringBuilder("Created directory ").append(dirFile.toString());
					} else {
						String target = imageDirectory;
						// This matches "mp3" anywhere in the name, not only the extension. For
						// example, "mp3/a.png" also goes to the sounds directory.
						if (filename.contains("mp3")) {
							target = soundDirectory;
						}
						// entries that would land outside the target directory are skipped
						if (new File(target, filename).getCanonicalPath()
								.startsWith(new File(target).getCanonicalPath() + File.separator)) {
							FileOutputStream fos = null;
							try {
								// Any existing file with the same name is overwritten.
								fos = new FileOutputStream(new File(target, filename));

								// Transfer bytes from the ZIP file to the output
								// file
								int len = 0;

								// read() returns -1 at the end of the current entry, not at the
								// end of the archive.
								while ((len = zin.read(buffer)) != -1) {
									fos.write(buffer, 0, len);
								}

								count++;

								// we must always close the output file

							} finally {
								if (fos != null) {
									try {
										// An error while closing is ignored, so extraction
										// continues with the next entry.
										fos.close(); // Close the output file
									} catch (Throwable tt) {
									}
								}
							}
						}
					}
				}
				// we must always close the zip entry.
				zin.closeEntry();
			}
			if (count > 0) {
				new StringBuilder().append(Integer.toString(count)).append("Files unzipped.");
			}
			} finally {
			// we must always close the zip file.
			zin.close();
			}
		} else {
			new StringBuilder("File not exist : ").append(ZIP_FILE).append("!");
		}

	}

	@Override
	protected final void onFinished(Long result) {
		super.onFinished(result);
		// The tutorial is marked downloaded only when the status is 0 and the result is non-zero.
		if (getResponse().getStatus() == 0) {
			if (result.longValue() != 0) {
				tutorial.markDownloaded();
			}
		}
		LocalBroadcastManager broadcaster = LocalBroadcastManager
				.getInstance(DeviceUtilKt.appContext);
		// The broadcast and the item callback run in every case, including failure. Only receivers
		// registered with LocalBroadcastManager see this action.
		broadcaster.sendBroadcast(new Intent("packageDownloadFinished"));
		getItem().removeTutorial(tutorial);
	}

}
