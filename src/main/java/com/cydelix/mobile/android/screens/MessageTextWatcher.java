/*
 * Keeps SupportMessageFragment's submit button in step with its message input. After each edit,
 * the button is enabled only when the text is non-empty, and the error label is hidden; the
 * before-change and on-change hooks do nothing.
 */
package com.cydelix.mobile.android.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class MessageTextWatcher implements android.text.TextWatcher {
    final SupportMessageFragment fragment;

    MessageTextWatcher(SupportMessageFragment supportmessagefragment) {

        fragment = supportmessagefragment;
    }

    public final void afterTextChanged(Editable editable) {
        boolean enableSubmit = false;
        // Any character counts, so a single space already enables submit.
        if (editable.length() > 0) {
            enableSubmit = true;
        }
        fragment.submitButton.setEnabled(enableSubmit);
        fragment.errorLabel.setVisibility(View.GONE);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
