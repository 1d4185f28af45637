/*
 * Downloads one legal page as HTML into the app's files directory, no more than once a week unless
 * forced. The constructor builds the URL and file path from the reference language and the key.
 * doInBackground compares a timestamp for the page, kept in the "userInfo" shared preferences,
 * with the current time; onPostExecute saves the current time after a successful download and then
 * calls the optional listener. Keys other than "terms", "privacy" and "imprint" have no timestamp,
 * so they are downloaded on every run.
 */
package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;

public final class LegalPageLoader extends AsyncTask {
  // one week in milliseconds
  private static final long RELOAD_PERIOD = 604800000L;

  private String url;
  private String filePath;
  private boolean isTerms = false;
  private boolean isPrivacy = false;
  private boolean isImprint = false;
  /**
   * Set only through the four-argument constructor.
   */
  private boolean forceLoad = false;

  /**
   * Null when built with the two-argument constructor, in which case onPostExecute sends no
   * notice.
   */
  private CompletionListener callback;

  @Override
  protected final Object doInBackground(Object[] params) {
    if (!forceLoad) {
      boolean isLoadRequired = true;
      long now = System.currentTimeMillis();
      if (isTerms) {
        UserPreferences.getInstance();
        long loadDate = UserPreferences.appContext.getSharedPreferences("userInfo", 0).getLong("termsDate", 0L);
        // A page counts as fresh while its stored time plus one week is not before now; a missing
        // key reads as 0, so a page never loaded is always fetched. Example: loaded six days ago,
        // the download is skipped.
        if (loadDate + RELOAD_PERIOD >= now)
          isLoadRequired = false;
      } else if (isPrivacy) {
        UserPreferences.getInstance();
        long loadDate = UserPreferences.appContext.getSharedPreferences("userInfo", 0).getLong("privacyDate", 0L);
        if (loadDate + RELOAD_PERIOD >= now)
          isLoadRequired = false;
      } else if (isImprint) {
        UserPreferences.getInstance();
        long loadDate = UserPreferences.appContext.getSharedPreferences("userInfo", 0).getLong("imprintDate", 0L);
        if (loadDate + RELOAD_PERIOD >= now)
          isLoadRequired = false;
      }

      // The Boolean false returned here tells onPostExecute that nothing was loaded, so the
      // timestamp stays as it is.
      if (!isLoadRequired)
        return false;
    }

    // onPostExecute casts this result to Boolean.
    return SoundDownloader.downloadFile(url, filePath);
  }

  @Override
  protected final void onPostExecute(Object loaded) {
    super.onPostExecute(loaded);
    // The timestamp is saved only after success, so a failed download is tried again on the next
    // run.
    if ((Boolean) loaded) {
      long now = System.currentTimeMillis();
      if (isTerms) {
        UserPreferences.getInstance();
        SharedPreferences.Editor editor = UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit();
        editor.putLong("termsDate", now);
        editor.commit();
      } else if (isPrivacy) {
        UserPreferences.getInstance();
        SharedPreferences.Editor editor = UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit();
        editor.putLong("privacyDate", now);
        editor.commit();
      } else if (isImprint) {
        UserPreferences.getInstance();
        SharedPreferences.Editor editor = UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit();
        editor.putLong("imprintDate", now);
        editor.commit();
      }
    }

    // The listener is called whether or not anything was downloaded.
    if (callback != null)
      callback.onComplete();
  }

  public LegalPageLoader(Context context, String key) {
    String refLang = LanguageManager.getReferenceLanguage().getIsoCode();
    // Only "en_US" is shortened to "en"; other codes go into the URL as they are.
    if (refLang.equalsIgnoreCase("en_US"))
      refLang = "en";
    url = "https://legal.example/" + refLang + "/" + key + "/embed.html";
    // Example: reference "de" and key "terms" give a URL ending in "de/terms/embed.html" and a
    // saved file "terms.html" in the files directory.
    filePath = context.getFilesDir().getPath() + "/" + key + ".html";
    new StringBuilder("key=").append(key).append(",url=").append(url).append(",path=").append(filePath);

    // A compareTo of zero means an exact, case-sensitive match, so at most one flag is set.
    isTerms = key.compareTo("terms") == 0;
    isPrivacy = key.compareTo("privacy") == 0;
    isImprint = key.compareTo("imprint") == 0;
  }

  /**
   * Bypasses the weekly check when isForce is set and notifies callback when done.
   */
  public LegalPageLoader(Context context, String key, boolean isForce, CompletionListener callback) {
    this(context, key);
    forceLoad = isForce;
    this.callback = callback;
  }
}
