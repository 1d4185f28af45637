/*
 * Handles the confirm button of the language-change alert: it checks the chosen row, applies that
 * language to the app, syncs the session through the host activity and then reports the reference
 * language's ISO code. The position is fixed when the alert is built in OkClickListener, so a
 * later tap in the list does not change what is applied here.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageManager;

final class AlertConfirmListener implements DialogInterface.OnClickListener {
    final ReferenceLanguageDialog dialog;
    /**
     * Row index into dialog.languages, captured from selectedIndex at the moment OK was pressed.
     */
    final int position;

    AlertConfirmListener(ReferenceLanguageDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog1, int id) {
        dialog.listView.setItemChecked(position, true);

        // Reads from the dialog's sorted list, so position must index that same list; after the
        // dialog's onCreateView the list order matches the rows.
        Language language = dialog.languages.get(this.position);
        LanguageManager.applyAppLanguage(dialog.getActivity(), language);

        // The cast needs the host activity to be a CydelixMobileAndroidActivity.
        SessionManager.getInstance(dialog.getActivity()).sync((CydelixMobileAndroidActivity) dialog.getActivity());

        // Runs last, after applyAppLanguage and the session sync, with the key "RLANG" and the
        // code from getReferenceLanguage.
        com.b.a.a_2.d().c.a("RLANG", LanguageManager.getReferenceLanguage().getIsoCode());
    }
}
