/*
 * Static login and account operations over the API, with user state kept in UserPreferences and
 * the "userInfo" preferences. The email, Google and registration paths, and resumeLogin, pass a
 * status-0 response to handleLoginResponse. That method stores the user name, auth token and
 * profile, rewrites the per-language premium entries, records the vocab flag and fetches the
 * profile image when it is not cached. The Facebook path stores the name and token itself and then
 * calls resumeLogin, which needs that stored token. logout clears the personal settings, the sync
 * state and the last-active course entries.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.screens.SessionManager;
import com.cydelix.mobile.android.en.api.ApiCalls;
import com.cydelix.mobile.android.en.api.ApiRequest;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.HashUtils;
import com.cydelix.mobile.android.en.util.ImageCache;
import com.cydelix.mobile.android.en.util.SoundDownloader;
import com.facebook.login.ad;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager {
	private static UserPreferences userStore = UserPreferences.getInstance();
	private static TrainerItemDatabase syncManager = TrainerItemDatabase.getInstance();

	public static ApiResponse loginWithFacebook(String facebookToken) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("fb_access_token", facebookToken));
		parameters.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("mobile_app_id", DeviceUtilKt.appContext.getPackageName()));

		ApiResponse ar = ApiRequest.post("api2/facebook_login", parameters);

		if (ar.getStatus() == 0) {
			try {
				// A body that is not a JSON object, or one missing any of these keys, throws; the
				// catch below turns this into an error response.
				JSONObject responseJson = (JSONObject) ar.getBody();
				// only checks that the login token is present
				responseJson.get("login_token");
				String username = (String) responseJson.get("email");
				String authToken = (String) responseJson.get("auth_token");

				userStore.setUserName(username);
				userStore.setAuthToken(authToken);

				// The auth token was stored just before, so resumeLogin skips its "never logged
				// in" branch and loads the full account through GET login.
				ar = resumeLogin(DeviceUtilKt.appContext);
			} catch (Exception e) {
				ErrorReporter.report(e);
				ar = ApiResponse.error(e, 1002);
			}
		}

		return ar;
	}

	public static ApiResponse loginWithGooglePlus(String accessToken) {
		String appId = DeviceUtilKt.getGooglePlusAppId();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("access_token", accessToken));
		parameters.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("provider", "google"));
		parameters.add(new BasicNameValuePair("app_id", appId));
		ApiResponse ar = ApiRequest.post("api2/oauth_login", parameters);

		if (ar.getStatus() == 0) {
			UserPreferences.getInstance();
			SharedPreferences userInfo = UserPreferences.appContext.getSharedPreferences("userInfo", 0);
			Editor editor = userInfo.edit();
			// LoginType is committed before the response is parsed, so it is kept even if
			// handleLoginResponse then fails.
			editor.putString("LoginType", "Google+");
			editor.commit();
			
			ar = handleLoginResponse(ar);
		}

		return ar;
	}

	public static ApiResponse loginWithEmail(String email, String password) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("email", email));
		parameters.add(new BasicNameValuePair("password", password));
		parameters.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
		ApiResponse ar = ApiRequest.post("api2/login", parameters);

		if (ar.getStatus() == 0) {
			ar = handleLoginResponse(ar);
		}

		return ar;
	}

	public static ApiResponse resumeLogin(Context context) {
		ApiResponse ar = null;

		// An empty stored token returns status -1 without a network request.
		if ("".equals(UserPreferences.getAuthToken())) {
			ar = new ApiResponse(-1, "user was never logged in", "");
		} else {

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
			ar = ApiRequest.get("api2/login", parameters);

			if (ar.getStatus() == 0) {
				ar = handleLoginResponse(ar);
			} else if (ar.getStatus() == 403) {
				// Only status 403 logs the session out; other failure statuses are returned
				// unchanged.
				SessionManager.getInstance(context).logout();
			}
		}

		return ar;
	}

	public static ApiResponse register(String username, String email, String password) {
		ApiResponse ar = ApiCalls.registerUser(email, password, username);

		if (ar.getStatus() == 0)
			ar = handleLoginResponse(ar);

		return ar;
	}

	/**
	 * The outer try catches a body that cannot be read as a JSON object and replaces the response
	 * with an error. The inner try only reports its failures, so the response keeps status 0 and
	 * keeps whatever was stored before the exception.
	 */
	private static ApiResponse handleLoginResponse(ApiResponse ar) {
		try {
			JSONObject result = (JSONObject) ar.getBody();

			try {
				JSONObject account = (JSONObject) result.get("account");
				String username = (String) account.get("email");
				String authToken = (String) account.get("auth_token");

				userStore.setUserName(username);
				userStore.setAuthToken(authToken);

				JSONObject user = (JSONObject) result.get("properties");
				storeProfile(user);

				if (user.has("learnable_languages")) {
					JSONArray learnable_languages = (JSONArray) user.get("learnable_languages");

					// remove all the premium status hashes and set to null for all supported languages
					for (Language language : SupportedLanguage.getLanguages()) {
						// Every supported language is cleared first, so a language missing from
						// learnable_languages loses its premium entry.
						Editor editor = UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit();
						editor.putString("HasPremium" + language.getApiCode(), null);
						editor.commit();
					}

					for (int i = 0; i < learnable_languages.length(); i++) {
						JSONObject user_language = (JSONObject) learnable_languages.get(i);
						String language = (String) user_language.get("language");
						Editor editor = UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit();
						// Hashes the user name stored at the top of this method together with the
						// language code, so the entry belongs to that account; setUserName must
						// therefore run first.
						editor.putString("HasPremium" + language, HashUtils.hashPair(UserPreferences.getUserName(), language));
						editor.commit();
						// unlimited_access set to true stores "unlimited"; otherwise valid_until
						// is required, and a missing value throws into the inner catch, which
						// skips the remaining languages and the vocab and image steps.
						if (user_language.has("unlimited_access") && ((Boolean) user_language.get("unlimited_access"))) {
							UserPreferences.setPremiumValidUntil(language, "unlimited");
						} else {
							UserPreferences.setPremiumValidUntil(language, (String) user_language.get("valid_until"));
						}
					}

					com.b.a.a_2.d().c.a("UserIsPremium", userStore.hasPremium(LanguageManager.getLearningLanguage().getApiCode()));
				}
				// A response without has_vocab stores false and overwrites any earlier value.
				boolean hasVocab = false;

				if (user.has("has_vocab")) {
					hasVocab = user.getBoolean("has_vocab");
				}

				// add hasVocab status to config
				SharedPreferences userInfo = UserPreferences.appContext.getSharedPreferences("userInfo",
						0);
				Editor editor = userInfo.edit();
				editor.putBoolean("IsVocab", hasVocab);
				editor.commit();

				// get image if necessary
				SharedPreferences settings = UserPreferences.appContext.getSharedPreferences("userInfo", 0);

				// An id of 0, the default, skips the download, and so does an image already in
				// ImageCache. Id 42 is requested as …/134x155/42.jpg and saved as 42.jpg in the
				// image directory.
				int imageid = settings.getInt("UserImageId", 0);

				if (imageid != 0 && !ImageCache.isCached(imageid)) {
					String urlString = "http://media.example/image/";
					String imageSize = "134" + "x" + "155";
					String url = urlString + imageSize + "/" + imageid + ".jpg";

					File destinationDir = new File(ImageCache.getImageDirectory());
					// Creates the image directory before the download writes into it; the result
					// of mkdirs is ignored.
					destinationDir.mkdirs();

					SoundDownloader.downloadFile(url, ImageCache.getImageDirectory() + imageid + ".jpg");
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
			ar = ApiResponse.error(e, 1002);
		}

		return ar;
	}

	/**
	 * user_id and uuid are required, and a missing one throws before anything is stored. A missing
	 * displayname is reported and stored as "". validated and image_id default to false and 0.
	 */
	private static void storeProfile(JSONObject user) throws JSONException {
		int userId = user.getInt("user_id");
		String uuid = (String) user.get("uuid");
		String displayName = "";

		try {
			displayName = user.getString("displayname");
		} catch (JSONException e) {
			ErrorReporter.report(e);
		}

		boolean validated = false;

		if (user.has("validated")) {
			validated = user.getBoolean("validated");
		}

		int imageId = 0;
		if (user.has("image_id")) {
			imageId = user.getInt("image_id");
		}

		userStore.setVerified(validated);
		userStore.setUserImageId(imageId);
		userStore.setCydelixId(userId);
		userStore.setCydelixUuid(uuid);
		userStore.setUserNick(displayName);
	}

	public static ApiResponse validateFirstName(String firstName) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("firstname", firstName));
		ApiResponse ar = ApiRequest.post("api2/register/validate", parameters);

		if (ar.getStatus() == 0) {
			ar = handleValidationResponse(ar, "firstname");
		}

		return ar;
	}

	public static ApiResponse validateEmail(String email) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("email", email));
		ApiResponse ar = ApiRequest.post("api2/register/validate", parameters);

		if (ar.getStatus() == 0) {
			ar = handleValidationResponse(ar, "email");
		}

		return ar;
	}

	/**
	 * If the field is present, its first message becomes a status-1 response and an empty array
	 * becomes an error response. If the field is absent, the successful response is returned as it
	 * is.
	 */
	private static ApiResponse handleValidationResponse(ApiResponse ar, String response_key) {
		try {
			JSONObject result = (JSONObject) ar.getBody();

			if (result.has(response_key)) {
				JSONArray errors = (JSONArray) result.get(response_key);

				if (errors.length() == 0)
					throw new IndexOutOfBoundsException("array '" + response_key + "' from response is empty");
				else
					ar = new ApiResponse(1, errors.getString(0), null);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
			ar = ApiResponse.error(e, 1002);
		}

		return ar;
	}

	public static void clearSyncState() {
		// delete local DB
		if (syncManager != null)
			syncManager.clearAllTables();

		// reset sync dates for all languages
		for (Language src : SupportedLanguage.getLanguages()) {
			for (Language dst : LanguageFactory.getAll()) {
				// Skips pairs whose source ISO code starts with the first two letters of the
				// target's code, so "en" with "en_US" is not reset. For target DEU and source ENG
				// the key is "LastSyncDate_DEU_ENG".
				if (!src.matchesIsoPrefix(dst)) {
					SharedPreferences userInfo = UserPreferences.appContext
							.getSharedPreferences("userInfo", 0);
					Editor editor = userInfo.edit();
					editor.putString("LastSyncDate_" + dst.getApiCode() + "_" + src.getApiCode(), "1970-01-01 00:00:00");
					editor.commit();
				}
			}
		}

		UserPreferences.resetLocalSyncDates();
		UserPreferences.setLastProgressSyncDate("1970-01-01 00:00:00");
	}

	public static void logout() {
		// remove user's personal settings
		userStore.setUserImageId(0);
		userStore.setVerified(false);
		userStore.setUserName("");
		userStore.setUserNick("");
		// An empty token is what makes isLoggedIn return false and makes resumeLogin refuse to
		// call the API.
		userStore.setAuthToken("");
		userStore.setCydelixId(0);
		userStore.setCydelixUuid(null);

		SharedPreferences userInfo = UserPreferences.appContext.getSharedPreferences("userInfo", 0);
		Editor editor = userInfo.edit();
		editor.putString("fb_access_token", null);
		editor.putLong("fb_expires_in", 0);
		editor.commit();

		clearSyncState();

		// remove the last active course of the current language pair
		String lLang = LanguageManager.getLearningLanguage().getApiCode();
		String rLang = LanguageManager.getReferenceLanguage().getApiCode();

		// Only the current pair is cleared: reference ENG with learning SPA gives
		// "LastActiveCourseENG_SPA", and the entries of other pairs stay.
		String courseKey = "LastActiveCourse" + rLang + "_" + lLang;
		String parentKey = "LastActiveCourseParent" + rLang + "_" + lLang;

		UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit().remove(courseKey).remove(parentKey)
				.commit();

		// also reset tutorial values
		UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit()
				.remove("LastActiveTutorialCourse").remove("LastActiveTutorialCourseParent").remove("LastActiveTutorial")
				.commit();

		// log out of Facebook
		ad.b();
		ad.c();
	}

	public static ApiResponse resendWelcomeEmail(String email) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("email", email));

		ApiResponse ar = ApiRequest.post("api2/register/resend_welcome_verify_mail", parameters);

		// On success the given email becomes the stored user name.
		if (ar.getStatus() == 0)
			userStore.setUserName(email);

		return ar;
	}

	public static ApiResponse requestPasswordReset(String email) {

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
		parameters.add(new BasicNameValuePair("email", email));

		return ApiRequest.post("api2/register/password_change_instructions", parameters);
	}

	public static boolean isLoggedIn() {
		// True for any non-empty stored token.
		return UserPreferences.getAuthToken().compareTo("") != 0;
	}

	public static boolean hasUserSession() {
		// Depends only on the stored verified flag, not on the auth token.
		return UserPreferences.isVerified();
	}

	public static boolean hasPremium() {
		return userStore.hasPremium(LanguageManager.getLearningLanguage().getApiCode());
	}

	public static boolean hasVocab() {
		SharedPreferences userInfo = UserPreferences.appContext.getSharedPreferences("userInfo", 0);
		return userInfo.getBoolean("IsVocab", false);
	}

	public static ArrayList<Language> getPremiumLanguages() {
		ArrayList<Language> premiumLanguages = new ArrayList<Language>();

		for (Language language : SupportedLanguage.getLanguages()) {
			if (userStore.hasPremium(language.getApiCode())) {
				premiumLanguages.add(language);
			}
		}

		// Sorts by display name through Language.compareTo.
		Collections.sort(premiumLanguages);
		return premiumLanguages;
	}
}
