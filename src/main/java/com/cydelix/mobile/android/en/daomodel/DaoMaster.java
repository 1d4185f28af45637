package com.cydelix.mobile.android.en.daomodel;

import android.database.sqlite.SQLiteDatabase;

/**
 * Master of DAO (schema version 6): knows all DAOs.
*/
public final class DaoMaster extends a.a.a.b_2 {

    /**
     * Version number passed to the superclass together with the database.
     */
    public static final int SCHEMA_VERSION = 6;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up a config for each of these same eight DAO classes.
        a(ImageLicenseDao.class);
        a(TrainerItemDao.class);
        a(TutorialPageGroupDao.class);
        a(TrainerItemToGroupDao.class);
        a(TutorialPageDao.class);
        a(TutorialDao.class);
        a(CourseDao.class);
        a(LanguageMapDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(a_3, a.a.a.l.Session, c);
    }
    
}
