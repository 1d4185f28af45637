package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiCalls;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.screens.DeviceUtilKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Task for syncing the learned letters of the russian alphabet with the server.
 */
public final class AlphabetSyncTask extends AsyncTask {

	private List<Object> pendingItems;

	private Context context;

    /**
     * At most one unfinished task is kept. An AsyncTask runs only once, so a finished one is
     * replaced and the completion callbacks clear the field.
     */
    private static AlphabetSyncTask instance;

	private AlphabetSyncTask(Context context) {
		this.context = context;
		pendingItems = new ArrayList<>();
	}

	/**
	 * Get an instance of this AlphabetSyncTask
	 * @param context the context that will be used
	 * @return the AlphabetSyncTask instance
	 */
    public static AlphabetSyncTask getInstance(Context context) {
        if (instance == null || instance.getStatus() == Status.FINISHED) {
            instance = new AlphabetSyncTask(context);
        }
        return instance;
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		for (Object item : pendingItems) {
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {

		ApiResponse response = null;
        String pkgName = context.getPackageName();
		// Only package names ending in "ru" or "en" sync. For any other, null is returned.
		if (pkgName.endsWith("ru") || pkgName.endsWith("en")) {
            // nothing to sync once the whole alphabet is complete
            UserPreferences.getInstance();
			// The flag is stored in the "userInfo" preferences and is set below once every letter
			// is learned.
			if (UserPreferences.appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("rusAlphabetComplete", false)) {
				return null;
			}
			// resume the session first and stop if that fails
			if (DeviceUtilKt.hasInternetConnection()) {
				// Login is resumed only when online. Offline, the submit and fetch below still
				// run.
				response = LoginManager.resumeLogin(context);
				if (response.getStatus() != 0) {
					return response;
				}
			}
            if (!CyrillicAlphabet.getInstance(context).getLearnedLetters().isEmpty()) {
                CyrillicAlphabet alphabet = CyrillicAlphabet.getInstance(context);
                List<Character> letters = CyrillicAlphabet.getInstance(context).getLearnedLetters();
                response = ApiCalls.submitAlphabet(letters);
                // A null response is not treated as a failure, and the fetch below still runs.
                if (response != null) {
                    if (response.getStatus() != 0) {
                        return response;
                    }
                }
                // The completion flag is written only after the submit went through, so a failed
                // submit is sent again by a later run.
                if (alphabet.allLearned()) {
                    UserPreferences.getInstance();
                    UserPreferences.appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("rusAlphabetComplete", true).apply();
                }
            }

            // The fetch result becomes the task result. fetchFromApi reports failures as a status
            // -1 response instead of throwing.
            response = CyrillicAlphabet.getInstance(context).fetchFromApi();
            if(response != null) {
                response.getStatus();
            }
		}
		return response;
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
	}

	@Override
	protected void onPostExecute(Object result) {
		for (Object item : pendingItems) {
		}
		instance = null;
	}

	@Override
	protected void onCancelled() {
		for (Object item : pendingItems) {
		}
        instance = null;
	}
}
