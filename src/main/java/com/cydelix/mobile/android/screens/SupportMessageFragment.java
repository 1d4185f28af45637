package com.cydelix.mobile.android.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.id.R;

/**
 * Support step two: message text plus the mood and subject chosen in SupportSubjectFragment, sent
 * by SupportRequestTask.
 */
public class SupportMessageFragment extends Fragment implements View.OnClickListener, OnCompleteListener {

    /**
     * Stays -1 when the intent never carried a value; kept from the first read for a later
     * submit.
     */
    int mood = -1;
    int subject = -1;

    View submitButton;
    TextView errorLabel;
    private EditText messageInput;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        refreshViews();
        DeviceUtilKt.trackScreenView("CydelixSupportMessageActivity");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshViews();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.support_screen_message_content, container, false);
    }

    private void refreshViews() {
        submitButton = getActivity().findViewById(R.id.support_message_submit_button);
        submitButton.setOnClickListener(this);
        EditText input = (EditText) getActivity().findViewById(R.id.support_message_input_text);
        // Enabled only when the message input already holds text; MessageTextWatcher updates it after.
        submitButton.setEnabled(input.length() > 0);

        errorLabel = (TextView) getActivity().findViewById(R.id.support_screen_error_label);

        //watch the message input
        if (input != messageInput) {
            messageInput = input;
            messageInput.addTextChangedListener(new MessageTextWatcher(this));
        }
    }

    public void onClick(final View view) {
        final Intent supportIntent = getActivity().getIntent();
        mood = supportIntent.getIntExtra("com.cydelix.mobile.anroid.support.mood", mood);
        subject = supportIntent.getIntExtra("com.cydelix.mobile.anroid.support.subject", subject);
        // Removed once read; the fields keep the values for a later submit without a new subject choice.
        supportIntent.removeExtra("com.cydelix.mobile.anroid.support.mood");
        supportIntent.removeExtra("com.cydelix.mobile.anroid.support.subject");

        new StringBuilder("mood: ").append(mood).append(", subject: ").append(subject);

        //disable submit while sending
        submitButton.setEnabled(false);

        errorLabel.setVisibility(View.GONE);

        AsyncTaskExecutor.executeHighPriority(
                new SupportRequestTask(this),
                new String[]{messageInput.getText().toString()});
    }

    public final void onComplete() {
        getActivity().setTitle(R.string.support_your_message_title);
        // Guards calls made before refreshViews has assigned the field.
        if (messageInput != null) {
            messageInput.clearFocus();
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //** Don't Show items in the ActionBar when this Fragment is present,
        //** Remove options from ActionBar
        menu.clear(); //Clear menu, no need inflater call
        super.onCreateOptionsMenu(menu, inflater);
    }
}
