/*
 * Row of per-language Integer flags tied to an id, where 1 marks a language and 0 leaves it
 * unmarked. When built from a TrainerItem, it takes that item's id and flags only the current
 * reference language, so at most one flag is 1. The full constructor instead stores any values it
 * is given, null included.
 */
package com.cydelix.mobile.android.en.daomodel;

import com.cydelix.mobile.android.en.model.LanguageManager;

public class LanguageMap {

    private Long id;
    private Integer engFlag = 0;
    private Integer qaeFlag = 0;
    private Integer spaFlag = 0;
    private Integer fraFlag = 0;
    private Integer deuFlag = 0;
    private Integer itaFlag = 0;
    private Integer porFlag = 0;
    private Integer sweFlag = 0;

    public LanguageMap() {}

	public LanguageMap(final Long id, final Integer engFlag,
			final Integer qaeFlag, final Integer spaFlag,
			final Integer fraFlag, final Integer deuFlag,
			final Integer itaFlag, final Integer porFlag,
			final Integer sweFlag) {
		this.id = id;
		this.engFlag = engFlag;
		this.qaeFlag = qaeFlag;
		this.spaFlag = spaFlag;
		this.fraFlag = fraFlag;
		this.deuFlag = deuFlag;
		this.itaFlag = itaFlag;
		this.porFlag = porFlag;
		this.sweFlag = sweFlag;
	}

	/**
	 * Takes the item's id as its own, so the map and the item share a key; trainerItem must not be
	 * null.
	 */
	public LanguageMap(final TrainerItem trainerItem) {
		this.id = trainerItem.getId();

        final String referenceLanguageString = LanguageManager
				.getReferenceLanguage().getApiCode();
		
		// Compares the reference language's API code. For example, FRA sets fraFlag to 1 and
		// leaves the other seven flags at 0, and a code that matches none of the eight leaves
		// every flag at 0. A null code would throw on equals.
		if (referenceLanguageString.equals("ENG")) {
			this.engFlag = 1;
		} else if (referenceLanguageString.equals("QAE")) {
			this.qaeFlag = 1;
		} else if (referenceLanguageString.equals("SPA")) {
			this.spaFlag = 1;
		} else if (referenceLanguageString.equals("FRA")) {
			this.fraFlag = 1;
		} else if (referenceLanguageString.equals("DEU")) {
			this.deuFlag = 1;
		} else if (referenceLanguageString.equals("ITA")) {
			this.itaFlag = 1;
		} else if (referenceLanguageString.equals("POR")) {
			this.porFlag = 1;
		} else if (referenceLanguageString.equals("SWE")) {
			this.sweFlag = 1;
		}		
	}

    public final Long getId() {
        return id;
    }

    public final void setId(final Long id) {
        this.id = id;
    }

    public final Integer getEngFlag() {
        return engFlag;
    }

    public final Integer getQaeFlag() {
        return qaeFlag;
    }

    public final Integer getSpaFlag() {
        return spaFlag;
    }

    public final Integer getFraFlag() {
        return fraFlag;
    }

    public final Integer getDeuFlag() {
        return deuFlag;
    }

    public final Integer getItaFlag() {
        return itaFlag;
    }

    public final Integer getPorFlag() {
        return porFlag;
    }

    public final Integer getSweFlag() {
        return sweFlag;
    }

}
