/*
 * Task that, when run, calls refresh(false) on the review fragment, the same action as
 * ReviewRefreshRunnable.
 */
package com.cydelix.mobile.android.screens;

final class ReviewReloadRunnable implements Runnable {

    final ReviewManagerFragment fragment;

    ReviewReloadRunnable(final ReviewManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refresh(false);
    }
}
