package com.cydelix.mobile.android.en.util;

import android.content.Context;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Asynchronous task for downloading a zip-compressed language package, then
 * extracting the database files.
 */
public final class PackageDownloadTask extends DownloadTask {
	/**
	 * The language package that will be downloaded.
	 */
	private Language downloadPackage;

	public PackageDownloadTask(Context context, DownloadManager item,
			Language language) {
		super(context, item);
		downloadPackage = language;
	}

	@Override
	protected final String getFileName() {
		// The temp archive is named after the language's API code plus ".zip".
		return downloadPackage.getApiCode() + ".zip";
	}

	/**
	 * Extracts database files from the downloaded language package.
	 */
	@Override
	protected final void transfer(File temp) throws IOException {
		int count = 0;
		// All entries are extracted below the databases directory.
		String dir = DeviceUtilKt.getDatabasesDirectory(getContext());
		
		// Open the zip file
		String ZIP_FILE = temp.getAbsolutePath();
		// If the temp file is missing, nothing is extracted and no exception is thrown.
		if (new File(ZIP_FILE).exists()) {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(ZIP_FILE));
			try {

			// Get the first entry
			ZipEntry entry = null;
			// One buffer is reused for every entry.
			byte[] buffer = new byte[8096];
			// getNextEntry() positions the stream at the entry's data. read() then returns -1 at
			// the end of that entry, not at the end of the archive.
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
						File dirFile = new File(dir, filename);
						dirFile.mkdirs();
						new StringBuilder("Created directory ").append(dirFile.toString());
					} else if (new File(dir, filename).getCanonicalPath()
							.startsWith(new File(dir).getCanonicalPath() + File.separator)) {
						// entries that would land outside the target directory are skipped
						FileOutputStream fos = null;
						try {
							// Any existing file with the same name is overwritten.
							fos = new FileOutputStream(new File(dir, filename));

							// Transfer bytes from the ZIP file to the output
							// file
							int len = 0;

							while ((len = zin.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}

							// Only files actually written are counted; directories and skipped
							// entries are not.
							count++;

							// we must always close the output file

						} finally {
							if (fos != null) {
								try {
									// An error while closing is ignored, so extraction continues
									// with the next entry.
									fos.close(); // Close the output file
								} catch (Throwable tt) {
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
	protected final void onPreExecute() {
		super.onPreExecute();
		// Pending image downloads are cancelled before the package download begins.
		MyImageView.cancelDownloads();
	}

}
