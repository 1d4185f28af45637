/*
 * Builds an AlertDialog whose message names the account's nick and the given language's display
 * name. Its single OK button has no listener, so pressing it only closes the dialog. Each call to
 * show also records through AppSettings that the prompt was shown, which makes shouldShowPrompt
 * return false afterwards.
 */
package com.cydelix.mobile.android.en.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserAccount;
import com.cydelix.mobile.android.en.settings.AppSettings;
import com.cydelix.mobile.android.id.R;

/**
 * Tells the user that the course of the given language is ready; shown once per learning language.
 */
public final class PromptDialog extends AlertDialog {

    public PromptDialog(Activity activity, UserAccount account, Language language, PromptDialogType type) {
        super(activity);
        setTitle(R.string.prompt_after_sync_title);
        setMessage(activity.getString(R.string.prompt_after_sync_text, account.getNick(),
                LanguageManager.getLanguageName(language)));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.button_label_ok), (OnClickListener) null);
    }

    @Override
    public void show() {
        super.show();
        // The flag is written after super.show() on every call. Its key comes from the learning
        // language that AppSettings captured when its instance was created, not from the language
        // passed to the constructor.
        AppSettings.getInstance(getContext()).setPromptShown();
    }
}
