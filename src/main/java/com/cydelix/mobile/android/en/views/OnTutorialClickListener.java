/*
 * Receives the clicked view from a tutorial page's course title or start button.
 */
package com.cydelix.mobile.android.en.views;

import android.view.View;

public interface OnTutorialClickListener {
    public void onTutorialClick(View v);
}
