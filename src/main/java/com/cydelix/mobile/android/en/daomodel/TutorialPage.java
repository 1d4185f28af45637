/*
 * Describes one tutorial page: position, timing and audio values, eight text fields, a trainer
 * type, and display and exercise mode names kept as strings. A page comes from the full
 * constructor, as a copy of another page, or from a TrainerLesson, which supplies only the trainer
 * type and the two mode names. getLocalizedText treats the eight text fields as one text per
 * reference language code. The mode names become enums only on request, with NONE for anything
 * unrecognized. getPageGroups fetches the page's groups from ContentDatabase by this page's id.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.content.Context;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.util.TrainerLesson;

import java.util.List;
import java.util.Locale;

public class TutorialPage {
    private Long id;

    private Integer position = 0;
    private Integer duration = 0;
    private Long audioId = 0L;
    private Integer timeout = 0;

    private String title = "";
    private String subtitle = "";
    private String text = "";
    private String secondaryText = "";
    private String hintText = "";
    private String soundName = "";
    private String answerText = "";
    private String answerAlt = "";
    private String promptMode = "";
    private String trainerType = "";
    private String displayModeName = "";
    private String exerciseTypeName = "";

    public TutorialPage() {
    }

    public TutorialPage(Long id,
                        Integer position,
                        Integer duration,
                        Long audioId,
                        Integer timeout,
                        String title,
                        String subtitle,
                        String text,
                        String secondaryText,
                        String hintText,
                        String soundName,
                        String answerText,
                        String answerAlt,
                        String promptMode,
                        String trainerType,
                        String displayModeName,
                        String exerciseTypeName) {

        this.id = id;
        this.position = position;
        this.duration = duration;
        this.audioId = audioId;
        this.timeout = timeout;
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.secondaryText = secondaryText;
        this.hintText = hintText;
        this.soundName = soundName;
        this.answerText = answerText;
        this.answerAlt = answerAlt;
        this.promptMode = promptMode;
        this.trainerType = trainerType;
        this.displayModeName = displayModeName;
        this.exerciseTypeName = exerciseTypeName;
    }

    /**
     * Copies field by field through the full constructor, so a new field must be added to both.
     */
    public TutorialPage(TutorialPage source) {
        this(source.id,
                source.position,
                source.duration,
                source.audioId,
                source.timeout,
                source.title,
                source.subtitle,
                source.text,
                source.secondaryText,
                source.hintText,
                source.soundName,
                source.answerText,
                source.answerAlt,
                source.promptMode,
                source.trainerType,
                source.displayModeName,
                source.exerciseTypeName);
    }

    /**
     * Builds a page with no stored content: id 0, every number 0, every text "", so
     * getLocalizedText returns "" and getPageGroups looks up page 0. The lesson's translation mode
     * becomes the display mode name and its interaction mode the exercise type name.
     */
    public TutorialPage(TrainerLesson tutorialPage) {
        this.id = 0L;
        this.position = 0;
        this.duration = 0;
        this.audioId = 0L;
        this.timeout = 0;
        this.title = "";
        this.subtitle = "";
        this.text = "";
        this.secondaryText = "";
        this.hintText = "";
        this.soundName = "";
        this.answerText = "";
        this.answerAlt = "";
        this.promptMode = "";
        this.trainerType = tutorialPage.getTrainerType();
        this.displayModeName = tutorialPage.getTranslationMode();
        this.exerciseTypeName = tutorialPage.getInteractionMode();
    }


    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Integer getPosition() {
        return position;
    }

    public final Integer getDuration() {
        return duration;
    }

    public final Long getAudioId() {
        return audioId;
    }

    public final Integer getTimeout() {
        return timeout;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getText() {
        return text;
    }

    public final String getSecondaryText() {
        return secondaryText;
    }

    public final String getHintText() {
        return hintText;
    }

    public final String getSoundName() {
        return soundName;
    }

    public final String getAnswerText() {
        return answerText;
    }

    public final String getAnswerAlt() {
        return answerAlt;
    }

    public final String getPromptMode() {
        return promptMode;
    }

    public final String getTrainerType() {
        return trainerType;
    }

    public final void setTrainerType(String value) {
        this.trainerType = value;
    }

    public final String getDisplayModeName() {
        return displayModeName;
    }

    public final String getExerciseTypeName() {
        return exerciseTypeName;
    }

    /**
     * Queries the database on every call with no caching; synchronized on this page, so concurrent
     * calls on one page run one at a time.
     */
    public final synchronized List<TutorialPageGroup> getPageGroups(Context context) {
        return ContentDatabase.getInstance(context).getTrainerItemsForPage(this.id);
    }

    /**
     * Each language code reads a different text field: ENG title, QAE subtitle, SPA text, FRA
     * secondaryText, DEU hintText, ITA soundName, POR answerText, SWE answerAlt. With code "FRA"
     * the result is secondaryText; an unknown code or a null field yields "".
     */
    public final String getLocalizedText() {
        String result = "";
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        if (referenceLanguageCode.equals("ENG")) result = title;
        else if (referenceLanguageCode.equals("QAE")) result = subtitle;
        else if (referenceLanguageCode.equals("SPA")) result = text;
        else if (referenceLanguageCode.equals("FRA")) result = secondaryText;
        else if (referenceLanguageCode.equals("DEU")) result = hintText;
        else if (referenceLanguageCode.equals("ITA")) result = soundName;
        else if (referenceLanguageCode.equals("POR")) result = answerText;
        else if (referenceLanguageCode.equals("SWE")) result = answerAlt;
        return (result == null)? "" : result;
    }

    public final DisplayMode getDisplayMode() {
        DisplayMode result = DisplayMode.NONE;
        try {
            // Upper-casing with Locale.ROOT makes the match independent of the device locale, so
            // "Icon" gives ICON. An unknown name makes valueOf throw, which is swallowed and
            // leaves NONE.
            result = (this.displayModeName == null)? DisplayMode.NONE : DisplayMode.valueOf(this.displayModeName.toUpperCase(Locale.ROOT));
        } catch (Exception e) { /* Do nothing */ }
        return result;
    }

    public final ExerciseType getExerciseType() {
        ExerciseType result = ExerciseType.NONE;
        try {
            // Same conversion for exercise types, e.g. "dictateFillIn" gives DICTATEFILLIN and an
            // unknown name gives NONE.
            result = (this.exerciseTypeName == null)? ExerciseType.NONE : ExerciseType.valueOf(this.exerciseTypeName.toUpperCase(Locale.ROOT));
        } catch (Exception e) { /* Do nothing */ }
        return result;
    }

    /**
     * Trainer types compare exactly and case-sensitively. "vocabulary" speaks when promptMode is
     * null or contains "Speak" or "Show" (e.g. "ShowWrite" gives true), "vocabulary2" and
     * "cubespeak" always speak, "dialog" speaks only for exercise name "Speak", and any other or
     * null type gives false.
     */
    public final boolean isSpeakingPage() {
        boolean result = false;

        if (this.trainerType == null)
            result = false;
        else if (this.trainerType.contentEquals("vocabulary"))
            result = promptMode == null || promptMode.contains("Speak") || promptMode.contains("Show");
        else if (this.trainerType.contentEquals("vocabulary2"))
            result = true;
        else if (this.trainerType.contentEquals("cubespeak"))
            result = true;
        else if (this.trainerType.contentEquals("dialog"))
            result = this.exerciseTypeName.contentEquals("Speak");

        return result;
    }

    @Override
    public String toString() {
        // Prints only id and trainer type.
        return "TutorialPage{" +
                "id=" + this.id +
                ", trainerType='" + this.trainerType + '\'' +
                '}';
    }
}
