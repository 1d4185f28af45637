/*
 * Dialog fragment that lists the available reference languages, sorted, with the current one
 * checked, and lets the user pick one. A list tap only records selectedIndex; OK compares it with
 * the current reference language and may open a confirm alert, while Cancel goes through the
 * activity's back handling. The listeners and adapter read languages, listView, selectedIndex and
 * checkedIndex directly, so these fields must be set in onCreateView before any of them can run.
 */
package com.cydelix.mobile.android.screens;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.id.R;

import java.util.Collections;
import java.util.List;

public final class ReferenceLanguageDialog extends DialogFragment
		implements AdapterView.OnItemClickListener, OnCompleteListener {
    private ArrayAdapter<Language> adapter;
    /**
     * Sorted in place in onCreateView; row i of the list is languages.get(i).
     */
    List<Language> languages;
    ListView listView;
    /**
     * Set by a list tap and otherwise to the row of the current reference language (0 if none
     * matches), so OK without any tap keeps the checked language.
     */
    int selectedIndex;
    /**
     * Row checked at creation; AlertCancelListener restores the check mark to it.
     */
    int checkedIndex;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    	final Dialog dialog = getDialog();
        // Must come before the content view is added to the window, which is why it runs before
        // any view is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        View view = inflater
				.inflate(R.layout.referencelanguage_list, parent, false);

        listView = (ListView) view.findViewById(R.id.language_list);
        // Initialises LanguageManager before the options and the reference language are read
        // below.
        LanguageManager.init(getActivity(), UserPreferences.getInstance());
        languages = LanguageManager.getReferenceLanguageOptions();
        // Sorting before the adapter is built and before the loop below keeps row indexes,
        // checkedIndex and selectedIndex in step; Language must be Comparable.
        Collections.sort(languages);
        adapter = new LanguageListAdapter(this, getActivity(),
                        R.layout.language_list_item, R.id.languageTextView,
				languages);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(this);
        // Single choice lets the ListView keep exactly one checked row and draw it on the
        // CheckedTextView rows.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Stops at the first match; if no language matches, checkedIndex and selectedIndex keep
        // their prior values, 0 on a new fragment, and no row is checked.
        for (int i=0; i<languages.size(); ++i) {
            Language lang = languages.get(i);
            if ( lang.equals( LanguageManager.getReferenceLanguage() ) ) {
            	listView.setItemChecked(i, true);
            	checkedIndex = i;
            	selectedIndex = i;
            	break;
            }
        }

        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.main_bg));
		// Divider drawn as a two-color top-to-bottom gradient rather than a solid line.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFCCCCCC, 0xFFFFFFFF});
		listView.setDivider(drawable);
		// Converts 3 dp to pixels for this screen, e.g. 6 px at a density of 2.0.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,getResources().getDisplayMetrics());
		listView.setDividerHeight(height);
		
		TextView cancel = (TextView) view.findViewById(R.id.select_language_cancel_button);
		TextView ok = (TextView) view.findViewById(R.id.select_language_ok_button);
		ok.setOnClickListener(new OkClickListener(this));
        
		cancel.setOnClickListener(new CancelClickListener(this));
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int i, long l) {
    	// Only records the row; nothing is applied until OK is pressed.
    	selectedIndex = i;
    }
    
    @Override
    public final void onResume() {
        super.onResume();

        DeviceUtilKt.trackScreenView("SelectReferenceLanguageActivity");
    }

	@Override
	public final void onComplete() {
		// Sets the activity's title to the language alert title string.
		getActivity().setTitle(getString(R.string.settings_language_alert_title));
	}

}
