/*
 * Orders TrainerItems alphabetically by their stripped learning text, using a collator for the
 * learning locale read once at construction. Null items and null texts sort after all others, and
 * two of them compare equal. Arguments that are not TrainerItems fail the cast.
 */
package com.cydelix.mobile.android.en.util;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.LanguageManager;

import java.text.Collator;
import java.util.Comparator;

public final class CollatorComparator implements Comparator {
    private Collator collator;

    private static String sortKey(TrainerItem item) {
        return item != null ? item.getStrippedLearningText() : null;
    }

    public final int compare(Object o1, Object o2) {
        TrainerItem item1 = (TrainerItem) o1;
        TrainerItem item2 = (TrainerItem) o2;

        String key1 = sortKey(item1);
        String key2 = sortKey(item2);
        // Example: texts b, null and a sort as a, b, null.
        if (key1 == null && key2 == null) {
            return 0;
        } else if (key1 == null) {
            return 1;
        } else if (key2 == null) {
            return -1;
        } else {
            return collator.compare(key1, key2);
        }
    }

    public CollatorComparator() {
        collator = Collator.getInstance(LanguageManager.getLearningLocale());
        // Primary strength: only base letters are compared, e.g. e = é.
        collator.setStrength(Collator.PRIMARY);
    }
}
