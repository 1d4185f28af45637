package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.api.ApiRequest;
import com.cydelix.mobile.android.en.api.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores if a cyrillic letter was already encountered in training (only if studying in russian).
 */
public final class CyrillicAlphabet {

	/**
	 * Bound to the first context passed. Later getInstance calls ignore their context until
	 * deleteAll resets the instance.
	 */
	private static CyrillicAlphabet instance;

	/**
	 * 33 uppercase letters. markPending and fetchFromApi upper-case their input; isUnlearned
	 * expects an uppercase letter.
	 */
	private final static char[] letters = {
			'Й', 'Ц', 'У', 'К', 'Е', 'Н', 'Г', 'Ш', 'Щ', 'З',
			'Х', 'Ф', 'Ы', 'В', 'А', 'П', 'Р', 'О', 'Л', 'Д',
			'Ж', 'Э', 'Я', 'Ч', 'С', 'М', 'И', 'Т', 'Ь', 'Б',
			'Ю', 'Ё', 'Ъ'
	};

	// the map holds the stored learned state, the set holds letters marked in training
    // that are not committed yet
	private Map<Character, Boolean> learnedLetters;
	private Set<Character> pendingLetters;

	private Context context;

	/**
	 * Use getInstance instead
	 */
	private CyrillicAlphabet(Context context) {
		learnedLetters = new HashMap<>();
		pendingLetters = new HashSet<>();
		this.context = context;

		// Each letter is stored as a boolean under its one-character key in "rusAlphabet". Missing
		// keys load as not learned.
		SharedPreferences preferences = context.getSharedPreferences("rusAlphabet", Context.MODE_PRIVATE);

		for (char letter : letters) {
			learnedLetters.put(letter, preferences.getBoolean(Character.toString(letter), false));
		}
	}

	public static CyrillicAlphabet getInstance(Context context) {
		if (instance == null) {
			instance = new CyrillicAlphabet(context);
		}
		return instance;
	}

	/**
	 * Marks a character as pending, so that it acts like as learned until
	 * <code>commitPending()</code> is called or <code>clearPending()</code>, which
	 * resets to pre-pending state.
	 * 
     * @param character the character that will be marked as temporary
     */
	public void markPending(Character character) {
		// Upper-cased so lowercase input matches the keys. Characters outside the table and
		// letters already learned are ignored.
		character = Character.toUpperCase(character);
        Boolean wasAlreadyLearned = learnedLetters.get(character);
        if (wasAlreadyLearned == null) {
            // no russian letter
        } else if (wasAlreadyLearned) {
            // nothing to do
        } else if (pendingLetters.add(character)) {
            // set as temporary learned
        }
	}

	/**
	 * Saves all previous markPending as learned and clears pending-map with
	 * immediate storage effect
	 */
	public void commitPending() {
		// Each saveLetter call applies its own edit, so there is one write per pending letter.
		for (Character character : pendingLetters) {
			saveLetter(character);
		}
		pendingLetters.clear();
	}

	/**
	 * Marks the letter as learned and stores it. Does not add or remove the
	 * letter from the pending list.
	 */
	private void saveLetter(Character character) {
		// The map is updated first so reads see the letter at once. apply() writes to storage
		// asynchronously.
		learnedLetters.put(character, true);
		// save it immediately
		preferences(context).edit().putBoolean(character.toString(), true).apply();
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("rusAlphabet", Context.MODE_PRIVATE);
	}

	/**
	 * Whether a character was not learned, not marked as learned or pending.
	 */
	public boolean isUnlearned(char character) {
		// A pending letter counts as learned here even though it is not stored yet.
		if (pendingLetters.contains(character)) {
			return false;
		}
		Boolean rawResult = learnedLetters.get(character);
		// Any character outside the table throws, lowercase letters included, because nothing is
		// upper-cased here.
		if (rawResult == null) {
			// the queried char is no russian character
			throw new RuntimeException("Character " + character + "("
					+ (int) character + ") is unknown");
		}
		return rawResult == false;
	}

	public List<Character> getLearnedLetters() {
		// Order follows the HashMap, not the table. Pending letters are not included.
		List<Character> result = new ArrayList<>();

		for (Map.Entry<Character, Boolean> entry : learnedLetters.entrySet()) {
			if (entry.getValue() == true) {
				result.add(entry.getKey());
			}
		}
		return result;
	}

	/**
	 * Whether all characters were marked as learned. Does not include pending.
	 * 
     * @return if we learned all letters of the russian alphabet
     */
	public boolean allLearned() {
		// True only once all 33 letters are stored as learned; pending letters do not count.
		return !learnedLetters.values().contains(false);
	}

	/**
	 * Destroys all pending changes which were not committed.
	 */
	public void clearPending() {
		pendingLetters.clear();
	}

	/**
	 * Deletes singleton instance and all its data. Also all data in preferences
	 * is removed.
	 */
	public static void deleteAll() {
		if (instance != null) {
			instance.pendingLetters.clear();
			instance.learnedLetters.clear();
			instance.preferences(instance.context).edit().clear().apply();
			// The next getInstance reads the cleared preferences, so every letter starts
			// unlearned.
			instance = null;
		}
	}

	/**
	 * Makes an api call, retrieves the learned letters and saves each known
	 * one as learned. Returns an error response if the api response is corrupted.
	 */
	public ApiResponse fetchFromApi() {
        ApiResponse response;
		try {
            List<NameValuePair> params = new ArrayList<>();
			NameValuePair locale = new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode());
			params.add(locale);

			response = ApiRequest.get("api2/alphabet", params);

			// Expects a JSON object body with a "characters" array. Any other shape throws and
			// becomes the -1 response.
			JSONArray array = (JSONArray) ((JSONObject) response.getBody()).get("characters");

			for (int i = 0; i < array.length(); i++) {
				String charString = array.getString(i);

				if (!charString.isEmpty()) {

					// Only the first character of a non-empty entry counts: "Ж" and "жук" both
					// mark Ж.
					char character = charString.toUpperCase().charAt(0);

					// Letters outside the table are skipped. Fetched letters are saved directly,
					// and pending letters stay pending.
					if (learnedLetters.get(character) != null) {
						saveLetter(character);
					}
				}
			}
		} catch (Exception e) {

			// Also catches request failures, so callers get a response object instead of an
			// exception.
			response = new ApiResponse(-1,
					"corrupted api response", null);
		}
		return response;
	}
}
