/*
 * Click listener for the language dialog's Cancel button; it leaves the reference language
 * untouched and routes the close through the host activity's back handling.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ReferenceLanguageDialog dialog;

    CancelClickListener(ReferenceLanguageDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View view) {
		// getActivity() is only non-null while the fragment is attached.
		dialog.getActivity().onBackPressed();
	}
}
