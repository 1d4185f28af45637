/*
 * Lists languages to pair with one learning language and lets the user pick one. Each resume
 * settles that learning language (a one-time intent extra, else the earlier choice, else the
 * current learning language), translates the header into it and rebuilds the rows, one for each
 * language from LanguageFactory.getAll that matchesIsoPrefix does not reject, each tagged with its
 * ISO code. A row click reads the tag back, makes that language the app language, stores the
 * learning language, releases the content database, clears sync state and starts a sync through
 * the host activity.
 */
package com.cydelix.mobile.android.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageFactory;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.SupportedLanguage;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.id.R;

import java.util.Collections;
import java.util.List;

public class LanguageConflictFragment extends Fragment implements View.OnClickListener, OnCompleteListener {

    /**
     * Kept across resumes, so a resume without the intent extra reuses the earlier choice instead
     * of the current learning language.
     */
    private Language selectedLanguage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        final String  languageIsoCode = getActivity().getIntent()
                .getStringExtra("com.cydelix.mobile.android.learningLanguageSelection.learningLanguage");
        if (languageIsoCode != null) {
            selectedLanguage =SupportedLanguage.fromIsoCode(languageIsoCode);
             // Removing the extra after use makes it apply once; later resumes fall to the other
             // branches.
             getActivity().getIntent()
                     .removeExtra("com.cydelix.mobile.android.learningLanguageSelection.learningLanguage");
        } else if (selectedLanguage == null) {
            selectedLanguage = LanguageManager.getLearningLanguage();
        }
        final TextView tv = (TextView) getView().findViewById(R.id.language_select_conflict_header);
        // The header's present text, turned into a String, is passed to getStringInLanguage with
        // the selected language, and the result replaces it.
        tv.setText(LanguageManager.getStringInLanguage(getActivity(), "" + tv.getText(), selectedLanguage));

        final ViewGroup parent = (ViewGroup) getView().findViewById(R.id.my_languages_container);
        // Rows are rebuilt on every resume, so the old rows go first to avoid duplicates.
        parent.removeAllViews();

        final List<Language> languages = LanguageFactory.getAll();
        Collections.sort(languages);

        for (final Language languageFrom : languages) {
            // Languages for which matchesIsoPrefix is true get no row.
            if (!selectedLanguage.matchesIsoPrefix(languageFrom)) {

                View.inflate(getActivity(), R.layout.my_languages_conflict_item, parent);
                // With a parent given, View.inflate attaches the row and returns the parent, so
                // the new row is fetched as the parent's last child.
                final View v = parent.getChildAt(parent.getChildCount() - 1);

                // onClick reads this ISO code back to build the chosen language.
                v.setTag(languageFrom.getIsoCode());
                v.setOnClickListener(this);

                final TextView learnLangLabel = (TextView) v.findViewById(R.id.learnLangLabel);
                learnLangLabel.setText(LanguageManager.getLanguageName(selectedLanguage));

                final TextView nativeLangLabel = (TextView) v.findViewById(R.id.refLangLabel);
                nativeLangLabel.setText(LanguageManager.getLanguageName(languageFrom));
            }
        }

        DeviceUtilKt.trackScreenView("MyLanguagesConflictActivity");
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.my_languages_conflict_content, container, false);
    }

    @Override
    public void onClick(final View v) {
        final Language newLang = LanguageFactory.forLocale((String) v.getTag());
        LanguageManager.applyAppLanguage(getActivity(), newLang);

        // These steps run after the app language changes and before the sync below is started.
        LanguageManager.setLearningLanguage(selectedLanguage);
        ContentDatabase.release();
        LoginManager.clearSyncState();

        // This cast requires the host activity to be a CydelixMobileAndroidActivity.
        SessionManager.getInstance(getActivity()).sync((CydelixMobileAndroidActivity) getActivity());

        com.b.a.a_2.d().c.a("LLANG", LanguageManager.getLearningLanguage().getIsoCode());
    }

    @Override
    public final void onComplete() {
        getActivity().setTitle(R.string.sidebar_title_my_languages);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
