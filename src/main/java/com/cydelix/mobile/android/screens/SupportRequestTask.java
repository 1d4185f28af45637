/*
 * Sends feedback text in the background along with the fragment's mood and subject. On error it
 * shows the error label and re-enables submit. On success it replaces the form with a thank-you
 * message.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.cydelix.mobile.android.en.api.ApiCalls;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.id.R;

final class SupportRequestTask extends AsyncTask {

  final SupportMessageFragment fragment;

  SupportRequestTask(SupportMessageFragment supportMessageFragment) {
    this.fragment = supportMessageFragment;
  }

  @Override
  protected final Object doInBackground(Object[] objects) {
    // The message text must be the first execute argument. Mood and subject are read from the
    // fragment when the background work runs.
    return ApiCalls.sendFeedback(((String[]) objects)[0], this.fragment.mood,
        this.fragment.subject);
  }

  @Override
  protected final void onPostExecute(Object result) {
    ApiResponse apiResponse = (ApiResponse) result;
    super.onPostExecute(apiResponse);
    // Any positive status counts as failure. An empty server message leaves the label's existing
    // text in place.
    if (apiResponse.getStatus() > 0) {
      if (!apiResponse.getMessage().isEmpty()) {
        this.fragment.errorLabel.setText(apiResponse.getMessage());
      }
      this.fragment.errorLabel.setVisibility(View.VISIBLE);
      this.fragment.submitButton.setEnabled(true);
    } else if (this.fragment.getView() != null) {
      ((TextView) this.fragment.getActivity().findViewById(R.id.thank_you_message_label))
          .setVisibility(View.VISIBLE);
      // This branch runs only while the fragment still has a view, which may be gone by the time
      // the request returns.
      this.fragment.getActivity().findViewById(R.id.support_screen_content_view).setVisibility(View.GONE);
      this.fragment.submitButton.setVisibility(View.GONE);
    }
  }
}
