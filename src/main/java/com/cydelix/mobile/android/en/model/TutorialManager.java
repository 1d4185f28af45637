/*
 * Tracks the tutorial the user is working on. Course and tutorial ids are kept in the "userInfo"
 * preferences, and lastTutorial holds the tutorial that follows the stored one. setLastActive
 * writes the ids and calls reload, which reads them back and asks ContentDatabase for the next
 * tutorial. The static syncProgress downloads completed package ids, and countCompleted counts
 * finished tutorials in a course. One instance is kept, bound to the first Context passed in.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.api.ApiRequest;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.database.ContentDatabase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TutorialManager {
	private static TutorialManager instance;
	private Context context;
	private Tutorial lastTutorial;
	
	public static TutorialManager getInstance(Context ct) {
		if (instance == null) {
			instance = new TutorialManager(ct);
		}
		return instance;
	}

	private TutorialManager(Context ct) {
		context = ct;
		// lastTutorial is computed during construction, so the database and the language settings
		// must already be usable.
		reload();
	}
	
	public final void setLastActive(Tutorial tutorial, Course course) {
		UserPreferences.getInstance().setLastActiveCourse(course);
		UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
			.edit()
			.putLong("LastActiveTutorialCourse", tutorial.getCourseId())
			.putLong("LastActiveTutorialCourseParent", tutorial.getParentCourseId())
			.putLong("LastActiveTutorial", tutorial.getId())
			.commit();
		// Recomputes lastTutorial from the ids just written.
		reload();
	}
	
	public final void restoreLastActive() {
		// Stores lastTutorial, which is the tutorial after the stored one, as active, so each call
		// moves the pointer one tutorial forward.
		Course lastActiveCourse = ContentDatabase.getInstance(context).getCourse(lastTutorial.getCourseId(), lastTutorial.getParentCourseId());
		setLastActive(lastTutorial, lastActiveCourse);
	}

	private void reload() {
		Tutorial t = loadLastActiveTutorial();
		
		// Cleared first, so lastTutorial stays null if a lookup below throws.
		lastTutorial = null;
		
		Tutorial nextTutorial = ContentDatabase.getInstance(context).getNextTutorial(t.getCourseId(), t.getParentCourseId(), t.getId());
		// There is no successor to the stored tutorial, so the first tutorial of the course from
		// getCourseWithFallback is used; get(0) needs that course to have at least one tutorial.
		if (nextTutorial == null) {
			Course course = getLastActiveCourse();
			course = ContentDatabase.getInstance(context).getCourseWithFallback(course.getId(), course.getParentId());
			nextTutorial = ContentDatabase.getInstance(context).getTutorials(course.getId(), course.getParentId()).get(0);
		}
		lastTutorial = nextTutorial;
	}
	
	public final Course getLastActiveCourse() {
		String languageApiCode = LanguageManager.getLearningLanguage().getApiCode();
		String referenceLanguageApiCode = LanguageManager.getReferenceLanguage().getApiCode();

		SharedPreferences prefs = UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Keys join the reference and learning API codes: reference ENG with learning FRA reads
		// "LastActiveCourseENG_FRA". A missing key reads as 0.
		long courseId = prefs.getLong("LastActiveCourse" + referenceLanguageApiCode + "_" + languageApiCode, 0);
		long parentCourseId = prefs.getLong("LastActiveCourseParent" + referenceLanguageApiCode + "_" + languageApiCode, 0);
		Course course = ContentDatabase.getInstance(UserPreferences.getInstance().appContext).getCourse(courseId, parentCourseId);
		if (course == null) {
			// When the stored pair matches no course, the first course is used and saved as the
			// last active one.
			course = ContentDatabase.getInstance(context).getFirstCourse();
			UserPreferences.getInstance().setLastActiveCourse(course);
		}
		return course;
	}
	
	private Tutorial loadLastActiveTutorial() {
		SharedPreferences prefs = UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		long courseId = prefs.getLong("LastActiveTutorialCourse", 0);
		long parentCourseId = prefs.getLong("LastActiveTutorialCourseParent", 0);
		long tutorialId = prefs.getLong("LastActiveTutorial", 0);
		// If no tutorial matches the stored ids, the first tutorial of the last active course is
		// returned.
		Tutorial lastTutorial = ContentDatabase.getInstance(UserPreferences.getInstance().appContext).getTutorial(courseId, parentCourseId, tutorialId);
		if (lastTutorial == null) {
			Course course = getLastActiveCourse();
			lastTutorial = ContentDatabase.getInstance(context).getTutorials(course.getId(), course.getParentId()).get(0);
		}
		return lastTutorial;
	}
	
	public final Tutorial getCurrentTutorial() {
		// Reads the stored tutorial on each call, unlike lastTutorial, which holds the tutorial
		// after it.
		return loadLastActiveTutorial();
	}

	public static ApiResponse syncProgress() {
		try {
			// A fixed default is sent when no sync date has been saved.
			String lastSyncDate = UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("LastProgressSyncDate", "1970-01-01 00:00:00");
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
			data.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
		    data.add(new BasicNameValuePair("last_sync_date", lastSyncDate));
		    ApiResponse response = ApiRequest.get("api2/learning_progress", data);
			if (response.getStatus() == 0) {
		    	// On status 0 the body must be a JSONObject with a "completed" array of ids and a
		    	// "last_sync_date" value, and each id is passed to addPackageFlags with 2.
		    	JSONObject data2 = (JSONObject)response.getBody();
		    	JSONArray completedPackageIds = (JSONArray) data2.get("completed");
		    	for (int i=0; i<completedPackageIds.length(); ++i) {
		    	    Long packageId = completedPackageIds.getLong(i);
		    	    UserPreferences.getInstance().addPackageFlags(packageId.intValue(), 2);
		    	}
		    	String lastProgressSyncDate = data2.get("last_sync_date").toString();
				UserPreferences.getInstance().setLastProgressSyncDate(lastProgressSyncDate);				
			}
		    return response;
		} catch (Exception e) {
	    	// Any exception, such as a failed cast or a missing key, becomes status -1, which
	    	// callers treat as failure like any other nonzero status.
	    	return new ApiResponse(-1, "corrupted api response", null);
		}
	}
	
	public final int countCompleted(Course course) {
		int completed = 0;
		for (Tutorial t : course.getTutorials(context)) {
			// Counts tutorials whose status is above 1, a completed one.
			if (t.getStatus() > 1) {
				// For statuses 0, 2 and 3 the count is 2.
				completed++;
			}
		}
		return completed;
	}
}
