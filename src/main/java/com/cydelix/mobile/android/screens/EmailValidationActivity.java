/*
 * Lets the user confirm the address shown for email validation, resend the validation mail, or
 * leave. The email field is pre-filled from the stored user name. The send-again button and a
 * click on the field itself both start an EmailValidationTask at high priority with the field's
 * current text. Close and continue start a cleanup runnable on a separate thread, report RESULT_OK
 * and finish.
 */
package com.cydelix.mobile.android.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.id.R;

public class EmailValidationActivity extends FragmentActivity implements View.OnClickListener {

    private TextView emailTextView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationHelper.lockOrientation(this);

        setContentView(R.layout.email_validation);

        findViewById(R.id.email_validation_send_again_button).setOnClickListener(this);
        findViewById(R.id.email_validation_continue_button).setOnClickListener(this);
        final ImageView closeButton = (ImageView) findViewById(R.id.email_validation_close_button);
        closeButton.setOnClickListener(this);
        closeButton.setColorFilter(getResources().getColor(R.color.cydelix_grey));

        emailTextView = (TextView) findViewById(R.id.email_validation_email_text_field);
        emailTextView.setText(UserPreferences.getInstance().getUserName());
        // Key events on the field go to EmailValidationKeyListener, which is given this activity.
        emailTextView.setOnKeyListener(new EmailValidationKeyListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceUtilKt.trackScreenView("EmailValidationActivity");
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.email_validation_close_button:
            case R.id.email_validation_continue_button:
                // The cleanup runs off the UI thread and is not awaited, so the activity can
                // finish while it is still running.
                new Thread(new EmailValidationCleanupRunnable(this)).start();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.email_validation_send_again_button:
            case R.id.email_validation_email_text_field:
                AsyncTaskExecutor.executeHighPriority(new EmailValidationTask(this),
                        new String[]{emailTextView.getText().toString()});
                break;
            default:
        }
    }
}
