/*
 * List adapter for the reference-language dialog that shows each language's display name in a
 * CheckedTextView row. It takes its text from the owner dialog's languages list, so that list and
 * the one given to the constructor must be the same object in the same order. ListView in
 * single-choice mode draws the check mark on these rows.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.id.R;

import java.util.List;

final class LanguageListAdapter extends ArrayAdapter<Language> {
    final ReferenceLanguageDialog owner;

	/**
	 * The resource and textViewResourceId arguments are ignored; the fixed language_list_item
	 * layout and languageTextView id are always used.
	 */
	LanguageListAdapter(ReferenceLanguageDialog parent, Context context, int resource,
						int textViewResourceId, List languageList) {
		super(context, R.layout.language_list_item, R.id.languageTextView,
				languageList);
        owner = parent;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when ListView offers one; the cast requires language_list_item's
		// root to be a CheckedTextView.
		CheckedTextView v = (CheckedTextView) convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so layout params from the XML root are not applied
			// against the list.
			v = (CheckedTextView) vi.inflate(R.layout.language_list_item, null);
		}
		// The name comes from LanguageManager, not from Language.toString, so the row text is the
		// readable language name.
		v.setText(LanguageManager.getLanguageName(owner.languages
				.get(position)));
		return v;
	}
}
