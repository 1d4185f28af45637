/*
 * Waits for the view's next global layout pass, then has the fragment hide its review layout.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.ViewTreeObserver;

final class ReviewLayoutHideListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReviewManagerFragment fragment;

    final View view;

    ReviewLayoutHideListener(final ReviewManagerFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.hideReviewLayout();
        // Unregistering makes it fire once; otherwise every later layout pass would hide the
        // layout again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
