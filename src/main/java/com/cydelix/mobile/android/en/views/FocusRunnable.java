package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted on each focus change of the field: keeps the system keyboard hidden and the cursor at the
 * end of the text.
 */
final class FocusRunnable implements Runnable {
	final MarkingEditText editText;

	FocusRunnable(MarkingEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		if (editText.hasFocus()) {
			editText.setSelection(editText.getText().length());
		}
	}
}
