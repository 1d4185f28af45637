/*
 * Waits for the view's next global layout pass, then has the fragment show its review layout.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.ViewTreeObserver;

final class ReviewLayoutShowListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReviewManagerFragment fragment;

    final View view;

    ReviewLayoutShowListener(final ReviewManagerFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.showReviewLayout();
        // Unregistering makes it fire once; otherwise every later layout pass would show the
        // layout again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
