/*
 * Task that, when run, calls refresh(false) on the review fragment.
 */
package com.cydelix.mobile.android.screens;

final class ReviewRefreshRunnable implements Runnable {

    final ReviewManagerFragment fragment;

    ReviewRefreshRunnable(final ReviewManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refresh(false);
    }
}
