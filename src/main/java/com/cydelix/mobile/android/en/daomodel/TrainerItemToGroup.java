/*
 * Links a group id to a trainer item id as a greenDAO entity. getTrainerItem needs a session from
 * setDaoSession and loads the linked item through that session's TrainerItemDao, loading again
 * whenever trainerItemId no longer matches the id it last loaded.
 */
package com.cydelix.mobile.android.en.daomodel;

import de.greenrobot.dao.DaoException;

public class TrainerItemToGroup {
    private Long id;
    private Long groupId = 0L;
    private Long trainerItemId = 0L;
    private TrainerItem trainerItem;
    private Long loadedTrainerItemId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Dao of this entity, taken from the session. */
    private transient TrainerItemToGroupDao trainerItemToGroupDao;

    public TrainerItemToGroup() {
    }

    public TrainerItemToGroup(Long id, Long groupId, Long trainerItemId) {
        this.id = id;
        this.groupId = groupId;
        this.trainerItemId = trainerItemId;
    }

    public final void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the cached DAO.
        trainerItemToGroupDao = daoSession != null ? daoSession.getTrainerItemToGroupDao() : null;
    }

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Long getGroupId() {
        return groupId;
    }

    public final Long getTrainerItemId() {
        return trainerItemId;
    }

    /** To-one relationship, resolved on first access. */
    public final TrainerItem getTrainerItem() {
        // The item is cached with the id it was loaded for; no load yet, or a differing id,
        // triggers a new lookup, and a null result from load is cached as well.
        if (loadedTrainerItemId == null || !loadedTrainerItemId.equals(trainerItemId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TrainerItemDao targetDao = daoSession.getTrainerItemDao();
            trainerItem = targetDao.load(trainerItemId);
            loadedTrainerItemId = trainerItemId;
        }
        return trainerItem;
    }
}
