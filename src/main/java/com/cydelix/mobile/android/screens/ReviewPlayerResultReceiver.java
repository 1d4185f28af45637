package com.cydelix.mobile.android.screens;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receives from VocabularyPlayerService the index of the word it plays, as the result code.
 */
final class ReviewPlayerResultReceiver extends ResultReceiver {

    final ReviewManagerFragment fragment;

    ReviewPlayerResultReceiver(final ReviewManagerFragment fragment, final Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    protected final void onReceiveResult(final int resultCode, final Bundle resultData) {
        fragment.showPlayingItem(resultCode);
    }
}
