/*
 * Click listener for the dialog's OK button. It compares the row the user last selected with the
 * current reference language and, only when they differ, opens a non-cancellable alert whose
 * buttons are AlertConfirmListener and AlertCancelListener. When the selected language is already
 * the reference language the tap does nothing.
 */
package com.cydelix.mobile.android.screens;

import android.app.AlertDialog;
import android.view.View;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.id.R;

final class OkClickListener implements View.OnClickListener {
    final ReferenceLanguageDialog dialog;

    OkClickListener(ReferenceLanguageDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
		// Read once here and passed to AlertConfirmListener, so the alert applies the row chosen
		// before OK, e.g. row 2, even if selectedIndex changes later.
		int newLanguage = dialog.selectedIndex;
		if ( !dialog.languages.get(newLanguage).equals( LanguageManager.getReferenceLanguage() ) ) {
			// setCancelable(false) means back or an outside touch cannot close the alert, so one
			// of its two buttons must run.
			new AlertDialog.Builder(dialog.getActivity())
					.setTitle(dialog.getResources().getString(R.string.settings_language_alert_title))
					.setMessage(dialog.getResources().getString(R.string.settings_language_alert_message_default))
					.setCancelable(false)
					.setPositiveButton(dialog.getResources().getString(R.string.settings_language_alert_confirm_button_title), new AlertConfirmListener(dialog,newLanguage))
					.setNegativeButton(dialog.getResources().getString(R.string.settings_language_alert_cancel_button_title), new AlertCancelListener(dialog)).show();
		}
	}
}
