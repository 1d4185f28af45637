package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted when the field's window gains focus: keeps the system keyboard hidden, since the
 * trainers type through their own keyboards.
 */
final class WindowFocusRunnable implements Runnable {
	final MarkingEditText editText;

	WindowFocusRunnable(MarkingEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
