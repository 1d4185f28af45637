/*
 * Decides off the main thread whether the offers should be hidden, then updates the fragment on
 * the main thread. A login whose status isn't 0 yields true, the same result as premium, so the
 * fragment shows its error panel instead of prices.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;

import com.cydelix.mobile.android.en.model.LoginManager;

final class PaymentStateTask extends AsyncTask<Object, Void, Boolean> {

    final PaymentScreenFragment fragment;

    PaymentStateTask(final PaymentScreenFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final Boolean doInBackground(final Object[] params) {
        final boolean value;
        if (LoginManager.resumeLogin(fragment.getActivity()).getStatus() == 0) {
            value = LoginManager.hasPremium();
        } else {
            value = true;
        }
        return Boolean.valueOf(value);
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        if (result.booleanValue()) {
            fragment.showError();
        } else {
            fragment.populatePrices();
        }
    }
}
