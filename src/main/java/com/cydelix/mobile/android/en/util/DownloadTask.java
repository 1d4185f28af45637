/*
 * Runs a background download: download() posts the file name and learning language to
 * api2/download_urls, takes the first URL from the JSON array reply, fetches it through
 * FileDownloader into a temp file and hands that file to the subclass's transfer. Progress arrives
 * through the ProgressListener methods, is republished to the UI thread and forwarded to an
 * optional DownloadCallback. onFinished reports success only when the API status is 0 and a
 * nonzero size came back, and the temp file is deleted on finish or cancel. For a
 * PackageDownloadTask, ContentDatabase's lock is held for the whole download.
 */
package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.os.AsyncTask;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.api.ApiRequest;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.DownloadCallback;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LanguageManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class for tasks that download a file, using the URL supplied by the download_urls API, and process it afterwards.
 */
public abstract class DownloadTask extends AsyncTask<Object, Object, Object> implements ProgressListener {
  private File tmpFile;

  /**
   * Last published percent, kept so a callback attached later through setCallback starts at the
   * current value.
   */
  private int progress = 0;

  private Context context;

  /**
   * Holds the download_urls reply, or an error response with code 2000 if the download or transfer
   * threw; onFinished and getResponse read it.
   */
  private ApiResponse response;

  private DownloadManager item;

  private DownloadCallback callback;

  protected abstract void transfer(File file) throws IOException ;

  protected abstract String getFileName();

  public DownloadTask(Context context, DownloadManager item) {
    this.context = context;
    this.item = item;
  }

  @Override
  protected Object doInBackground(Object... params) {
    return download();
  }

  @Override
  protected void onPostExecute(Object result) {
    // The cast holds because download() always returns a Long.
    onFinished((Long)result);
  }

  @Override
  protected void onProgressUpdate(Object[] values) {
    // onProgress passes an Integer[] as the whole varargs array, so values is that Integer[] and
    // the cast succeeds.
    Integer[] valuesInt = (Integer[])values;
    if (this.callback != null) {
      this.callback.onPercentChanged(valuesInt[0].intValue());
    }
    this.progress = valuesInt[0].intValue();

    new StringBuilder("progress: ").append(valuesInt[0].intValue());
  }

  private Long download() {
    URL url = null;
    Long size = 0l;

    try {
      if (DownloadTask.this instanceof PackageDownloadTask) {
        // The lock is taken before release() so the database stays closed while a package is
        // downloaded; the finally block unlocks it.
        ContentDatabase.lock.lock();
        ContentDatabase.release();
      }

      if (isCancelled()) {
        // A size of 0 is the failure value that onFinished checks.
        return 0l;
      }

      String filename = getFileName();

      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getApiCode()));
      // The files value is a one-element JSON array string; for "a.zip" it is ["a.zip"].
      params.add(new BasicNameValuePair("files", "[\"" + filename + "\"]"));

      response = (ApiRequest.post("api2/download_urls", params));

      // Determine the target URL by calling the download_urls API
      // ==========================================================
      if (response.getStatus() == 0 && !isCancelled()) {
        // Any nonzero status, or a cancel, leaves url null so the method returns 0.
        url = parseUrl(response.getBody());
      }

      if (url == null)
          return 0l;

      // Actual download
      // ===============
      try {
        File directory = new File(DeviceUtilKt.getTmpDirectory());

        directory.mkdirs();

        tmpFile = new File(directory, getFileName());

        ProgressReporter fd = new FileDownloader(url, tmpFile);
        fd.setListener(this);
        // The size from computeSize becomes the task result; 0 counts as failure.
        size = fd.computeSize();

        if (isCancelled()) {
          return 0l;
        }

        // process the downloaded file
        transfer(tmpFile);
      }
      catch (Exception e) {
        ErrorReporter.report(e);

        // Exit cleanly
        if (tmpFile != null)
          tmpFile.delete();

        // Replacing the response gives it a nonzero status, so onFinished calls onFailure even
        // when size is above 0.
        response = ApiResponse.error(e, 2000);
      }
    }
    finally {
      // Runs on every path, including the early returns, and unlocks only if this thread took the
      // lock.
      if (ContentDatabase.lock.isHeldByCurrentThread()) {
        ContentDatabase.lock.unlock();
      }
    }
    return size;
  }

  /**
   * Extracts a download URL from the JSON response supplied by the /download_urls endpoint.
   * @param bodyJson the JSON-object or array returned by /download_urls.
   * @return a URL object for the first download URL supplied by the endpoint, null on error
   */
  private static URL parseUrl(Object bodyJson) {
    try {
      // An empty array, a non-array body or a missing "url" key throws here, and the catch turns
      // it into null.
      JSONArray array = (JSONArray)bodyJson;
      JSONObject object = (JSONObject)array.get(0);
      return new URL((String)object.get("url"));
    } catch(Exception e) {
      ErrorReporter.report(e);
      return null;
    }
  }

  @Override
  protected void onCancelled() {
    deleteTempFile();
  }

  protected void onFinished(Long result) {

    new StringBuilder("download finished: error ").append(response.getMessage());
    new StringBuilder("download finished: error code ").append(response.getStatus());
    new StringBuilder("download finished: result size ").append(result);

    deleteTempFile();

    if(this.callback != null) {
      // Both checks are needed: a status of 0 with a zero size still counts as failure.
      if (response.getStatus() == 0 && result != 0) {
        this.callback.onSuccess();
      } else {
        this.callback.onFailure();
      }
    }
  }

  private void deleteTempFile() {
    // Deletes the file named by getFileName in the app's external ".tmp" directory.
    new File(context.getExternalFilesDir(".tmp") + "/" + getFileName()).delete();
  }

  public final void setCallback(DownloadCallback callback) {
    this.callback = callback;
    if (this.callback != null) {
      // Pushes the stored percent at once so a late callback is not left at zero.
      this.callback.onPercentChanged(progress);
    }
  }

  @Override
  public final void onProgress(int percent) {
    // publishProgress hands the value to onProgressUpdate on the UI thread.
    publishProgress(new Integer[]{percent});
  }

  @Override
  public final boolean isCancelled2() {
    // Exposes the task's cancellation state through ProgressListener.
    return isCancelled();
  }

  @Override
  public final void onProgressLong(long percent) {
    if (this.callback != null) {
      // Byte counts skip publishProgress and reach the callback on whichever thread calls this.
      this.callback.onBytesChanged(percent);
    }
  };

  protected final DownloadManager getItem() {
    return item;
  }

  protected final Context getContext() {
    return context;
  }

  protected final ApiResponse getResponse() {
    return response;
  }
}
