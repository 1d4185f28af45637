/*
 * Shows every supported language except the one being learned as a grid of buttons, and opens a
 * store listing when one is tapped. onCreateView picks the column count (4 on tablets, 3
 * otherwise) and stores it in a static field. onResume reads that field when it rebuilds the grid,
 * so onCreateView must run first, since a zero count would make the modulo divide by zero. Each
 * button carries its ISO code as a tag. onClick turns that tag into a package name through
 * openLanguage.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.SupportedLanguage;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MoreLanguagesFragment extends Fragment implements View.OnClickListener, OnCompleteListener
{
	/**
	 * The field is static, so the last instance to create its view sets the value for all
	 * instances.
	 */
	private static int columns;

	@Override
	public void onResume()
	{
		super.onResume();

		getView().findViewById(R.id.more_languages_multi).setOnClickListener(this);

		// Update number of apps text
		String mlaDescription = getResources().getString(R.string.more_languages_mla_description);
		// Replaces the literal "13" in the resource text with the live language count; text
		// without "13" is left unchanged.
		mlaDescription = mlaDescription.replace("13", String.valueOf(SupportedLanguage.getLanguages().size()));
		((TextView)getView().findViewById(R.id.more_languages_count_apps)).setText(mlaDescription);
		ViewGroup languagesTable = (ViewGroup)getView().findViewById(R.id.more_languages_table);
		// The table is cleared first, so each resume rebuilds the grid instead of appending
		// duplicate rows.
		languagesTable.removeAllViews();
		List<Language> languages = SupportedLanguage.getLanguages();
		// Sorts in place by the natural order of Language, so Language must be Comparable.
		Collections.sort(languages);
		ViewGroup currentRow = null;
		int languageIndex = 0;

		for (Language language : languages) {
			// Do not add the language the user is currently learning to the table
			if (language.equals(LanguageManager.getLearningLanguage())) {
				continue;
			}

			// If a new row starts, add a new row to the table.
			if ((languageIndex++ % columns) == 0) {
				currentRow = new LinearLayout(getView().getContext());
				((LinearLayout)currentRow).setOrientation(LinearLayout.HORIZONTAL);
				currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				languagesTable.addView(currentRow);
			}

			// Add the next language button to the row.
			View tableItem = View.inflate(getView().getContext(), R.layout.more_languages_table_item, null);
			// Zero width with weight 1 splits each row into equal columns.
			tableItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f));
			currentRow.addView(tableItem);
			tableItem.setTag(language.getIsoCode());
			tableItem.setOnClickListener(this);

			// Set the image resource
			String resName = "ola_" + language.getIsoCode();
			// getIdentifier returns 0 when no drawable has this name, which leaves the image the
			// layout defines.
			int resId = getResources().getIdentifier(resName, "drawable", getView().getContext().getPackageName());

			if (resId != 0) {
				((ImageView)tableItem.findViewById(R.id.more_languages_table_item_image)).setImageResource(resId);
			}

			// Set the language text
			resName = "langvar0_" + language.getApiCode().toLowerCase(Locale.ROOT);
			new StringBuilder("resource name: ").append(resName);
			// The label is looked up by name from the API code; a missing string leaves the
			// layout's text.
			resId = getResources().getIdentifier(resName, "string", getView().getContext().getPackageName());

			if (resId != 0) {
				((TextView)tableItem.findViewById(R.id.more_languages_table_item_text)).setText(resId);
			}
		}

		// Add empty views in the remaining slots until the next row starts so they get the appropriate width
		for (; (languageIndex++ % columns) != 0;) {
			View filler = new LinearLayout(getActivity());
			filler.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f));
			currentRow.addView(filler);
		}

		DeviceUtilKt.trackScreenView("MoreLanguagesActivity");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// This must run before onResume, which uses columns as a divisor.
		columns = OrientationHelper.isTablet((Context)getActivity()) ? 4 : 3;
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.more_languages_content, container, false);
	}

	@Override
	public final void onComplete()
	{
		getActivity().setTitle(R.string.sidebar_title_more_languages);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.more_languages_multi:
				// The multi-language entry replaces the last package segment with "en".
				openLanguage("en");
				break;
			default:
				// A language button was pressed, open the app for its language code
				String tag = (String)view.getTag();
				// Any clicked view other than the multi entry must carry a String tag. A language
				// button tagged "en" opens the suffix "eng", not "en".
				tag = tag.compareTo("en") == 0 ? "eng" : tag;
				openLanguage(tag);
				break;
		}
	}

	private void openLanguage(String code)
	{
		String packageName = getView().getContext().getPackageName();
		// Everything after the last dot is replaced with the code, so "a.b.id" with "fr" becomes
		// "a.b.fr". With no dot, lastIndexOf gives -1 and the whole name becomes the code.
		int baseExtension = packageName.lastIndexOf('.') + 1;
		packageName = packageName.substring(0, baseExtension) + code;
		DeviceUtilKt.openStoreListing(getActivity(), packageName);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
	{
		// The menu is cleared, so this screen shows no option items.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
}
