/*
 * Loads the scored trainer items for the current languages on a background thread, storing them
 * and their count on the fragment, and builds a list adapter there if the fragment still has an
 * activity. Back on the main thread it sets that adapter on the fragment's list view and shows the
 * count in parentheses.
 */
package com.cydelix.mobile.android.screens;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.id.R;

import java.util.List;

final class ReviewWordsLoadTask extends AsyncTask<Object, Void, Boolean> {

    final ReviewManagerFragment fragment;
    private VocabularyListAdapter adapter;

    ReviewWordsLoadTask(final ReviewManagerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final Boolean doInBackground(final Object[] params) {
        final List<Integer> ids = TrainerItemDatabase.getInstance().getScoredItemIdsForCurrentLanguages();

        fragment.trainerItems = ContentDatabase.getInstance(fragment.getActivity())
                .getTrainerItems(ids);
        fragment.trainerItemCount = fragment.trainerItems.size();

        final Activity context = fragment.getActivity();
        // A null activity means the fragment is detached; no adapter is built and onPostExecute
        // changes nothing.
        if (context != null) {
            adapter = new VocabularyListAdapter(
                    context, 0, fragment.trainerItems);
        }
        return true;
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        if (adapter != null) {
            fragment.listView.setAdapter(adapter);
            if (fragment.getView() != null) {
                final TextView numLabel = (TextView) fragment.getView().findViewById(R.id.numWordsLabel);
                if (numLabel != null) {
                    // E.g. 42 items show as (42).
                    numLabel.setText("(" + fragment.trainerItemCount + ")");
                }
            }
        }
    }
}
