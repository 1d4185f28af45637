/*
 * Builds a sectioned vocabulary list. The trainer items are sorted with `CollatorComparator` and
 * walked in order. A header entry is inserted whenever an item's first letter differs, at primary
 * collation strength, from the last header. Each item entry carries an alternate flag, which flips
 * with every item on non-tablets and stays true on tablets. `getView` handles two view types,
 * headers and item cells, and caches child views in a `VocabularyViewHolder` kept in each row's
 * tag. Item cells are bound through `VocabularyListViewCell.bind` with both the adapter-wide
 * alternate flag and the entry's own flag.
 */
package com.cydelix.mobile.android.screens;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.util.CollatorComparator;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.views.StyledTextView;
import com.cydelix.mobile.android.id.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class VocabularyListAdapter extends ArrayAdapter<VocabularyListEntry> {
    
    /**
     * Adapter-wide flag passed to every cell bind together with the entry's flag. It starts true
     * and can be changed by `setAlternate`, which affects rows bound after the change.
     */
    private boolean alternate;

    public VocabularyListAdapter(Activity context, int layoutResourceId, List<TrainerItem> vocabularies) {
        // `super` receives resource 0 because `getView` inflates its own layouts for both row
        // types.
        super(context, 0, buildEntries(vocabularies, context));
        alternate = true;
    }

    private static List<VocabularyListEntry> buildEntries(List<TrainerItem> vocabularies, Activity context) {
        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(vocabularies, new CollatorComparator());
        // On phones the per-item flag toggles with every item; on tablets it stays true for all
        // items.
        boolean alternateAlways = !OrientationHelper.isTablet(context);
        List<VocabularyListEntry> entries = new ArrayList<VocabularyListEntry>();
        // Starting from "" means the first item normally opens the first section.
        String lastChar = "";
        boolean alternate = true;
        Locale learningLanguage = LanguageManager.getLearningLocale();
        Collator collator = Collator.getInstance(learningLanguage);
        // At `PRIMARY` strength, case and accent differences alone do not start a new section. For
        // example, "Ärger" after "Apfel" stays under "A" when the learning-locale collator weights
        // Ä like A.
        collator.setStrength(Collator.PRIMARY);
        for (TrainerItem vocabulary : vocabularies) {
            // Takes the first UTF-16 char, upper-cased in the learning locale. An empty stripped
            // text throws `StringIndexOutOfBoundsException`.
            String letter = vocabulary.getStrippedLearningText().substring(0, 1).toUpperCase(learningLanguage);
            if (collator.compare(letter, lastChar) != 0) {
                entries.add(new VocabularyListEntry(letter));
                lastChar = letter;
            }
            // Headers do not affect the toggle: on a phone, three items get true, false, true
            // however many headers fall between them.
            entries.add(new VocabularyListEntry(vocabulary, alternate));
            if (alternateAlways) {
                alternate = !alternate;
            }
        }
        return entries;
    }
    
    @Override
    public int getItemViewType(int position) {
        VocabularyListEntry vocabulary = getItem(position);
        // Type values 0 and 1 must stay below `getViewTypeCount()`. This keeps recycled views of
        // one kind from being handed to the other, which the holder cast relies on.
        return vocabulary.isSection() ? 0 : 1;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VocabularyListEntry entry = getItem(position);
       
        if (entry.isSection()) {
            VocabularyViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.vocabulary_list_section_header_view, null);
                holder = new VocabularyViewHolder();
                holder.sectionHeaderLabel = (TextView) convertView.findViewById(R.id.sectionHeaderLabel);
                convertView.setTag(holder);
            } else {
                holder = (VocabularyViewHolder) convertView.getTag();
            }            
            holder.sectionHeaderLabel.setText(entry.getLabel());
        } else {
            VocabularyViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.vocabulary_list_item, null);
                holder = new VocabularyViewHolder();
                holder.itemImage = (MyImageView) convertView.findViewById(R.id.itemImageView);
                holder.audioButton = (ImageView) convertView.findViewById(R.id.audioButton);
                holder.learningLabel = ((StyledTextView) convertView.findViewById(R.id.learningLabel));
                holder.referenceLabel = ((StyledTextView) convertView.findViewById(R.id.referenceLabel));
                convertView.setTag(holder);
            } else {
                holder = (VocabularyViewHolder) convertView.getTag();
            }
            // The cast requires the root of `vocabulary_list_item` to be a
            // `VocabularyListViewCell`; otherwise it throws `ClassCastException`.
            VocabularyListViewCell cell = (VocabularyListViewCell)convertView;
            TrainerItem vocabulary = entry.getVocabulary();
            if (vocabulary != null)
            {
                cell.bind(vocabulary, alternate, entry.isAlternate(), holder);
            }
            convertView = cell;
        }
        return convertView;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }    
}
