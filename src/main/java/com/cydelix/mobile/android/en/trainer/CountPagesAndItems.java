/*
 * Walks every tutorial page once to total its work: totalUnits counts tasks and totalItems counts
 * scorable items times the task columns of the page. For each page it counts items according to
 * the trainer type, then picks the columns per task and units by type, and records pending and
 * group counts keyed by page id. When recordStat is set, letters in each item's marked segments
 * are also flagged as pending in the alphabet. All results are computed in the constructor and
 * read through the getters.
 */
package com.cydelix.mobile.android.en.trainer;

import android.content.Context;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.CyrillicAlphabet;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.model.TextPart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountPagesAndItems {
    /**
     * Per page id, the number of vocabulary2 items whose learning or reference phrase has more
     * than one part; 0 for other types.
     */
    private Map<Long, Integer> pendingCounts = new HashMap<Long, Integer>();
    /**
     * Per page id, the number of page groups; counter pages get no entry in either map.
     */
    private Map<Long, Integer> pageGroupCounts = new HashMap<Long, Integer>();

    private int totalUnits;
    private int totalItems;

    public CountPagesAndItems(final Context context, final List<TutorialPage> pages, final boolean recordStat) {
        for (final TutorialPage page : pages) {
            int numColumnsPerTask = 0;
            int numGroupItems = 0;
            int pending = 0;
            // numGroupItems counts one page's scorable items across all its groups; pending is
            // only raised for vocabulary2.
            final String type = page.getTrainerType();
            final List<TutorialPageGroup> page_groups = page.getPageGroups(context);
            for (final TutorialPageGroup page_group : page_groups) {
                for (final TrainerItemToGroup j : page_group.getPages()) {
                    final TrainerItem item = j.getTrainerItem();
                    if (recordStat) markLetters(context, item, type);

                    if (type.compareTo("matching") == 0 || type.compareTo("memory") == 0
                            || type.compareTo("sortlist") == 0 || type.compareTo("groupsort") == 0) {
                        // special case - every item is counted
                        numGroupItems++;
                    } else if (type.compareTo("vocabulary2") == 0) {
                        // Every vocabulary2 item counts, and those with a multi-part learning or
                        // reference phrase also count as pending.
                        numGroupItems++;
                        boolean sampleFound = false;

                        String learningPhrase = item.getLearningPhrase();
                        String referencePhrase = item.getReferencePhrase();
                        if (learningPhrase.length() > 0) {
                            MarkedText learningMarkedText = new MarkedText(learningPhrase);
                            sampleFound |= !learningMarkedText.isSinglePart();
                        }
                        if ((referencePhrase != null) && (referencePhrase.length() > 0)) {
                            MarkedText referenceMarkedText = new MarkedText(referencePhrase);
                            sampleFound |= !referenceMarkedText.isSinglePart();
                        }
                        if (sampleFound) pending++;
                    } else {
                        if ((type.compareTo("dialog") == 0) && (page.getExerciseTypeName().compareTo("Speak") == 0)) {
                            // if in speaking mode only count text that will be scored
                            final String text = item.getLearningText();
                            if (!text.isEmpty()) {
                                MarkedText coded_text = new MarkedText(text);
                                if (!coded_text.isSinglePart()) numGroupItems++;
                            }
                        } else if ((type.compareTo("comprehension") == 0) && (page.getPromptMode().compareTo("AudioDialog") == 0)) {
                            // For audio-dialog comprehension only items of type 3 count.
                            if (item.getType().intValue() == 3)  // audio dialog
                                numGroupItems++;
                        } else {
                            // count items with at least one fillin...
                            boolean sampleFound = false;

                            String learningText = item.getLearningText();
                            String referenceText = item.getReferenceText();
                            if (learningText.length() > 0) {
                                MarkedText learningMarkedText = new MarkedText(learningText);
                                sampleFound |= !learningMarkedText.isSinglePart();
                            }
                            if ((referenceText != null) && (referenceText.length() > 0)) {
                                MarkedText referenceMarkedText = new MarkedText(referenceText);
                                sampleFound |= !referenceMarkedText.isSinglePart();
                            }
                            if (sampleFound) numGroupItems++;
                        }
                    }
                }
            }
            // counter pages are not counted
            if (page.getTrainerType().compareTo("counter") != 0) {

                if (page.getTrainerType().compareTo("vocabulary") == 0) {
                    // extra special case: vocabulary might have several PromptModes
                    if ((page.getPromptMode() == null) || (page.getPromptMode().isEmpty())) {
                        numColumnsPerTask = 3;
                    } else {
                        if (page.getPromptMode().contains("Show")) numColumnsPerTask++;
                        if (page.getPromptMode().contains("Speak")) numColumnsPerTask++;
                        if (page.getPromptMode().contains("Click")) numColumnsPerTask++;
                        if (page.getPromptMode().contains("Memory")) numColumnsPerTask++;
                        if (page.getPromptMode().contains("Write")) numColumnsPerTask++;
                    }
                    totalUnits += numColumnsPerTask * page_groups.size();
                } else if (page.getTrainerType().compareTo("conjugation") == 0) {
                    // Conjugation adds a fixed two units per page regardless of its group count.
                    numColumnsPerTask = 2;
                    totalUnits += numColumnsPerTask;
                } else if (page.getTrainerType().compareTo("vocabulary2") == 0) {
                    numColumnsPerTask = 3;
                    totalUnits += numColumnsPerTask;
                    // Example: 4 items with 2 pending give 3 + 1 = 4 units and 2 + 4 * 3 = 14
                    // items.
                    if (pending > 0) { // Extra Task for pending items
                        totalUnits++;
                        totalItems += pending;
                    }
                } else if (page.getTrainerType().compareTo("writingexercise") == 0) {
                    numColumnsPerTask = 1;
                    numGroupItems = 1; // a writing exercise counts as a single item
                    totalUnits++;
                } else {
                    numColumnsPerTask = 1;
                    totalUnits++;
                }
                // Items scale with columns, e.g. 5 fill-in items on a two-column conjugation page
                // add 10.
                totalItems += numGroupItems * numColumnsPerTask;
                pendingCounts.put(page.getId(), pending);
                pageGroupCounts.put(page.getId(), page_groups.size());
            }
        }
    }

    /**
     * Flags each letter of the item's marked segments as pending in the CyrillicAlphabet
     * singleton; the learning text is used when non-empty, else the learning phrase for
     * vocabulary2, and items of other types with empty text are skipped. Non-letter characters
     * such as blanks and punctuation are ignored.
     */
    private static void markLetters(final Context context, final TrainerItem item, final String type) {
        List<TextPart> markedSegments = null;
        // mark the letters of the marked segments in the alphabet
        if (item.getLearningText().length() > 0) {
            markedSegments = new MarkedText(item.getLearningText()).getMarkedSegments();
        } else if (type.equals("vocabulary2")) {
            markedSegments = new MarkedText(item.getLearningPhrase()).getMarkedSegments();
        }
        if (markedSegments != null) {
            for (TextPart segment : markedSegments) {
                for (char letter : segment.getText().toCharArray()) {
                    if (Character.isLetter(letter))
                        CyrillicAlphabet.getInstance(context.getApplicationContext()).markPending(letter);
                }
            }
        }
    }

    /**
     * Returns the field map itself, so changes by callers show up here.
     */
    public final Map<Long, Integer> getPendingCounts() {
        return pendingCounts;
    }

    public final Map<Long, Integer> getPageGroupCounts() {
        return pageGroupCounts;
    }

    public final int getTotalUnits() {
        return totalUnits;
    }

    public final int getTotalItems() {
        return totalItems;
    }

}
