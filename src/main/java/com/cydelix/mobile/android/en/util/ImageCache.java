/*
 * Finds, fetches and decodes JPEG images identified by an integer id. A lookup checks the image
 * directory first and then the bundled assets; loadBitmap copies a missing asset to disk before
 * decoding it, and downloadImage fetches a file from the server at a size picked by the quality
 * passed to init. init must run before any asset lookup, because the AssetManager is kept in
 * static state that every caller shares.
 */
package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cydelix.mobile.android.screens.DeviceUtilKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Static image store on disk under DeviceUtilKt's image directory, with bundled "images/" assets as
 * fallback.
 */
public final class ImageCache {

	/**
	 * Read without regard to case by downloadImage; it stays "medium" until init replaces it.
	 */
	private static String imageSize = "medium";
	/**
	 * Null until init runs, and existsInAssets, listAssetImages and loadBitmap all dereference it.
	 */
	private static AssetManager assets;

	public static void init(Context context, String size) {
		imageSize = size;
		assets = context.getAssets();
	}

	public static String getImageDirectory() {
		return DeviceUtilKt.getImagesDirectory();
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; the caller opens and closes both streams.
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int read;

		while ((read = input.read(buffer)) != -1)
			output.write(buffer, 0, read);
	}

	public static boolean hasImage(int imageId) {
		return isCached(imageId) || existsInAssets(imageId);
	}

	public static void downloadImage(int imageId) {
		new StringBuilder("load missing image from server: ").append(imageId);

		// The square edge in pixels: "medium" gives 170, "high" gives 320 and any other value 85,
		// so "low" asks for an 85x85 image.
		int size = 85;
		if (imageSize.equalsIgnoreCase("medium"))
			size = 170;
		else if (imageSize.equalsIgnoreCase("high"))
			size = 320;

		String urlString = "https://media.example/image/" + size + "x" + size
				+ "/" + imageId + ".jpg";

		File file = new File(DeviceUtilKt.getImagesDirectory());
		file.mkdirs();

		// The id and ".jpg" are appended straight to the directory string, so the path is right
		// only when that string ends with a separator.
		SoundDownloader.downloadFile(urlString, DeviceUtilKt.getImagesDirectory() + imageId
				+ ".jpg");
		new StringBuilder("loading of image done: ").append(imageId);
	}

	/**
	 * Ids of zero or less are never downloaded, even when the image is missing.
	 */
	public static void ensureImage(int imageId) {
		if (!hasImage(imageId) && imageId > 0)
			downloadImage(imageId);
	}

	/**
	 * openFd throws IOException when the asset is missing, which leaves the result false; an asset
	 * of zero length also counts as absent.
	 */
	private static boolean existsInAssets(int imageId) {
		boolean exists = false;
		String name = imageId + ".jpg";

		try {
			AssetFileDescriptor afd = assets.openFd("images/" + name);
			if (afd.getLength() != 0) {
				afd.createInputStream().close();
				exists = true;
			}
		} catch (IOException e) {
		}

		return exists;
	}

	/**
	 * Returns null rather than an empty list when listing fails, and the list is fixed-size.
	 */
	public static List<String> listAssetImages() {
		List<String> result = null;

		try {
			result = Arrays.asList(assets.list("images"));
		} catch (IOException e) {
			ErrorReporter.report(e);
		}

		return result;
	}

	public static List<String> listCachedImages() {
		// File.list returns null when the directory is missing or can't be read; that case gives
		// an empty list.
		String[] names = new File(DeviceUtilKt.getImagesDirectory()).list();
		return Arrays.asList(names == null ? new String[0] : names);
	}

	/**
	 * Only the plain name, the id plus ".jpg", is checked, and an empty file counts as not cached.
	 */
	public static boolean isCached(int imgId) {
		File img = new File(imagePath(imgId, LessonImageType.STANDARD));
		if (img.length() == 0)
			return false;
		else
			return img.exists();
	}

