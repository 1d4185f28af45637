/*
 * Explains why to register and offers three exits: register, log in, or go back to the start page.
 * The register and login screens are both started for result with request code 14, so
 * onActivityResult handles them alike. A RESULT_OK from either reopens the start page with a
 * did-login extra and finishes this screen. A non-OK result can switch straight to the other
 * screen when its extras ask for it. onComplete only records a screen view.
 */
package com.cydelix.mobile.android.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.id.R;

public class CydelixWhyRegisterActivity extends FragmentActivity implements View.OnClickListener, OnCompleteListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationHelper.lockOrientation(this);
        setContentView(R.layout.why_register_view);

        findViewById(R.id.registerNowButton).setOnClickListener(this);
        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.backToStartButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registerNowButton:
                startActivityForResult(new Intent(this, CydelixRegisterActivity.class), 14);
                break;
            case R.id.loginButton:
                startActivityForResult(new Intent(this, CydelixLoginActivity.class), 14);
                break;
            case R.id.backToStartButton:
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing start page in
                // the task; unlike the successful-login path, this branch does not finish the
                // screen.
                startActivity(new Intent(this, CydelixAppStartPage.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onComplete() {
        DeviceUtilKt.trackScreenView("CydelixWhyRegisterActivity");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, CydelixAppStartPage.class).putExtra(
                        "com.cydelix.mobile.android.DID_LOGIN", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else {
                // A non-OK result whose extras carry a true "login" or "register" boolean opens
                // that screen, again under code 14; with neither flag, no data or no extras, the
                // user stays on this screen.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        if (extras.getBoolean("login")) {
                            startActivityForResult(new Intent(this, CydelixLoginActivity.class), 14);
                        } else if (extras.getBoolean("register")) {
                            startActivityForResult(new Intent(this, CydelixRegisterActivity.class), 14);
                        }
                    }
                }
            }
        }
    }

}
