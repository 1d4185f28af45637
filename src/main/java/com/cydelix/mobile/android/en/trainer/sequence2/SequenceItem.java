/*
 * Pairs a tutorial page with the ItemSequence that created it and an extra flag, true only for
 * matching steps inserted after conjugation pages.
 */
package com.cydelix.mobile.android.en.trainer.sequence2;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;

final class SequenceItem {
    final ItemSequence owner;

    private boolean extra = false;
    private TutorialPage item;

    SequenceItem(final ItemSequence owner, final TutorialPage item, final boolean extra) {
        this.owner = owner;

        this.item = item;
        this.extra = extra;
    }

    final TutorialPage getItem() {
        return item;
    }

    final boolean isExtra() {
        return extra;
    }
}
