/*
 * Holds one tutorial row: ids and parent ids, a sort order, a type, a learn mode, a title,
 * description and text for eight language codes, and an availability flag. It also carries
 * unlocked and index, which are set after loading and travel only through the parcel. Titles and
 * subtitles follow LanguageManager's reference language at call time. Progress and download state
 * live in SharedPreferences, not in the row: getStatus and setStatus use the current user's
 * package flags under the tutorial id, while isDownloaded and markDownloaded use the
 * "packageStates" file keyed by uuid.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;

import java.util.List;

/**
 * A tutorial (lesson) of a course. Its progress is kept as package flags under its id in the
 * user's package info preferences: 1 = media downloaded, 2 = completed, 4 = completed at
 * difficulty 1. Flags above 1 are what SyncTask uploads as completed.
 */
public class Tutorial implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR field. It is declared without a type
     * argument.
     */
    public static final Parcelable.Creator CREATOR = new TutorialCreator();

    /**
     * The key for equals, hashCode, the package-flag preferences and getPages.
     */
    private Long id;
    /**
     * Returned by both getUuid and getIdentifier. It is also the key under which the download
     * state is stored in "packageStates".
     */
    private String contentUUID;
    /**
     * Boxed, but getLocalImageId unboxes it, so a tutorial with a null image id throws a
     * NullPointerException there.
     */
    private Integer imageId;
    private Long courseId;
    private Long parentCourseId;
    private Integer sortOrder;
    private String tutorialTitleEng;
    private String tutorialTitleQae;
    private String tutorialTitleSpa;
    private String tutorialTitleFra;
    private String tutorialTitleDeu;
    private String tutorialTitleIta;
    private String tutorialTitlePor;
    private String tutorialTitleSwe;
    /**
     * isVocabulary compares this value without regard to case.
     */
    private String tutorialType;
    private String learnMode;
    private String tutorialDescriptionEng;
    private String tutorialDescriptionQae;
    private String tutorialDescriptionSpa;
    private String tutorialDescriptionFra;
    private String tutorialDescriptionDeu;
    private String tutorialDescriptionIta;
    private String tutorialDescriptionPor;
    private String tutorialDescriptionSwe;
    private String tutorialTextEng;
    private String tutorialTextQae;
    private String tutorialTextSpa;
    private String tutorialTextFra;
    private String tutorialTextDeu;
    private String tutorialTextIta;
    private String tutorialTextPor;
    private String tutorialTextSwe;
    /**
     * A null value counts as not downloadable in isDownloadable.
     */
    private Boolean available;

    /** Set by ContentDatabase.getTutorials; not stored in the table. */
    private Boolean unlocked;
    /**
     * A position that callers assign through setIndex. It starts at 0 and is kept through
     * parcelling.
     */
    private int index;

    public Tutorial() {
    }

    /**
     * Leaves unlocked null and index 0; only the setters fill them.
     */
    public Tutorial(Long id,
                    String contentUUID,
                    Integer imageId,
                    Long courseId,
                    Long parentCourseId,
                    Integer sortOrder,
                    String tutorialTitleEng,
                    String tutorialTitleQae,
                    String tutorialTitleSpa,
                    String tutorialTitleFra,
                    String tutorialTitleDeu,
                    String tutorialTitleIta,
                    String tutorialTitlePor,
                    String tutorialTitleSwe,
                    String tutorialType,
                    String learnMode,
                    String tutorialDescriptionEng,
                    String tutorialDescriptionQae,
                    String tutorialDescriptionSpa,
                    String tutorialDescriptionFra,
                    String tutorialDescriptionDeu,
                    String tutorialDescriptionIta,
                    String tutorialDescriptionPor,
                    String tutorialDescriptionSwe,
                    String tutorialTextEng,
                    String tutorialTextQae,
                    String tutorialTextSpa,
                    String tutorialTextFra,
                    String tutorialTextDeu,
                    String tutorialTextIta,
                    String tutorialTextPor,
                    String tutorialTextSwe,
                    Boolean available) {
        this.id = id;
        this.contentUUID = contentUUID;
        this.imageId = imageId;
        this.courseId = courseId;
        this.parentCourseId = parentCourseId;
        this.sortOrder = sortOrder;
        this.tutorialTitleEng = tutorialTitleEng;
        this.tutorialTitleQae = tutorialTitleQae;
        this.tutorialTitleSpa = tutorialTitleSpa;
        this.tutorialTitleFra = tutorialTitleFra;
        this.tutorialTitleDeu = tutorialTitleDeu;
        this.tutorialTitleIta = tutorialTitleIta;
        this.tutorialTitlePor = tutorialTitlePor;
        this.tutorialTitleSwe = tutorialTitleSwe;
        this.tutorialType = tutorialType;
        this.learnMode = learnMode;
        this.tutorialDescriptionEng = tutorialDescriptionEng;
        this.tutorialDescriptionQae = tutorialDescriptionQae;
        this.tutorialDescriptionSpa = tutorialDescriptionSpa;
        this.tutorialDescriptionFra = tutorialDescriptionFra;
        this.tutorialDescriptionDeu = tutorialDescriptionDeu;
        this.tutorialDescriptionIta = tutorialDescriptionIta;
        this.tutorialDescriptionPor = tutorialDescriptionPor;
        this.tutorialDescriptionSwe = tutorialDescriptionSwe;
        this.tutorialTextEng = tutorialTextEng;
        this.tutorialTextQae = tutorialTextQae;
        this.tutorialTextSpa = tutorialTextSpa;
        this.tutorialTextFra = tutorialTextFra;
        this.tutorialTextDeu = tutorialTextDeu;
        this.tutorialTextIta = tutorialTextIta;
        this.tutorialTextPor = tutorialTextPor;
        this.tutorialTextSwe = tutorialTextSwe;
        this.available = available;
    }

    /**
     * Reads in exactly the order writeToParcel writes, ending with unlocked and index. A field
     * added to one method must be added at the same place in the other, or every later field
     * shifts.
     */
    Tutorial(Parcel in) {
        id = (Long) in.readValue(null);
        contentUUID = in.readString();
        imageId = (Integer) in.readValue(null);
        courseId = (Long) in.readValue(null);
        parentCourseId = (Long) in.readValue(null);
        sortOrder = (Integer) in.readValue(null);
        tutorialTitleEng = in.readString();
        tutorialTitleQae = in.readString();
        tutorialTitleSpa = in.readString();
        tutorialTitleFra = in.readString();
        tutorialTitleDeu = in.readString();
        tutorialTitleIta = in.readString();
        tutorialTitlePor = in.readString();
        tutorialTitleSwe = in.readString();
        tutorialType = in.readString();
        learnMode = in.readString();
        tutorialDescriptionEng = in.readString();
        tutorialDescriptionQae = in.readString();
        tutorialDescriptionSpa = in.readString();
        tutorialDescriptionFra = in.readString();
        tutorialDescriptionDeu = in.readString();
        tutorialDescriptionIta = in.readString();
        tutorialDescriptionPor = in.readString();
        tutorialDescriptionSwe = in.readString();
        tutorialTextEng = in.readString();
        tutorialTextQae = in.readString();
        tutorialTextSpa = in.readString();
        tutorialTextFra = in.readString();
        tutorialTextDeu = in.readString();
        tutorialTextIta = in.readString();
        tutorialTextPor = in.readString();
        tutorialTextSwe = in.readString();
        // readValue returns the Boolean or null that writeValue stored, so an unknown availability
        // stays null.
        available = (Boolean) in.readValue(null);
        unlocked = (Boolean) in.readValue(null);
        // index is written with writeInt, so it is read as a plain int.
        index = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Boxed fields go through writeValue so that null survives; strings go through
        // writeString.
        out.writeValue(id);
        out.writeString(contentUUID);
        out.writeValue(imageId);
        out.writeValue(courseId);
        out.writeValue(parentCourseId);
        out.writeValue(sortOrder);
        out.writeString(tutorialTitleEng);
        out.writeString(tutorialTitleQae);
        out.writeString(tutorialTitleSpa);
        out.writeString(tutorialTitleFra);
        out.writeString(tutorialTitleDeu);
        out.writeString(tutorialTitleIta);
        out.writeString(tutorialTitlePor);
        out.writeString(tutorialTitleSwe);
        out.writeString(tutorialType);
        out.writeString(learnMode);
        out.writeString(tutorialDescriptionEng);
        out.writeString(tutorialDescriptionQae);
        out.writeString(tutorialDescriptionSpa);
        out.writeString(tutorialDescriptionFra);
        out.writeString(tutorialDescriptionDeu);
        out.writeString(tutorialDescriptionIta);
        out.writeString(tutorialDescriptionPor);
        out.writeString(tutorialDescriptionSwe);
        out.writeString(tutorialTextEng);
        out.writeString(tutorialTextQae);
        out.writeString(tutorialTextSpa);
        out.writeString(tutorialTextFra);
        out.writeString(tutorialTextDeu);
        out.writeString(tutorialTextIta);
        out.writeString(tutorialTextPor);
        out.writeString(tutorialTextSwe);
        out.writeValue(available);
        // unlocked and index are written last. They are not table columns, but a tutorial handed
        // to another screen keeps them.
        out.writeValue(unlocked);
        out.writeInt(index);
    }

    /** Tutorials are the same when their ids are, so a parcelled copy is found in a list. */
    @Override
    public boolean equals(Object other) {
        // Only the ids are compared, so a copy that differs in unlocked or index still equals the
        // original. A tutorial with a null id equals nothing, not even itself.
        return other instanceof Tutorial && id != null && id.equals(((Tutorial) other).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public final void setParentCourseId(Long parentCourseId) {
        this.parentCourseId = parentCourseId;
    }

    /**
     * Set by ContentDatabase.getTutorials after the row is read.
     */
    public final void setUnlocked(Boolean unlocked) {
        this.unlocked = unlocked;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final Long getId() {
        return id;
    }

    public final String getContentUUID() {
        return contentUUID;
    }

    public final Integer getImageId() {
        return imageId;
    }

    public final Long getCourseId() {
        return courseId;
    }

    public final Long getParentCourseId() {
        return parentCourseId;
    }

    public final Integer getSortOrder() {
        return sortOrder;
    }

    public final String getTutorialTitleEng() {
        return tutorialTitleEng;
    }

    public final String getTutorialTitleQae() {
        return tutorialTitleQae;
    }

    public final String getTutorialTitleSpa() {
        return tutorialTitleSpa;
    }

    public final String getTutorialTitleFra() {
        return tutorialTitleFra;
    }

    public final String getTutorialTitleDeu() {
        return tutorialTitleDeu;
    }

    public final String getTutorialTitleIta() {
        return tutorialTitleIta;
    }

    public final String getTutorialTitlePor() {
        return tutorialTitlePor;
    }

    public final String getTutorialTitleSwe() {
        return tutorialTitleSwe;
    }

    public final String getTutorialType() {
        return tutorialType;
    }

    public final String getLearnMode() {
        return learnMode;
    }

    public final String getTutorialDescriptionEng() {
        return tutorialDescriptionEng;
    }

    public final String getTutorialDescriptionQae() {
        return tutorialDescriptionQae;
    }

    public final String getTutorialDescriptionSpa() {
        return tutorialDescriptionSpa;
    }

    public final String getTutorialDescriptionFra() {
        return tutorialDescriptionFra;
    }

    public final String getTutorialDescriptionDeu() {
        return tutorialDescriptionDeu;
    }

    public final String getTutorialDescriptionIta() {
        return tutorialDescriptionIta;
    }

    public final String getTutorialDescriptionPor() {
        return tutorialDescriptionPor;
    }

    public final String getTutorialDescriptionSwe() {
        return tutorialDescriptionSwe;
    }

    public final String getTutorialTextEng() {
        return tutorialTextEng;
    }

    public final String getTutorialTextQae() {
        return tutorialTextQae;
    }

    public final String getTutorialTextSpa() {
        return tutorialTextSpa;
    }

    public final String getTutorialTextFra() {
        return tutorialTextFra;
    }

    public final String getTutorialTextDeu() {
        return tutorialTextDeu;
    }

    public final String getTutorialTextIta() {
        return tutorialTextIta;
    }

    public final String getTutorialTextPor() {
        return tutorialTextPor;
    }

    public final String getTutorialTextSwe() {
        return tutorialTextSwe;
    }

    public final Boolean getAvailable() {
        return available;
    }

    /**
     * The title for the current reference language; an unlisted code or a null value gives "".
     */
    public final String getTitle() {
        String result = "";
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        // For example, a reference code "ITA" returns tutorialTitleIta. The comparison is
        // case-sensitive, so an unlisted or lower-case code keeps the default "".
        if (referenceLanguageCode.equals("ENG")) result = tutorialTitleEng;
        else if (referenceLanguageCode.equals("QAE")) result = tutorialTitleQae;
        else if (referenceLanguageCode.equals("SPA")) result = tutorialTitleSpa;
        else if (referenceLanguageCode.equals("FRA")) result = tutorialTitleFra;
        else if (referenceLanguageCode.equals("DEU")) result = tutorialTitleDeu;
        else if (referenceLanguageCode.equals("ITA")) result = tutorialTitleIta;
        else if (referenceLanguageCode.equals("POR")) result = tutorialTitlePor;
        else if (referenceLanguageCode.equals("SWE")) result = tutorialTitleSwe;
        // A matching column that was NULL also gives "", so callers never get null.
        return (result == null) ? "" : result;
    }

    /**
     * The description for the current reference language; an unlisted code or a null value gives "".
     */
    public final String getSubtitle() {
        // Uses the description columns, chosen the same way as getTitle chooses a title.
        String result = "";
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        if (referenceLanguageCode.equals("ENG")) result = tutorialDescriptionEng;
        else if (referenceLanguageCode.equals("QAE")) result = tutorialDescriptionQae;
        else if (referenceLanguageCode.equals("SPA")) result = tutorialDescriptionSpa;
        else if (referenceLanguageCode.equals("FRA")) result = tutorialDescriptionFra;
        else if (referenceLanguageCode.equals("DEU")) result = tutorialDescriptionDeu;
        else if (referenceLanguageCode.equals("ITA")) result = tutorialDescriptionIta;
        else if (referenceLanguageCode.equals("POR")) result = tutorialDescriptionPor;
        else if (referenceLanguageCode.equals("SWE")) result = tutorialDescriptionSwe;
        // A NULL description column becomes "" here.
        return (result == null) ? "" : result;
    }

    /** The English title, a name that stays the same whatever the reference language. */
    public final String getName() {
        // Returns the raw column, so this can be null, unlike getTitle.
        return tutorialTitleEng;
    }

    public final String getUuid() {
        return contentUUID;
    }

    /** The name of the tutorial's media archive on the download server, without ".zip". */
    public final String getIdentifier() {
        // The same value as getUuid.
        return contentUUID;
    }

    public final String getLessonType() {
        return tutorialType;
    }

    public final int getLocalImageId() {
        // Auto-unboxing imageId; a null value throws a NullPointerException.
        return imageId;
    }

    public final boolean isVocabulary() {
        // Calling equalsIgnoreCase on the literal makes a null type simply false rather than an
        // exception.
        return "vocabulary".equalsIgnoreCase(tutorialType);
    }

    /** Whether its media can be downloaded alone; the others come with the language package. */
    public final boolean isDownloadable() {
        // Null-safe: only Boolean.TRUE gives true.
        return available != null && available;
    }

    public final List<TutorialPage> getPages(Context context) {
        // Queries the pages by this tutorial's id.
        return ContentDatabase.getInstance(context).getTutorialPages(id);
    }

    /** The package flags stored for this tutorial, 0 when none. */
    public final int getStatus() {
        // The user name picks the preferences file. For example, user "u1" reads
        // "u1_package_info", and an empty name reads "default_package_info".
        String userName = UserPreferences.getUserName();
        String bucket = userName.equalsIgnoreCase("") ? "default" : userName;
        // The key is the id as decimal text, so id 42 reads key "42". The result is 0 when no
        // flags are stored; a stored 3 means downloaded (1) and completed (2).
        return UserPreferences.appContext.getSharedPreferences(bucket + "_package_info", 0).getInt("" + id, 0);
    }

    /** Adds the given flags to the stored ones. */
    public final void setStatus(int status) {
        // The id is passed as an int, and a null id throws a NullPointerException here.
        UserPreferences.getInstance().addPackageFlags(id.intValue(), status);
    }

    /** Downloads are kept in "packageStates" by uuid, which deleting the downloaded data clears. */
    public final boolean isDownloaded() {
        // Gives false for a uuid that was never marked.
        return UserPreferences.appContext.getSharedPreferences("packageStates", 0).getBoolean(getUuid(), false);
    }

    public final void markDownloaded() {
        // commit writes the change synchronously before it returns.
        UserPreferences.appContext.getSharedPreferences("packageStates", 0).edit().putBoolean(getUuid(), true).commit();
    }
}
