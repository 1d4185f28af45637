/*
 * Shows the current learning language's large flag and name above a grid of every other supported
 * language. refreshLanguageList rebuilds the grid when the activity is created and on each resume.
 * Tapping a cell has two outcomes. If the chosen language matches the reference language's ISO
 * prefix, it routes to LanguageConflictFragment. Otherwise it switches the learning language,
 * releases the content database, clears sync state and syncs through SessionManager.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.SupportedLanguage;
import com.cydelix.mobile.android.id.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MyLanguagesFragment extends Fragment
    implements android.view.View.OnClickListener, OnCompleteListener
{

    public MyLanguagesFragment()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    public void onResume()
    {
        super.onResume();
        refreshLanguageList();
        // Screen views are recorded under the name "MyLanguagesActivity".
        DeviceUtilKt.trackScreenView("MyLanguagesActivity");
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // refreshLanguageList needs getView(), which exists here because onCreateView has already
        // run.
        refreshLanguageList();
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Needed for onCreateOptionsMenu to be called, which is where the menu is cleared.
        super.setHasOptionsMenu(true);
        return layoutinflater.inflate(R.layout.my_languages_content, viewgroup, false);
    }

    private void refreshLanguageList()
    {
        // Locale.ROOT keeps resource names the same on any device locale; code "EN" gives
        // "flag_large_en".
        String languageCode = LanguageManager.getLearningLanguage().getApiCode().toLowerCase(Locale.ROOT);
        int flagId = getResources().getIdentifier((new StringBuilder("flag_large_")).append(languageCode).toString(), "drawable", super.getActivity().getPackageName());
        // getIdentifier returns 0 when no such resource exists, so a missing flag or name leaves
        // the view as it was.
        if(flagId != 0)
        {
            ImageView imageview = (ImageView)super.getView().findViewById(R.id.my_languages_current_flag);
            imageview.setImageResource(flagId);
        }
        int nameId = getResources().getIdentifier((new StringBuilder("langvar0_")).append(languageCode).toString(), "string", super.getActivity().getPackageName());
        if(nameId != 0)
        {
            TextView textview = (TextView)super.getView().findViewById(R.id.my_languages_current_language);
            textview.setText(nameId);
        }
        ViewGroup viewgroup = (ViewGroup)super.getView().findViewById(R.id.my_languages_container);
        // Emptied first so that repeated refreshes do not stack duplicate rows.
        viewgroup.removeAllViews();
        List list = SupportedLanguage.getLanguages();
        Collections.sort(list);
        android.widget.TableLayout.LayoutParams rowParams = new android.widget.TableLayout.LayoutParams();
        android.widget.TableRow.LayoutParams cellParams = new android.widget.TableRow.LayoutParams();
        // One LayoutParams is shared by every cell; weight 1 against a row weightSum equal to
        // columns gives equal widths.
        cellParams.setMargins(1, 1, 1, 1);
        cellParams.weight = 1.0F;
        TableRow tablerow = new TableRow(super.getActivity());
        // Tablets show four languages per row, phones one.
        int columns;
        if(OrientationHelper.isTablet((Context)super.getActivity()))
            columns = 4;
        else
            columns = 1;
        Iterator iterator = list.iterator();
        int filled = 0;
        for(; iterator.hasNext();)
        {
            Language language = (Language)iterator.next();
            // The current learning language is left out, since it is shown above the grid.
            if(!LanguageManager.getLearningLanguage().equals(language))
            {
                View.inflate(super.getActivity(), R.layout.my_languages_content_item, tablerow);
                // Given a root, View.inflate attaches the item and returns the root, so the new
                // item is the row's last child.
                View view = tablerow.getChildAt(-1 + tablerow.getChildCount());
                // onClick reads this ISO code tag back to find the language.
                view.setTag(language.getIsoCode());
                view.setOnClickListener(this);
                view.setLayoutParams(cellParams);
                TextView nameView = (TextView)view.findViewById(R.id.my_languages_item_text);
                nameView.setText(LanguageManager.getLanguageName(language));
                int smallFlagId = getResources().getIdentifier((new StringBuilder("flag_small_")).append(language.getApiCode().toLowerCase(Locale.ROOT)).toString(), "drawable", super.getActivity().getPackageName());
                if(smallFlagId != 0)
                {
                    View flagView = view.findViewById(R.id.my_languages_item_flag);
                    if(flagView != null)
                        ((ImageView)flagView).setImageResource(smallFlagId);
                }
                // Example: on a tablet with 10 other languages, rows close after items 4 and 8,
                // leaving 2 items in the open row.
                if(++filled >= columns)
                {
                    tablerow.setWeightSum(columns);
                    viewgroup.addView(tablerow, rowParams);
                    tablerow = new TableRow(super.getActivity());
                    filled = 0;
                }
            }
        }

        // The open row is padded with empty cells, so in the example the last row gets 2 fillers
        // and its cells match full rows in width. On a phone, filled is always 0 here.
        if(filled > 0)
        {
            tablerow.setWeightSum(columns);
            while(filled < columns) 
            {
                View filler = new View(super.getActivity());
                filler.setLayoutParams(cellParams);
                tablerow.addView(filler);
                filled++;
            }
            viewgroup.addView(tablerow, rowParams);
        }
    }

    public void onClick(View view)
    {
        Language language = SupportedLanguage.fromIsoCode((String)view.getTag());
        // In the conflict case the learning language is not changed; its ISO code goes into the
        // activity's intent extras for LanguageConflictFragment.
        if(language.matchesIsoPrefix(LanguageManager.getReferenceLanguage()))
        {
            super.getActivity().getIntent().putExtra("com.cydelix.mobile.android.learningLanguageSelection.learningLanguage", language.getIsoCode());
            FragmentNavigator.showRightFragment(super.getFragmentManager(), LanguageConflictFragment.class);
            return;
        }
        (new StringBuilder("Switch language to: ")).append(language.getIsoCode());
        // The new language is set first. The content database is then released and sync state
        // cleared, and the sync starts only after both.
        LanguageManager.setLearningLanguage(language);
        ContentDatabase.release();
        LoginManager.clearSyncState();
        // The host activity must be a CydelixMobileAndroidActivity, since it is cast for sync.
        SessionManager.getInstance(super.getActivity()).sync((CydelixMobileAndroidActivity)super.getActivity());
        com.b.a.a_2.d().c.a("LLANG", LanguageManager.getLearningLanguage().getIsoCode());
    }

    public final void onComplete()
    {
        super.getActivity().setTitle(R.string.sidebar_title_my_languages);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // Removes any items already in the menu before the super call.
        menu.clear();
        super.onCreateOptionsMenu(menu, menuinflater);
    }
}
