package com.cydelix.mobile.android.en.daomodel;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * Holds one DAO per entity. Each DAO is built from its own config and receives this session.
 */
public final class DaoSession extends a.a.a.c_2 {
	private final a.a.a.f imageLicenseDaoConfig;
	private final a.a.a.f trainerItemDaoConfig;
	private final a.a.a.f tutorialPageGroupDaoConfig;
	private final a.a.a.f trainerItemToGroupDaoConfig;
	private final a.a.a.f tutorialPageDaoConfig;
	private final a.a.a.f tutorialDaoConfig;
	private final a.a.a.f courseDaoConfig;
	private final a.a.a.f languageMapDaoConfig;

	private final ImageLicenseDao imageLicenseDao;
	private final TrainerItemDao trainerItemDao;
	private final TutorialPageGroupDao tutorialPageGroupDao;
	private final TrainerItemToGroupDao trainerItemToGroupDao;
	private final TutorialPageDao tutorialPageDao;
	private final TutorialDao tutorialDao;
	private final CourseDao courseDao;
	private final LanguageMapDao languageMapDao;

	private SQLiteDatabase database;

	public DaoSession(final SQLiteDatabase db, final a.a.a.l type,
			final Map<Class<? extends a.a.a.a_2<?, ?>>, a.a.a.f> daoConfigMap) {
		super(db);

		this.database = db;

		// The map needs an entry for every DAO class. A missing entry makes get return null, and
		// the chained call then throws NullPointerException.
		imageLicenseDaoConfig = daoConfigMap.get(ImageLicenseDao.class).a();
		// The same type value is applied to all eight configs.
		imageLicenseDaoConfig.a(type);

		trainerItemDaoConfig = daoConfigMap.get(TrainerItemDao.class).a();
		trainerItemDaoConfig.a(type);

		tutorialPageGroupDaoConfig = daoConfigMap
				.get(TutorialPageGroupDao.class).a();
		tutorialPageGroupDaoConfig.a(type);

		trainerItemToGroupDaoConfig = daoConfigMap
				.get(TrainerItemToGroupDao.class).a();
		trainerItemToGroupDaoConfig.a(type);

		tutorialPageDaoConfig = daoConfigMap.get(TutorialPageDao.class).a();
		tutorialPageDaoConfig.a(type);

		tutorialDaoConfig = daoConfigMap.get(TutorialDao.class).a();
		tutorialDaoConfig.a(type);

		courseDaoConfig = daoConfigMap.get(CourseDao.class).a();
		courseDaoConfig.a(type);

		languageMapDaoConfig = daoConfigMap.get(LanguageMapDao.class).a();
		languageMapDaoConfig.a(type);

		// The DAOs are created only after all eight configs have been prepared above.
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

		// Pairs each entity class with the DAO built for it, using the same eight types as the
		// configs.
		a(ImageLicense.class, imageLicenseDao);
		a(TrainerItem.class, trainerItemDao);
		a(TutorialPageGroup.class, tutorialPageGroupDao);
		a(TrainerItemToGroup.class, trainerItemToGroupDao);
		a(TutorialPage.class, tutorialPageDao);
		a(Tutorial.class, tutorialDao);
		a(Course.class, courseDao);
		a(LanguageMap.class, languageMapDao);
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
	 * Returns false when no database was given. Otherwise it reports SQLiteDatabase.isOpen.
	 */
	public boolean isDbOpen() {
		if (database == null) {
			return false;
		}

		return database.isOpen();
	}
}
