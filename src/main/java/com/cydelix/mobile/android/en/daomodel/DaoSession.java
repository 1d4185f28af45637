/*
 * Holds one DAO per entity table for a single session, all over the same SQLiteDatabase. The
 * constructor clones each DaoConfig from the map DaoMaster built and gives each clone an identity
 * scope of the requested type. It then builds each DAO from its clone and this session, and
 * registers the DAO under its entity class so the base session can route entity-based calls. The
 * getters return those same DAO instances for the session's life, and isDbOpen reports the state
 * of the stored database.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public final class DaoSession extends AbstractDaoSession {
	private final DaoConfig imageLicenseDaoConfig;
	private final DaoConfig trainerItemDaoConfig;
	private final DaoConfig tutorialPageGroupDaoConfig;
	private final DaoConfig trainerItemToGroupDaoConfig;
	private final DaoConfig tutorialPageDaoConfig;
	private final DaoConfig tutorialDaoConfig;
	private final DaoConfig courseDaoConfig;
	private final DaoConfig languageMapDaoConfig;

	private final ImageLicenseDao imageLicenseDao;
	private final TrainerItemDao trainerItemDao;
	private final TutorialPageGroupDao tutorialPageGroupDao;
	private final TrainerItemToGroupDao trainerItemToGroupDao;
	private final TutorialPageDao tutorialPageDao;
	private final TutorialDao tutorialDao;
	private final CourseDao courseDao;
	private final LanguageMapDao languageMapDao;

	private SQLiteDatabase database;

	public DaoSession(final SQLiteDatabase db, final IdentityScopeType type,
			final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Stored here because isDbOpen reads it; nothing else in this class uses the field.
		this.database = db;

		// Each config is cloned before initIdentityScope, so the scope belongs to this session and
		// the master's map keeps its original configs for later sessions. A DAO class missing from
		// the map would make get return null and clone throw a NullPointerException.
		imageLicenseDaoConfig = daoConfigMap.get(ImageLicenseDao.class).clone();
		imageLicenseDaoConfig.initIdentityScope(type);

		trainerItemDaoConfig = daoConfigMap.get(TrainerItemDao.class).clone();
		trainerItemDaoConfig.initIdentityScope(type);

		tutorialPageGroupDaoConfig = daoConfigMap
				.get(TutorialPageGroupDao.class).clone();
		tutorialPageGroupDaoConfig.initIdentityScope(type);

		trainerItemToGroupDaoConfig = daoConfigMap
				.get(TrainerItemToGroupDao.class).clone();
		trainerItemToGroupDaoConfig.initIdentityScope(type);

		tutorialPageDaoConfig = daoConfigMap.get(TutorialPageDao.class).clone();
		tutorialPageDaoConfig.initIdentityScope(type);

		tutorialDaoConfig = daoConfigMap.get(TutorialDao.class).clone();
		tutorialDaoConfig.initIdentityScope(type);

		courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
		courseDaoConfig.initIdentityScope(type);

		languageMapDaoConfig = daoConfigMap.get(LanguageMapDao.class).clone();
		languageMapDaoConfig.initIdentityScope(type);

		// Each DAO is built from its scoped config and a reference to this session, so the scope
		// type chosen above governs that DAO's entity caching.
		imageLicenseDao = new ImageLicenseDao(imageLicenseDaoConfig, this);
		trainerItemDao = new TrainerItemDao(trainerItemDaoConfig, this);
		tutorialPageGroupDao = new TutorialPageGroupDao(
				tutorialPageGroupDaoConfig, this);
		trainerItemToGroupDao = new TrainerItemToGroupDao(
				trainerItemToGroupDaoConfig, this);
		tutorialPageDao = new TutorialPageDao(tutorialPageDaoConfig, this);
		tutorialDao = new TutorialDao(tutorialDaoConfig, this);
		courseDao = new CourseDao(courseDaoConfig, this);
		languageMapDao = new LanguageMapDao(languageMapDaoConfig, this);

		// Keyed by entity class, so a base-session call given, say, a Course object goes to
		// courseDao; each of the eight entity classes maps to exactly one DAO.
		registerDao(ImageLicense.class, imageLicenseDao);
		registerDao(TrainerItem.class, trainerItemDao);
		registerDao(TutorialPageGroup.class, tutorialPageGroupDao);
		registerDao(TrainerItemToGroup.class, trainerItemToGroupDao);
		registerDao(TutorialPage.class, tutorialPageDao);
		registerDao(Tutorial.class, tutorialDao);
		registerDao(Course.class, courseDao);
		registerDao(LanguageMap.class, languageMapDao);
	}

	public ImageLicenseDao getImageLicenseDao() {
		return imageLicenseDao;
	}

	public TrainerItemDao getTrainerItemDao() {
		return trainerItemDao;
	}

	public TutorialPageGroupDao getTutorialPageGroupDao() {
		return tutorialPageGroupDao;
	}

	public TrainerItemToGroupDao getTrainerItemToGroupDao() {
		return trainerItemToGroupDao;
	}

	public TutorialPageDao getTutorialPageDao() {
		return tutorialPageDao;
	}

	public TutorialDao getTutorialDao() {
		return tutorialDao;
	}

	public CourseDao getCourseDao() {
		return courseDao;
	}

	public LanguageMapDao getLanguageMapDao() {
		return languageMapDao;
	}

	/**
	 * Returns false when no database was stored, so a session holding a null database reports
	 * closed instead of failing; otherwise it mirrors SQLiteDatabase.isOpen.
	 */
	public boolean isDbOpen() {
		if (database == null) {
			return false;
		}

		return database.isOpen();
	}
}
