/*
 * Holds one COURSE row: ids, a sort order, a name, and a title and description for each of eight
 * language codes. CourseDao builds a Course from a cursor and reads it back through the getters
 * when binding a statement. writeToParcel and the Parcel constructor carry all twenty fields in
 * one fixed order. getTitle and getDescription pick the column that matches LanguageManager's
 * reference language at call time. getTutorials and getSubCourses query ContentDatabase with this
 * course's ids.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.LanguageManager;

import java.util.List;

/**
 * A course of the content database. Root courses have parent id 0; their children hold the
 * tutorials. Titles and descriptions come in one column per reference language.
 */
public class Course implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR field to rebuild courses from a parcel.
     */
    public static final Parcelable.Creator<Course> CREATOR = new CourseCreator();

    /**
     * Boxed so that an unsaved course can have no id. CourseDao.updateKeyAfterInsert sets it to
     * the new row id.
     */
    private Long id;
    /**
     * Passed to ContentDatabase.getTutorials together with id.
     */
    private Long parentId;
    /**
     * Boxed, so a NULL SORT_ORDER column stays null rather than becoming 0.
     */
    private Integer sortOrder;
    private String name;
    /**
     * One title per language code. The suffix pairs with the code tested in getTitle and with the
     * column COURSE_TITLE_ followed by that code.
     */
    private String courseTitleEng;
    private String courseTitleQae;
    private String courseTitleSpa;
    private String courseTitleFra;
    private String courseTitleDeu;
    private String courseTitleIta;
    private String courseTitlePor;
    private String courseTitleSwe;
    /**
     * One description per language code, chosen by getDescription in the same way titles are
     * chosen.
     */
    private String courseDescriptionEng;
    private String courseDescriptionQae;
    private String courseDescriptionSpa;
    private String courseDescriptionFra;
    private String courseDescriptionDeu;
    private String courseDescriptionIta;
    private String courseDescriptionPor;
    private String courseDescriptionSwe;

    /**
     * Leaves every field null, so getTitle and getDescription return "" until values are set.
     */
    public Course() {
    }

    /**
     * The parameter order matches CourseDao.Properties ordinals 0 to 19 and the order of
     * writeToParcel. readEntity and the Parcel constructor both depend on it.
     */
    public Course(Long id,
                  Long parentId,
                  Integer sortOrder,
                  String name,
                  String courseTitleEng,
                  String courseTitleQae,
                  String courseTitleSpa,
                  String courseTitleFra,
                  String courseTitleDeu,
                  String courseTitleIta,
                  String courseTitlePor,
                  String courseTitleSwe,
                  String courseDescriptionEng,
                  String courseDescriptionQae,
                  String courseDescriptionSpa,
                  String courseDescriptionFra,
                  String courseDescriptionDeu,
                  String courseDescriptionIta,
                  String courseDescriptionPor,
                  String courseDescriptionSwe) {
        this.id = id;
        this.parentId = parentId;
        this.sortOrder = sortOrder;
        this.name = name;
        this.courseTitleEng = courseTitleEng;
        this.courseTitleQae = courseTitleQae;
        this.courseTitleSpa = courseTitleSpa;
        this.courseTitleFra = courseTitleFra;
        this.courseTitleDeu = courseTitleDeu;
        this.courseTitleIta = courseTitleIta;
        this.courseTitlePor = courseTitlePor;
        this.courseTitleSwe = courseTitleSwe;
        this.courseDescriptionEng = courseDescriptionEng;
        this.courseDescriptionQae = courseDescriptionQae;
        this.courseDescriptionSpa = courseDescriptionSpa;
        this.courseDescriptionFra = courseDescriptionFra;
        this.courseDescriptionDeu = courseDescriptionDeu;
        this.courseDescriptionIta = courseDescriptionIta;
        this.courseDescriptionPor = courseDescriptionPor;
        this.courseDescriptionSwe = courseDescriptionSwe;
    }

    /**
     * Java evaluates constructor arguments from left to right, so the reads run in exactly the
     * order writeToParcel wrote. Reordering one of the two means reordering the other.
     */
    Course(Parcel in) {
        // readValue pairs with writeValue, which records the type and allows null. That keeps a
        // null id, parent id or sort order null after the trip.
        this((Long) in.readValue(null), (Long) in.readValue(null), (Integer) in.readValue(null), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The boxed number fields use writeValue so that null survives; the strings use
        // writeString.
        out.writeValue(id);
        out.writeValue(parentId);
        out.writeValue(sortOrder);
        out.writeString(name);
        out.writeString(courseTitleEng);
        out.writeString(courseTitleQae);
        out.writeString(courseTitleSpa);
        out.writeString(courseTitleFra);
        out.writeString(courseTitleDeu);
        out.writeString(courseTitleIta);
        out.writeString(courseTitlePor);
        out.writeString(courseTitleSwe);
        out.writeString(courseDescriptionEng);
        out.writeString(courseDescriptionQae);
        out.writeString(courseDescriptionSpa);
        out.writeString(courseDescriptionFra);
        out.writeString(courseDescriptionDeu);
        out.writeString(courseDescriptionIta);
        out.writeString(courseDescriptionPor);
        out.writeString(courseDescriptionSwe);
    }

    public final Long getId() {
        return id;
    }

    /**
     * Called by CourseDao after an insert with the new row id.
     */
    public final void setId(Long id) {
        this.id = id;
    }

    public final Long getParentId() {
        return parentId;
    }

    /**
     * Null when the SORT_ORDER column was NULL.
     */
    public final Integer getSortOrder() {
        return sortOrder;
    }

    public final String getName() {
        return name;
    }

    public final String getCourseTitleEng() {
        return courseTitleEng;
    }

    public final String getCourseTitleQae() {
        return courseTitleQae;
    }

    public final String getCourseTitleSpa() {
        return courseTitleSpa;
    }

    public final String getCourseTitleFra() {
        return courseTitleFra;
    }

    public final String getCourseTitleDeu() {
        return courseTitleDeu;
    }

    public final String getCourseTitleIta() {
        return courseTitleIta;
    }

    public final String getCourseTitlePor() {
        return courseTitlePor;
    }

    public final String getCourseTitleSwe() {
        return courseTitleSwe;
    }

    public final String getCourseDescriptionEng() {
        return courseDescriptionEng;
    }

    public final String getCourseDescriptionQae() {
        return courseDescriptionQae;
    }

    public final String getCourseDescriptionSpa() {
        return courseDescriptionSpa;
    }

    public final String getCourseDescriptionFra() {
        return courseDescriptionFra;
    }

    public final String getCourseDescriptionDeu() {
        return courseDescriptionDeu;
    }

    public final String getCourseDescriptionIta() {
        return courseDescriptionIta;
    }

    public final String getCourseDescriptionPor() {
        return courseDescriptionPor;
    }

    public final String getCourseDescriptionSwe() {
        return courseDescriptionSwe;
    }

    /**
     * The title for the current reference language; an unlisted code or a null value gives "".
     */
    public final String getTitle() {
        // This empty default is what is returned when the reference code matches none of the eight
        // branches.
        String result = "";
        // The reference language is read on every call, so a language change shows on the next
        // call without reloading the course.
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        // The comparison is case-sensitive. For example, "DEU" returns courseTitleDeu, while "deu"
        // matches no branch and gives "".
        if (referenceLanguageCode.equals("ENG")) result = courseTitleEng;
        else if (referenceLanguageCode.equals("QAE")) result = courseTitleQae;
        else if (referenceLanguageCode.equals("SPA")) result = courseTitleSpa;
        else if (referenceLanguageCode.equals("FRA")) result = courseTitleFra;
        else if (referenceLanguageCode.equals("DEU")) result = courseTitleDeu;
        else if (referenceLanguageCode.equals("ITA")) result = courseTitleIta;
        else if (referenceLanguageCode.equals("POR")) result = courseTitlePor;
        else if (referenceLanguageCode.equals("SWE")) result = courseTitleSwe;
        // A matching column that was NULL also gives "", so callers never receive null.
        return (result == null) ? "" : result;
    }

    /**
     * The description for the current reference language; an unlisted code or a null value gives "".
     */
    public final String getDescription() {
        String result = "";
        // Chooses a description in the same way getTitle chooses a title, from the same current
        // reference language.
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        if (referenceLanguageCode.equals("ENG")) result = courseDescriptionEng;
        else if (referenceLanguageCode.equals("QAE")) result = courseDescriptionQae;
        else if (referenceLanguageCode.equals("SPA")) result = courseDescriptionSpa;
        else if (referenceLanguageCode.equals("FRA")) result = courseDescriptionFra;
        else if (referenceLanguageCode.equals("DEU")) result = courseDescriptionDeu;
        else if (referenceLanguageCode.equals("ITA")) result = courseDescriptionIta;
        else if (referenceLanguageCode.equals("POR")) result = courseDescriptionPor;
        else if (referenceLanguageCode.equals("SWE")) result = courseDescriptionSwe;
        // A NULL description column becomes "", the same as an unlisted code.
        return (result == null) ? "" : result;
    }

    /** The tutorials of this course, in sort order. */
    public final List<Tutorial> getTutorials(Context context) {
        // Passes both this course's id and its parent id; ContentDatabase decides how they filter
        // the tutorials.
        return ContentDatabase.getInstance(context).getTutorials(id, parentId);
    }

    /** The courses whose parent is this course. */
    public final List<Course> getSubCourses(Context context) {
        // Asks for courses whose parent id is this course's id, so a root course (parent 0)
        // returns its direct children.
        return ContentDatabase.getInstance(context).getCourses(id);
    }
}
