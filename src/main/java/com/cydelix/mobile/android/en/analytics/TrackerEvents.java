/*
 * Builds the parameter maps for specific app events and hands each map to EventTracker.saveEvent,
 * which stores the event for upload. Public methods choose the full event name, and private
 * helpers fill in the parameters shared by a family of events. The part of the name before the
 * last colon chooses the version number saved with the event. String parameters that are null or
 * empty never reach the JSON, because the serializer drops them.
 */
package com.cydelix.mobile.android.en.analytics;

import java.util.HashMap;

public final class TrackerEvents {
    public static void logRateUsShown(String itemText) {
        // Shown and selected differ only in the last name segment, so both land in the same
        // category.
        logRateUsItem("mobile:rate_us:item:shown", itemText);
    }

    public static void logRateUsSelected(String itemText) {
        logRateUsItem("mobile:rate_us:item:selected", itemText);
    }

    /**
     * Rate-us events fall in category "mobile:rate_us:item" and get version 2; only item_text
     * varies, and the other three values are fixed.
     */
    private static void logRateUsItem(String event, String itemText) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("item_text", new StringParam(itemText));
        params.put("item_text_english", new StringParam("rate now"));
        params.put("strategy", new StringParam("menu_only"));
        params.put("placement", new StringParam("dashboard_menu"));
        // saveEvent writes the event file on the calling thread, so each log call does a small
        // disk write there.
        EventTracker.saveEvent(event, params);
    }

    public static void logLessonStarted(String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsTotal, int sessionLoop) {
        // A fresh start records position 1 and loop 1 whatever positionInLesson and sessionLoop
        // are passed; "mobile:lesson_session:started:start" has category
        // "mobile:lesson_session:started" and version 4.
        logLessonSessionStarted("mobile:lesson_session:started:start", contentUuid, courseContentUuid, 1, numberOfPagesInLesson, sessionItemsTotal, 1);
    }

    public static void logLessonRepeated(String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsTotal, int sessionLoop) {
        // A repeat also records position 1 and loop 1, so it differs from a fresh start only in
        // its last name segment.
        logLessonSessionStarted("mobile:lesson_session:started:repeat", contentUuid, courseContentUuid, 1, numberOfPagesInLesson, sessionItemsTotal, 1);
    }

    public static void logLessonContinuedFromBeginning(String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsTotal, int sessionLoop) {
        // The category here is "mobile:lesson_session:started:continue", also version 4; position
        // and loop are again recorded as 1.
        logLessonSessionStarted("mobile:lesson_session:started:continue:beginning", contentUuid, courseContentUuid, 1, numberOfPagesInLesson, sessionItemsTotal, 1);
    }

    public static void logLessonResumed(String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsTotal, int sessionLoop) {
        // Resuming keeps the passed position, so resuming on page 5 records position_in_lesson 5,
        // but it still records loop 1.
        logLessonSessionStarted("mobile:lesson_session:started:continue:resume", contentUuid, courseContentUuid, positionInLesson, numberOfPagesInLesson, sessionItemsTotal, 1);
    }

    public static void logLessonPurged(String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsTotal, int sessionLoop) {
        // Purging records position 1 but keeps the passed loop count: sessionLoop 2 is recorded as
        // session_loop 2.
        logLessonSessionStarted("mobile:lesson_session:started:purge", contentUuid, courseContentUuid, 1, numberOfPagesInLesson, sessionItemsTotal, sessionLoop);
    }

    /**
     * All five lesson-start variants go through here, so they share the same six parameter keys.
     */
    private static void logLessonSessionStarted(String event, String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsTotal, int sessionLoop) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("content_uuid", new StringParam(contentUuid));
        params.put("course_content_uuid", new StringParam(courseContentUuid));
        params.put("position_in_lesson", new IntParam(positionInLesson));
        params.put("number_of_pages_in_lesson", new IntParam(numberOfPagesInLesson));
        params.put("session_items_total", new IntParam(sessionItemsTotal));
        params.put("session_loop", new IntParam(sessionLoop));
        EventTracker.saveEvent(event, params);
    }

    public static void logLessonFinished(String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsDone, int sessionItemsCorrect, int sessionItemsTotal, int sessionLoop) {
        // Both end events share category "mobile:lesson_session:ended" (version 4) and pass every
        // argument through unchanged.
        logLessonSessionEnded("mobile:lesson_session:ended:finish", contentUuid, courseContentUuid, positionInLesson, numberOfPagesInLesson, sessionItemsDone, sessionItemsCorrect, sessionItemsTotal, sessionLoop);
    }

    public static void logLessonAborted(String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsDone, int sessionItemsCorrect, int sessionItemsTotal, int sessionLoop) {
        logLessonSessionEnded("mobile:lesson_session:ended:abort", contentUuid, courseContentUuid, positionInLesson, numberOfPagesInLesson, sessionItemsDone, sessionItemsCorrect, sessionItemsTotal, sessionLoop);
    }

    private static void logLessonSessionEnded(String event, String contentUuid, String courseContentUuid, int positionInLesson, int numberOfPagesInLesson, int sessionItemsDone, int sessionItemsCorrect, int sessionItemsTotal, int sessionLoop) {
        // Adds the done and correct counts to the start fields; no relation among done, correct
        // and total is checked before saving.
        HashMap<String, EventParam> params = new HashMap();
        params.put("content_uuid", new StringParam(contentUuid));
        params.put("course_content_uuid", new StringParam(courseContentUuid));
        params.put("position_in_lesson", new IntParam(positionInLesson));
        params.put("number_of_pages_in_lesson", new IntParam(numberOfPagesInLesson));
        params.put("session_items_done", new IntParam(sessionItemsDone));
        params.put("session_items_correct", new IntParam(sessionItemsCorrect));
        params.put("session_items_total", new IntParam(sessionItemsTotal));
        params.put("session_loop", new IntParam(sessionLoop));
        EventTracker.saveEvent(event, params);
    }

    public static void logTrainerStarted(String contentUuid, String courseContentUuid, int trainerId) {
        // Trainer start and finish events fall in "mobile:lesson_session:trainer" and get version
        // 4.
        logTrainerSession("mobile:lesson_session:trainer:started", contentUuid, courseContentUuid, trainerId);
    }

    public static void logTrainerFinished(String contentUuid, String courseContentUuid, int trainerId) {
        logTrainerSession("mobile:lesson_session:trainer:finished", contentUuid, courseContentUuid, trainerId);
    }

    private static void logTrainerSession(String event, String contentUuid, String courseContentUuid, int trainerId) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("content_uuid", new StringParam(contentUuid));
        params.put("course_content_uuid", new StringParam(courseContentUuid));
        // trainer_id goes out as a JSON number, while the two uuids go out as strings.
        params.put("trainer_id", new IntParam(trainerId));
        EventTracker.saveEvent(event, params);
    }

    public static void logQuestionAsked(String question, int id) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("question", new StringParam(question));
        params.put("provider", new StringParam("android"));
        params.put("answer_presentation_id", new IntParam(id));
        // The name "question:asked" gives category "question" and version 4; provider is always
        // "android".
        EventTracker.saveEvent("question:asked", params);
    }

    public static void logQuestionAnswered(String question, String answer, int id) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("question", new StringParam(question));
        params.put("answer", new StringParam(answer));
        params.put("provider", new StringParam("android"));
        params.put("answer_presentation_id", new IntParam(id));
        // The answered event carries the answer text along with the asked event's fields, in the
        // same category and version.
        EventTracker.saveEvent("question:answered", params);
    }

    public static void logLocalNotificationAction(String action, int localNotificationId) {
        HashMap<String, EventParam> params = new HashMap();
        // action_id is always 0. The event name is the action passed in, so the version depends on
        // that string: an action in an unlisted category gets 1.
        params.put("action_id", new IntParam(0));
        params.put("local_notification_id", new IntParam(localNotificationId));
        EventTracker.saveEvent(action, params);
    }

    /**
     * The caller's action is the event name: "lesson:trainer_item:loaded" would fall in category
     * "lesson:trainer_item" and get version 5. proficiency_level carries the skillDepth string.
     */
    public static void logLessonLoaded(String action, String skillDepth, int sessionItemsTotal, int positionInLesson, int sessionLoop) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("proficiency_level", new StringParam(skillDepth));
        params.put("number_of_pages_in_lesson", new IntParam(positionInLesson));
        params.put("session_items_total", new IntParam(sessionItemsTotal));
        params.put("session_loop", new IntParam(sessionLoop));
        EventTracker.saveEvent(action, params);
    }

    /**
     * Progress adds the position and the done and correct counts to the fields of the loaded
     * event, under the caller's action name.
     */
    public static void logLessonProgress(String action, String skillDepth, int sessionItemsTotal, int sessionItemsDone, int sessionItemsCorrect, int positionInLesson, int numberOfPagesInLesson, int sessionLoop) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("proficiency_level", new StringParam(skillDepth));
        params.put("number_of_pages_in_lesson", new IntParam(numberOfPagesInLesson));
        params.put("position_in_lesson", new IntParam(positionInLesson));
        params.put("session_items_total", new IntParam(sessionItemsTotal));
        params.put("session_items_done", new IntParam(sessionItemsDone));
        params.put("session_items_correct", new IntParam(sessionItemsCorrect));
        params.put("session_loop", new IntParam(sessionLoop));
        EventTracker.saveEvent(action, params);
    }

    public static void logDownloadShown(String connectionType, String source, int databaseSize) {
        // "…:shown", "…:started" and "…:closed" fall in "mobile:download_content_database", and
        // the three ended events in "mobile:download_content_database:ended"; all six get version
        // 1.
        logDownloadEvent("mobile:download_content_database:shown", connectionType, source, databaseSize);
    }

    public static void logDownloadStarted(String connectionType, String source, int databaseSize) {
        logDownloadEvent("mobile:download_content_database:started", connectionType, source, databaseSize);
    }

    public static void logDownloadClosed(String connectionType, String source, int databaseSize) {
        logDownloadEvent("mobile:download_content_database:closed", connectionType, source, databaseSize);
    }

    public static void logDownloadFinished(String connectionType, String source, int databaseSize) {
        logDownloadEvent("mobile:download_content_database:ended:finish", connectionType, source, databaseSize);
    }

    public static void logDownloadAborted(String connectionType, String source, int databaseSize) {
        logDownloadEvent("mobile:download_content_database:ended:abort", connectionType, source, databaseSize);
    }

    public static void logDownloadFailed(String connectionType, String source, int databaseSize) {
        logDownloadEvent("mobile:download_content_database:ended:failure", connectionType, source, databaseSize);
    }

    private static void logDownloadEvent(String action, String connectionType, String source, int databaseSize) {
        // All six download events send the same three fields; only the name differs.
        HashMap<String, EventParam> params = new HashMap();
        params.put("connection_type", new StringParam(connectionType));
        params.put("source", new StringParam(source));
        params.put("database_size", new IntParam(databaseSize));
        EventTracker.saveEvent(action, params);
    }

    public static void logVocabularyItemPlay(int trainerItemId) {
        // Item play falls in "mobile:vocabulary_list:item" and the play-all events in
        // "mobile:vocabulary_list:play_all"; both categories give version 1.
        logTrainerItem("mobile:vocabulary_list:item:play", trainerItemId);
    }

    public static void logVocabularyPlayAll(int amount) {
        logTrainerItem("mobile:vocabulary_list:play_all:play", amount);
    }

    public static void logVocabularyPauseAll(int amount) {
        logTrainerItem("mobile:vocabulary_list:play_all:pause", amount);
    }

    private static void logTrainerItem(String action, int trainerItemId) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("trainer_item_id", new IntParam(trainerItemId));
        EventTracker.saveEvent(action, params);
    }

    public static void logVocabularyReviewSynced(int overallCardsTotal, int overallCardsDue, int sessionCardsDue) {
        // Both review start events fall in "mobile:vocabulary_review:started" and get version 3.
        logVocabularyReview("mobile:vocabulary_review:started:sync_complete", overallCardsTotal, overallCardsDue, sessionCardsDue);
    }

    public static void logVocabularyReviewInitial(int overallCardsTotal, int overallCardsDue, int sessionCardsDue) {
        logVocabularyReview("mobile:vocabulary_review:started:initial", overallCardsTotal, overallCardsDue, sessionCardsDue);
    }

    private static void logVocabularyReview(String action, int overallCardsTotal, int overallCardsDue, int sessionCardsDue) {
        HashMap<String, EventParam> params = new HashMap();
        params.put("overall_items_total", new IntParam(overallCardsTotal));
        params.put("overall_items_due", new IntParam(overallCardsDue));
        // session_items_due is capped at 10: 25 due cards are recorded as 10, and 4 as 4; the
        // overall counts are sent as given.
        params.put("session_items_due", new IntParam(Math.min(10, sessionCardsDue)));
        EventTracker.saveEvent(action, params);
    }

    public static void logChatbotIconShown(String contentUuid) {
        // Icon events fall in "chatbot:icon" and the button click in "chatbot:fb_button", both
        // with version 1.
        logContentEvent("chatbot:icon:shown", contentUuid);
    }

    public static void logChatbotIconClicked(String contentUuid) {
        logContentEvent("chatbot:icon:clicked", contentUuid);
    }

    public static void logChatbotFbClicked(String contentUuid) {
        logContentEvent("chatbot:fb_button:clicked", contentUuid);
    }

    private static void logContentEvent(String action, String contentUuid) {
        HashMap<String, EventParam> params = new HashMap();
        // A null or empty contentUuid means the uploaded event has no content_uuid member.
        params.put("content_uuid", new StringParam(contentUuid));
        EventTracker.saveEvent(action, params);
    }
}
