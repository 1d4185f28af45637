/*
 * Holds one page group's page id, sort order, media ids and eight per-language titles as a
 * greenDAO entity. setDaoSession must be called before getPages, which loads the group's
 * TrainerItemToGroup links by this group's id once and then keeps returning that list.
 * getLocalizedTitle chooses the title for LanguageManager's current reference language on every
 * call.
 */
package com.cydelix.mobile.android.en.daomodel;

import com.cydelix.mobile.android.en.model.LanguageManager;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * A group of trainer items on a tutorial page, with one title per reference language.
 */
public class TutorialPageGroup {
    private Long id;
    private Long pageId = 0L;
    private Integer sortOrder = 0;
    private Integer imageId = 0;
    private Integer soundId = 0;
    private String titleEng = "";
    private String titleQae = "";
    private String titleSpa = "";
    private String titleFra = "";
    private String titleDeu = "";
    private String titleIta = "";
    private String titlePor = "";
    private String titleSwe = "";
    /**
     * Null until the first getPages call and never reloaded afterwards, so links stored later are
     * not seen by this instance.
     */
    private List<TrainerItemToGroup> pages;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Dao of this entity, taken from the session. */
    private transient TutorialPageGroupDao tutorialPageGroupDao;

    public TutorialPageGroup() {
    }

    public TutorialPageGroup(Long id, Long pageId, Integer sortOrder, Integer imageId, Integer soundId, String titleEng, String titleQae, String titleSpa, String titleFra, String titleDeu, String titleIta, String titlePor, String titleSwe) {
        this.id = id;
        this.pageId = pageId;
        this.sortOrder = sortOrder;
        this.imageId = imageId;
        this.soundId = soundId;
        this.titleEng = titleEng;
        this.titleQae = titleQae;
        this.titleSpa = titleSpa;
        this.titleFra = titleFra;
        this.titleDeu = titleDeu;
        this.titleIta = titleIta;
        this.titlePor = titlePor;
        this.titleSwe = titleSwe;
    }

    /**
     * A null session also clears the cached DAO, after which getPages throws if its list was not
     * yet loaded.
     */
    public final void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        tutorialPageGroupDao = daoSession != null ? daoSession.getTutorialPageGroupDao() : null;
    }

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Long getPageId() {
        return pageId;
    }

    public final Integer getSortOrder() {
        return sortOrder;
    }

    public final Integer getImageId() {
        return imageId;
    }

    public final Integer getSoundId() {
        return soundId;
    }

    public final String getTitleEng() {
        return titleEng;
    }

    public final String getTitleQae() {
        return titleQae;
    }

    public final String getTitleSpa() {
        return titleSpa;
    }

    public final String getTitleFra() {
        return titleFra;
    }

    public final String getTitleDeu() {
        return titleDeu;
    }

    public final String getTitleIta() {
        return titleIta;
    }

    public final String getTitlePor() {
        return titlePor;
    }

    public final String getTitleSwe() {
        return titleSwe;
    }

    /** To-many list, resolved on first access. */
    public final synchronized List<TrainerItemToGroup> getPages() {
        // Only the first call queries; later calls return the same list object. The method is
        // synchronized, so two threads cannot both load it.
        if (pages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The lookup goes through the session's link DAO, not the group DAO stored by
            // setDaoSession.
            pages = daoSession.getTrainerItemToGroupDao().findByGroupId(id);
        }
        return pages;
    }

    /**
     * With code "DEU" the result is titleDeu; an unknown code or a null title yields "", so the
     * result is never null.
     */
    public final String getLocalizedTitle() {
        String result = "";
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        if (referenceLanguageCode.equals("ENG")) result = titleEng;
        else if (referenceLanguageCode.equals("QAE")) result = titleQae;
        else if (referenceLanguageCode.equals("SPA")) result = titleSpa;
        else if (referenceLanguageCode.equals("FRA")) result = titleFra;
        else if (referenceLanguageCode.equals("DEU")) result = titleDeu;
        else if (referenceLanguageCode.equals("ITA")) result = titleIta;
        else if (referenceLanguageCode.equals("POR")) result = titlePor;
        else if (referenceLanguageCode.equals("SWE")) result = titleSwe;
        return (result == null)? "" : result;
    }
}
