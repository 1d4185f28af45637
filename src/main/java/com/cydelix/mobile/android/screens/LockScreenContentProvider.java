/*
 * Read-only content provider that serves a shuffled cursor of trainer items for a lock screen.
 * Each query waits for app initialisation, then reads the reference and learning language codes
 * stored for the lock screen, falling back to the app's current pair. It then asks
 * TrainerItemDatabase for the cursor; the query's URI, projection, selection and sort order are
 * ignored.
 */
package com.cydelix.mobile.android.screens;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.ErrorReporter;

public class LockScreenContentProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Does no setup here; the initialisation the query depends on is awaited inside query
		// itself.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {

		try {
			long startWait = System.currentTimeMillis();
			// Blocks the calling thread until AppInitTask reports the app initialised; if waiting
			// throws, the error is reported and the query returns null instead of a cursor.
			AppInitTask.waitUntilInitialized(getContext());
			new StringBuilder("waited ").append(System.currentTimeMillis() - startWait).append(" ms");
		} catch (Exception e) {
			ErrorReporter.report(e);
			return null;
		}
		final String refLang = UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("lockScreenReferenceLanguage", "");
		final String learnLang = UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("lockScreenLearningLanguage", "");
		// Fall back to the current languages unless both lock screen languages are set
		final String withinLimitsReferenceLanguage = refLang.isEmpty() || learnLang.isEmpty() ? LanguageManager.getReferenceLanguage().getApiCode() : refLang;
		// Both codes fall back together: if either stored code is empty, the pair comes wholly
		// from LanguageManager, so one stored code is never mixed with one current code.
		final String withinLimitsLearningLanguage = refLang.isEmpty() || learnLang.isEmpty() ? LanguageManager.getLearningLanguage().getApiCode() : learnLang;
		return TrainerItemDatabase.getInstance().getShuffledCursor(withinLimitsReferenceLanguage, withinLimitsLearningLanguage);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.com.cydelix.mobile.android.items";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes are not supported: insert returns null, and delete and update report zero rows.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		return 0;
	}

}