	/**
	 * The mode minus one indexes LessonImageTypeMap, so mode must be at least 1; table values 1, 2
	 * and 3 pick the landscape, portrait and small prefixes, and any other value keeps the plain
	 * name. Example: id 42 in the portrait mode gives "lesson_image_port_42.jpg".
	 */
	public static String imagePath(int imgId, int mode) {
		String imgFile = imgId + ".jpg";
		switch (LessonImageTypeMap.ordinalMap[mode - 1]) {
		case 1:
			imgFile = "lesson_image_land_" + imgId + ".jpg";
			break;

		case 2:
			imgFile = "lesson_image_port_" + imgId + ".jpg";
			break;

		case 3:
			imgFile = "lesson_image_small_" + imgId + ".jpg";
			break;
		}
		return DeviceUtilKt.getImagesDirectory() + imgFile;
	}

	/**
	 * Returns null when neither the file nor the asset exists; otherwise it decodes in two passes,
	 * first reading only the bounds and then the sampled bitmap.
	 */
	public static Bitmap loadBitmap(int imgId, int width, int height, int mode) {
		Bitmap result = null;
		File imgFile = new File(imagePath(imgId, mode));
		if (!imgFile.exists()) {
			if (!existsInAssets(imgId)) {
				new StringBuilder("Image not found in assets: ").append(imgFile.getName());
				return null;
			}

			String name = imgId + ".jpg";

			File dest = new File(DeviceUtilKt.getImagesDirectory());
			dest.mkdirs();
			File file = new File(dest, name);

			try (InputStream i = assets.open("images/" + name);
				 OutputStream o = new FileOutputStream(file)) {
				copyStream(i, o);
			} catch (Exception e) {
				new StringBuilder("Error copying file: ").append(e.getMessage());
				// Deleting the partial file keeps a broken copy from being reported as cached
				// later.
				file.delete();
			}
		}

		try {
			// load dimensions
			InputStream is = new FileInputStream(imgFile);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and
			// allocates no pixels.
			opt.inJustDecodeBounds = true;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			BitmapFactory.decodeStream(is, null, opt);
			is.close();

			// The stream is opened again because the first decode consumed it.
			opt.inSampleSize = calculateSampleSize(opt, width, height);
			opt.inJustDecodeBounds = false;
			is = new FileInputStream(imgFile);
			result = BitmapFactory.decodeStream(is, null, opt);
			is.close();

		} catch (IOException e) {
			// Any IOException, including a file that does not exist after a failed copy, leaves
			// the result null.
			new StringBuilder("Error reading image: ").append(imgFile.getName()).append(" Error: ").append(e.getMessage());
		}

		return result;
	}

	/**
	 * Doubles the factor while both the halved height and the halved width, divided by it, still
	 * exceed the target. Example: 1000x800 into 200x200 gives mw 500 and mh 400; at factor 1 both
	 * exceed 200, so the factor becomes 2; 400/2 is 200, which does not exceed 200, so the result
	 * is 2.
	 */
	private static int calculateSampleSize(BitmapFactory.Options opt, int width, int height) {
		int mw = opt.outWidth / 2;
		int mh = opt.outHeight / 2;
		int factor = 1;
		if (opt.outHeight > height || opt.outWidth > width) {
			while ((mh / factor) > height && (mw / factor) > width)
				factor *= 2;
		}
		return factor;
	}

	/**
	 * Strips ".jpg" and the three lesson prefixes, so "lesson_image_port_42.jpg" gives 42; any
	 * other text left in the name makes parseInt throw NumberFormatException.
	 */
	public static int idFromFileName(String filename) {
		filename = filename.replace(".jpg", "");
		filename = filename.replace("lesson_image_land_", "");
		filename = filename.replace("lesson_image_port_", "");
		filename = filename.replace("lesson_image_small_", "");
		return Integer.parseInt(filename);
	}

}
