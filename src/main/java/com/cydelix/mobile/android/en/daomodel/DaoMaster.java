/*
 * Entry point to the greenDAO schema at version 6. The constructor registers the eight DAO classes
 * against one SQLiteDatabase. Each newSession call then hands that database and the resulting
 * config map to a new DaoSession, which clones the configs it needs.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
*/
public final class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 6;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ImageLicenseDao.class);
        registerDaoClass(TrainerItemDao.class);
        registerDaoClass(TutorialPageGroupDao.class);
        registerDaoClass(TrainerItemToGroupDao.class);
        registerDaoClass(TutorialPageDao.class);
        registerDaoClass(TutorialDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(LanguageMapDao.class);
    }
    
    /**
     * Uses a session-wide identity scope when no scope type is given.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
