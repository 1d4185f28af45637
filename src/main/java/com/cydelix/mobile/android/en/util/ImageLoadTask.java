/*
 * Loads the bitmap for a MyImageView on a background thread and shows it on the UI thread. The
 * view's displaySize is passed as the image id, measuredSize as the target edge and mode as the
 * image kind. If decoding fails, standard images are fetched through ImageCache.ensureImage, and
 * lesson images are fetched through an API call that returns a download URL and license data; the
 * task then decodes once more. Whether the task completes or is cancelled, showBitmap sets any
 * bitmap it has and removes the task from MyImageView.downloadTasks.
 */
package com.cydelix.mobile.android.en.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiRequest;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.daomodel.ImageLicense;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.LanguageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

final class ImageLoadTask extends AsyncTask {
  /**
   * Read on the background thread and written on the UI thread; the task holds the view until it
   * ends.
   */
  final MyImageView imageView;

  private ImageLoadTask(final MyImageView imgView) {
    super();
    imageView = imgView;
  }

  /**
   * The byte argument is never read; this constructor only gives package code a way to create the
   * task.
   */
  ImageLoadTask(final MyImageView imgView, final byte unused) {
    this(imgView);
  }

  @Override
  protected final Object doInBackground(final Object[] paramArrayOfParams) {
    return loadImage();
  }

  /**
   * AsyncTask calls this in place of onPostExecute after a cancel, and the result is still shown
   * and the task still leaves downloadTasks.
   */
  @Override
  protected final void onCancelled(final Object paramObject) {
    final Bitmap bitmap = (Bitmap) paramObject;
    super.onCancelled(bitmap);
    showBitmap(bitmap);
  }

  @Override
  protected final void onPostExecute(final Object paramObject) {
    showBitmap((Bitmap) paramObject);
  }

  private Bitmap loadImage() {
    // measuredSize serves as both width and height, so the target is square.
    Bitmap bitmap = ImageCache.loadBitmap(imageView.displaySize, imageView.measuredSize, imageView.measuredSize,
                                          imageView.mode);
    if (bitmap == null) {
      if (imageView.mode == LessonImageType.STANDARD) {
        ImageCache.ensureImage(imageView.displaySize);
      } else {
        // lesson images carry the package id offset by 1000000000
        final List<Integer> packageIds = Arrays.asList(imageView.displaySize - 1000000000);
        final List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
        // The ids are sent as a JSON array of strings; for displaySize 1000000042 it is ["42"].
        final JSONArray idsArray = new JSONArray();
        for (final Integer id : packageIds)
          idsArray.put(id.toString());
        reqParams.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
        reqParams.add(new BasicNameValuePair("package_ids", idsArray.toString()));
        final ApiResponse resp = ApiRequest.post("api2/lesson_image_urls", reqParams);

        // A nonzero status returns null without a second decode attempt.
        if (resp.getStatus() != 0)
          return null;

        String key;
        // Picks the resolution key for the mode: landscape 1024x768, portrait 640x1136, small
        // 120x120; any other mode uses an empty key, so the lookup below throws and the task
        // returns null.
        switch (LessonImageKindMap.ordinalMap[imageView.mode - 1]) {
          case 2:
            key = "640x1136";
            break;
          case 3:
            key = "120x120";
            break;
          case 1:
            key = "1024x768";
            break;
          default:
            key = "";
            break;
        }

        try {
          final JSONObject respJson = (JSONObject) resp.getBody();
          // The response is keyed first by the same id string that was sent, then by resolution.
          final JSONObject idJson = (JSONObject) respJson.get("" + (imageView.displaySize - 1000000000));
          final JSONObject res = (JSONObject) idJson.get(key);
          final String downloadUrl = (String) res.get("url");
          new StringBuilder("image url: ").append(downloadUrl);
          new File(ImageCache.getImageDirectory()).mkdirs();
          // Saves to the mode-specific path, which is the path the second loadBitmap call reads.
          SoundDownloader.downloadFile(downloadUrl, ImageCache.imagePath(imageView.displaySize,imageView.mode));

          final String licenseUrl = (String) res.get("licence");
          final String licensor = (String) res.get("licensor");
          final String licensorUrl = (String) res.get("licensor_url");
          final ImageLicense imageLicense = new ImageLicense();
          // The licensor goes into the title, licensor_url into the license type and "licence"
          // into the source URL; the id stored is displaySize, not the package id.
          imageLicense.setTitle(licensor);
          imageLicense.setLicenseType(licensorUrl);
          imageLicense.setId((long) imageView.displaySize);
          imageLicense.setSourceUrl(licenseUrl);

          // A cancelled task still downloads the file but does not write the license to the
          // database.
          if (!isCancelled()) {
            ContentDatabase.getInstance(imageView.getContext()).saveImageLicense(imageLicense);
          }
        } catch (Exception e) {
          // Any failure, such as a missing key or a wrong type, is reported and the task returns
          // null.
          ErrorReporter.report(e);
          return null;
        }
      }
      // Decodes again from disk after either branch has fetched the file.
      bitmap = ImageCache.loadBitmap(imageView.displaySize, imageView.measuredSize, imageView.measuredSize,
                                     imageView.mode);
    }

    return bitmap;
  }

  /**
   * Runs on the UI thread; a null bitmap leaves the view unchanged, but the task is still removed.
   */
  private void showBitmap(final Bitmap bitmap) {
    if (bitmap != null)
      imageView.setImageBitmap(bitmap);
    MyImageView.downloadTasks.remove(this);
  }
}
