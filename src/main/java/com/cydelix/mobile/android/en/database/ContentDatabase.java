/*
 * Serves course, tutorial, trainer-item and image-license content from a per-learning-language
 * SQLite file through greenDAO, as one shared instance. Opening copies or reuses the bundled
 * database via DatabaseOpener. It then builds filters that hide rows with no text in the reference
 * language, and it probes the content by loading the first course's tutorials; `ready` reports
 * whether that probe succeeded. Every query goes through getSession, which reopens the database
 * when the session is missing or closed. Upgrades detected while opening arrive through
 * onDatabaseUpgraded.
 */
package com.cydelix.mobile.android.en.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.CourseDao;
import com.cydelix.mobile.android.en.daomodel.DaoMaster;
import com.cydelix.mobile.android.en.daomodel.DaoSession;
import com.cydelix.mobile.android.en.daomodel.ImageLicense;
import com.cydelix.mobile.android.en.daomodel.ImageLicenseDao;
import com.cydelix.mobile.android.en.daomodel.LanguageMap;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemDao;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.daomodel.TutorialDao;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageDao;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.SupportedLanguage;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class ContentDatabase implements DatabaseUpgradeListener {
    private static ContentDatabase instance;
    /**
     * Guards creation and release of the shared instance; held only around those two steps, not
     * around queries.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    private Context context;
    private DaoSession daoSession;
    private DatabaseHelper databaseHelper;
    /**
     * Null until hasFreeTutorial first runs; open does not reset it, so it lasts for the
     * instance's lifetime.
     */
    private Boolean firstTutorialCache;
    /**
     * Keeps only rows whose LANGUAGE_MAP entry for the reference language is nonzero; `T` is
     * greenDAO's alias for the queried table.
     */
    private WhereCondition languageFilter;
    /**
     * Set true only after open's probe query succeeds; checkInstalled and isReady report it.
     */
    private boolean ready = false;
    private boolean upgraded = false;
    private WhereCondition courseFilter;
    private WhereCondition tutorialFilter;

    private ContentDatabase(final Context context) {
        this.context = context;
        this.open();
    }

    public static ContentDatabase getInstance(final Context context) {
        ContentDatabase.lock.lock();
        try {
            if (ContentDatabase.instance == null) {
                new StringBuilder("new ContentDatabase instance\n").append(Log.getStackTraceString((Throwable)new Exception()));
                // Keeps the application context, so the long-lived instance never holds on to an
                // activity.
                ContentDatabase.instance = new ContentDatabase(context.getApplicationContext());
            }
        }
        finally {
            ContentDatabase.lock.unlock();
        }
        return ContentDatabase.instance;
    }

    public static void release() {
        ContentDatabase.lock.lock();
        try {
            if (ContentDatabase.instance != null && ContentDatabase.instance.databaseHelper != null) {
                ContentDatabase.instance.databaseHelper.close();
            }
            // The next getInstance builds and opens a new instance, for example after the learning
            // language has changed the file name.
            ContentDatabase.instance = null;
        }
        finally {
            ContentDatabase.lock.unlock();
        }
    }

    private void open() {
        // When free space is low, files of other languages are removed first to make room for this
        // language's copy.
        if (DeviceUtilKt.getInternalFreeSpace() < 13500000L) {
            this.deleteOldDatabases();
        }
        if (this.databaseHelper != null) {
            this.databaseHelper.close();
        }
        new StringBuilder("Database Version from Manifest: ").append(this.getDatabaseVersion());
        // The asset path and the on-device path share the same `<code>.sqlite` name, so the
        // bundled file for the learning language is copied into place.
        this.databaseHelper = DatabaseOpener.getInstance().openDatabase(this.context, this.getDatabasePath(), "databases/content/" + getDatabaseFileName(), this.getDatabaseVersion(), this);
        this.ready = false;
        // The filters embed the reference language's code at open time, so a language change needs
        // a reopen through release and getInstance.
        this.languageFilter = new WhereCondition.StringCondition("(select " + LanguageManager.getReferenceLanguage().getApiCode() + " from LANGUAGE_MAP where T._id = LANGUAGE_MAP._id) != 0");
        this.courseFilter = new WhereCondition.StringCondition("COURSE_TITLE_" + LanguageManager.getReferenceLanguage().getApiCode() + " != \"\"");
        this.tutorialFilter = new WhereCondition.StringCondition("TUTORIAL_TITLE_" + LanguageManager.getReferenceLanguage().getApiCode() + " != \"\"");
        // The probe loads the first course's tutorials. If no root course has children,
        // getFirstCourse returns null and the dereference throws, which lands in the catch like
        // any query error.
        try {
            this.databaseHelper.ensureFileExists();
            this.daoSession = new DaoMaster(this.databaseHelper.getWritableDatabase()).newSession();
            final Course firstCourse = this.getFirstCourse();
            this.getTutorials(firstCourse.getId().longValue(), firstCourse.getParentId().longValue());
            this.ready = true;
        }
        catch (Exception ex) {
            ErrorReporter.report(ex);
            // Removing a broken file means the next open cannot reuse it and will copy the asset
            // again.
            new File(this.getDatabasePath()).delete();
            this.ready = false;
        }
    }

    private static String getDatabaseFileName() {
        // For a learning language whose code is "de", this yields "de.sqlite".
        return LanguageManager.getLearningLanguage().getApiCode() + ".sqlite";
    }

    private String getDatabasePath() {
        // Plain concatenation, so the databases directory string must end with a path separator.
        final String string = DeviceUtilKt.getDatabasesDirectory(this.context) + getDatabaseFileName();
        new StringBuilder("DB Path: ").append(string);
        return string;
    }

    /**
     * Called by DatabaseOpener during open, which runs inside the constructor, so isUpgraded is
     * already set when getInstance returns.
     */
    @Override
    public final void onDatabaseUpgraded() {
        this.upgraded = true;
        this.deleteOldDatabases();
        LoginManager.clearSyncState();
    }

    /**
     * The version number goes to SQLiteOpenHelper, so raising it triggers onUpgrade and a fresh
     * copy of the asset.
     */
    private int getDatabaseVersion() {
        AppInfo.getInstance();
        return AppInfo.getDatabaseVersion(this.context);
    }

    /**
     * Returns true when the database is not usable. The dialog shows only when low storage is the
     * likely cause, and its OK button finishes the activity.
     */
    public final boolean checkInstalled(final Activity activity) {
        if (!this.ready && DeviceUtilKt.getInternalFreeSpace() < 13500000L) {
            final AlertDialog.Builder builder = new AlertDialog.Builder((Context)activity);
            builder.setTitle((CharSequence)"Failed to install Database!");
            builder.setMessage((CharSequence)"Not enough internal storage space left on device.");
            builder.setNeutralButton((CharSequence)"OK", new FinishOnClickListener(activity));
            builder.show();
        }
        return !this.ready;
    }

    /**
     * Parent id 0 selects root courses. Courses without a title in the reference language are
     * excluded.
     */
    public final List<Course> getCourses(final long n) {
        return this.getSession().getCourseDao().queryBuilder().where(CourseDao.Properties.ParentId.eq(n), this.courseFilter).orderAsc(CourseDao.Properties.SortOrder).list();
    }

    public final Course getCourseByName(final String s) {
        return this.getSession().getCourseDao().queryBuilder().where(CourseDao.Properties.Name.eq(s)).unique();
    }

    /**
     * Each tutorial gets its position in the sorted list, plus the course ids passed in. The first
     * tutorial is always unlocked. If no tutorial has access level 0, all are unlocked; otherwise
     * only the first is.
     */
    public final List<Tutorial> getTutorials(final long courseId, final long parentCourseId) {
        final QueryBuilder<Tutorial> builder = this.getSession().getTutorialDao().queryBuilder();
        builder.where(builder.and(TutorialDao.Properties.CourseId.eq(courseId), TutorialDao.Properties.ParentCourseId.eq(parentCourseId), this.tutorialFilter));
        builder.orderAsc(TutorialDao.Properties.SortOrder);
        final List<Tutorial> tutorials = builder.list();
        for (int i = 0; i < tutorials.size(); ++i) {
            final Tutorial tutorial = tutorials.get(i);
            Boolean value;
            if (i == 0 || !this.hasFreeTutorial()) {
                value = true;
            }
            else {
                value = false;
            }
            tutorial.setUnlocked(value);
            tutorial.setIndex(i);
            tutorial.setCourseId(courseId);
            tutorial.setParentCourseId(parentCourseId);
        }
        return tutorials;
    }

    /**
     * Not filtered by reference-language title, and unlocked and index are left unset. Returns
     * null when no row matches all three ids.
     */
    public final Tutorial getTutorial(final long courseId, final long parentCourseId, final long n) {
        final Tutorial tutorial = this.getSession().getTutorialDao().queryBuilder().where(TutorialDao.Properties.Id.eq(n)).where(TutorialDao.Properties.CourseId.eq(courseId)).where(TutorialDao.Properties.ParentCourseId.eq(parentCourseId)).unique();
        if (tutorial != null) {
            tutorial.setCourseId(courseId);
            tutorial.setParentCourseId(parentCourseId);
        }
        return tutorial;
    }

    public final List<TutorialPage> getTutorialPages(final long n) {
        return this.getSession().getTutorialPageDao().queryBuilder().where(TutorialPageDao.Properties.TutorialId.eq(n), this.languageFilter).orderAsc(TutorialPageDao.Properties.SortOrder).list();
    }

    /**
     * The join yields one row per trainer item, so a group with three matching items comes back
     * three times. Only items flagged 1 for the reference language are kept.
     */
    public final List<TutorialPageGroup> getTrainerItemsForPage(final long n) {
        final List<TutorialPageGroup> rows = this.getSession().getTutorialPageGroupDao().queryRaw("INNER JOIN " + "[TRAINER_ITEM_TO_GROUP]" + " ON " + "(" + 'T' + "." + '[' + "_id" + ']' + " = " + "[TRAINER_ITEM_TO_GROUP]" + "." + '[' + "GROUP_ID" + ']' + ")" + " " + "INNER JOIN [TRAINER_ITEM] ON (" + "[TRAINER_ITEM_TO_GROUP]" + "." + '[' + "ITEM_ID" + ']' + " = " + "[TRAINER_ITEM]" + "." + '[' + "_id" + ']' + ")" + " " + "INNER JOIN " + "[LANGUAGE_MAP]" + " ON (" + "[TRAINER_ITEM]" + "." + '[' + "_id" + ']' + " = " + "[LANGUAGE_MAP]" + "." + '[' + "_id" + ']' + ")" + " " + "WHERE " + '[' + "PAGE_ID" + ']' + " = ?" + " AND " + '[' + LanguageManager.getReferenceLanguage().getApiCode() + ']' + " = 1 ORDER BY " + '[' + "SORT_ORDER" + ']' + " ASC", new String[] { Long.toString(n) });
        final ArrayList<TutorialPageGroup> list = new ArrayList<TutorialPageGroup>();
        // Keeps the first occurrence by TutorialPageGroup.equals, preserving SORT_ORDER; the
        // contains check makes this quadratic in the row count.
        for (final TutorialPageGroup tutorialPageGroup : rows) {
            if (!list.contains(tutorialPageGroup)) {
                list.add(tutorialPageGroup);
            }
        }
        return list;
    }

    /**
     * The lookup must find the tutorial. The next one is the lowest sort order above it within the
     * same course id, and null when it is the last.
     */
    public final Tutorial getNextTutorial(final long n, final long n2, final long n3) {
        final Tutorial tutorial = this.getTutorial(n, n2, n3);
        return this.getSession().getTutorialDao().queryBuilder().where(TutorialDao.Properties.CourseId.eq(tutorial.getCourseId()), this.tutorialFilter).where(TutorialDao.Properties.SortOrder.gt(tutorial.getSortOrder())).orderAsc(TutorialDao.Properties.SortOrder).limit(1).unique();
    }

    /**
     * Finds the course after the given one. Normally that is the next sibling by sort order. At
     * the end of a group, it is the first child of the next root course, and after the last root
     * it wraps to the first child of the first root.
     */
    public final Course getCourseWithFallback(final long n, final long n2) {
        final Course course = this.getCourse(n, n2);
        Course course2 = this.getSession().getCourseDao().queryBuilder().where(CourseDao.Properties.ParentId.eq(course.getParentId()), this.courseFilter).where(CourseDao.Properties.SortOrder.gt(course.getSortOrder())).orderAsc(CourseDao.Properties.SortOrder).limit(1).unique();
        if (course2 == null) {
            // The given course's parent is looked up as a root course (parent 0) to get its sort
            // order among the roots.
            final Course course3 = this.getCourse(course.getParentId(), 0L);
            course2 = this.getSession().getCourseDao().queryBuilder().where(CourseDao.Properties.ParentId.eq(0), this.courseFilter).where(CourseDao.Properties.SortOrder.gt(course3.getSortOrder())).orderAsc(CourseDao.Properties.SortOrder).limit(1).unique();
            Course rootCourse = course2;
            if (course2 == null) {
                rootCourse = this.getSession().getCourseDao().queryBuilder().where(CourseDao.Properties.ParentId.eq(0), this.courseFilter).orderAsc(CourseDao.Properties.SortOrder).limit(1).unique();
            }
            // Replaces the root found above with its first child, so the result is always a
            // second-level course or null.
            course2 = this.getSession().getCourseDao().queryBuilder().where(CourseDao.Properties.ParentId.eq(rootCourse.getId()), this.courseFilter).orderAsc(CourseDao.Properties.SortOrder).limit(1).unique();
        }
        return course2;
    }

    /**
     * Returns the first child of the first root that has any, or null when no root has children.
     */
    public final Course getFirstCourse() {
        for (final Course rootCourse : this.getCourses(0L)) {
            final List<Course> courses = this.getCourses(rootCourse.getId().longValue());
            if (courses.size() > 0) {
                return courses.get(0);
            }
        }
        return null;
    }

    public final Course getCourse(final long courseId, final long parentId) {
        return this.getSession().getCourseDao().queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).where(CourseDao.Properties.ParentId.eq(parentId)).unique();
    }

    public final TrainerItem getTrainerItem(final Integer n) {
        return this.getSession().getTrainerItemDao().queryBuilder().where(TrainerItemDao.Properties.Id.eq(n)).unique();
    }

    /**
     * For 650 ids, n is 2 and three chunks are queried: [0,300), [300,600) and [600,650). The
     * language filter drops items missing in the reference language.
     */
    public final List<TrainerItem> getTrainerItems(final List<Integer> list) {
        final ArrayList<TrainerItem> list2 = new ArrayList<TrainerItem>();
        // queried in chunks of 300 ids
        for (int n = list.size() / 300, i = 0; i < n + 1; ++i) {
            list2.addAll(this.getSession().getTrainerItemDao().queryBuilder().where(TrainerItemDao.Properties.Id.in(list.subList(i * 300, Math.min((i + 1) * 300, list.size()))), this.languageFilter).list());
        }
        return list2;
    }

    public final Cursor queryTrainerItems(final List<Integer> list, final String s, final String s2) {
        final String[] array = { "_id", "learning_text", "reference_text_" + s, "image_id", "grammar_type" };
        // The ids are inlined from List.toString, so [3, 7] becomes "(3, 7)". Only items with an
        // image and grammar type term or chunk qualify.
        final String string = "_id in " + list.toString().replace('[', '(').replace(']', ')') + " AND image_id > 0 AND grammar_type in ('term','chunk')";
        // Uses the helper directly rather than getSession, so no reopen happens here. Results come
        // in random order, and `s2` is passed as the SQL limit.
        return this.databaseHelper.getReadableDatabase().query("trainer_item", array, string, (String[])null, (String)null, (String)null, "random()", s2);
    }

    /**
     * Returns the requested ids that getTrainerItems did not return, including those hidden by the
     * language filter; null for a null or empty list.
     */
    public final List<Integer> getMissingIds(final List<Integer> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        final List<TrainerItem> trainerItems = this.getTrainerItems(list);
        final ArrayList<Integer> list2 = new ArrayList<Integer>(list);
        final Iterator<TrainerItem> iterator = trainerItems.iterator();
        while (iterator.hasNext()) {
            // Boxing selects remove(Object), so the id value is removed rather than the element at
            // that index.
            list2.remove(Integer.valueOf(iterator.next().getId().intValue()));
        }
        return list2;
    }

    /**
     * Inserts, or overwrites the row with the same primary key.
     */
    public final void saveTrainerItem(final TrainerItem trainerItem) {
        this.getSession().getTrainerItemDao().insertOrReplace(trainerItem);
    }

    public final void saveLink(final LanguageMap languageMap) {
        this.getSession().getLanguageMapDao().insertOrReplace(languageMap);
    }

    public final List<ImageLicense> getImageLicenses(final Collection<Integer> collection) {
        return this.getSession().getImageLicenseDao().queryBuilder().where(ImageLicenseDao.Properties.Id.in(collection)).list();
    }

    public final void saveImageLicense(final ImageLicense imageLicense) {
        this.getSession().getImageLicenseDao().insertOrReplace(imageLicense);
    }

    /**
     * A reopen rebuilds the helper, filters and ready flag; if it fails, the returned session may
     * still be null or closed.
     */
    private DaoSession getSession() {
        if (this.daoSession == null || !this.daoSession.isDbOpen()) {
            this.open();
        }
        return this.daoSession;
    }

    public final boolean isReady() {
        return this.ready;
    }

    /**
     * Deletes `<code>.sqlite` for every supported language except the learning one; the result of
     * each delete is only logged into a discarded builder.
     */
    private void deleteOldDatabases() {
        for (final Language language : SupportedLanguage.getLanguages()) {
            if (!language.equals(LanguageManager.getLearningLanguage())) {
                final String string = language.getApiCode() + ".sqlite";
                new StringBuilder().append(string).append(" deleted: ").append(new File(DeviceUtilKt.getDatabasesDirectory(this.context) + string).delete());
            }
        }
    }

    /**
     * Counts tutorials with access level 0 across the whole table, not per course, and computes
     * this only once.
     */
    public final boolean hasFreeTutorial() {
        if (this.firstTutorialCache == null) {
            this.firstTutorialCache = (this.getSession().getTutorialDao().queryBuilder().where(TutorialDao.Properties.AccessLevel.eq(0)).buildCount().count() > 0L);
        }
        return this.firstTutorialCache;
    }

    public final boolean isUpgraded() {
        return this.upgraded;
    }
}
