/*
 * Shows buttons to invite friends by Google+, email or SMS, each sending the localized invite
 * text. onResume wires the buttons on each return to the screen, finding them in the activity's
 * view tree. The Google button is wired only when Google Play services reports SUCCESS, the SMS
 * button only on devices with telephony, and the email button always. onClick dispatches on the
 * clicked view's id. Email and SMS intents start only when some app can handle them.
 */
package com.cydelix.mobile.android.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.id.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.n;

public class InviteFriendsFragment extends Fragment implements View.OnClickListener, OnCompleteListener {

    /**
     * Recomputed on each onResume and read only by the button setup that follows it.
     */
    private boolean googleAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

      // Check that Google Play services is available
        googleAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS;

        // Views are looked up on the activity, which works because onResume runs after
        // onCreateView has supplied the layout.
        final View gButton = getActivity().findViewById(R.id.invite_friends_screen_google_button);
        if (googleAvailable) {
            gButton.setOnClickListener(this);
            gButton.setVisibility(View.VISIBLE);
        } else {
            gButton.setVisibility(View.GONE);
        }

        View eButton = getActivity().findViewById(R.id.invite_friends_screen_email_button);
        eButton.setOnClickListener(this);

        View sButton = getActivity().findViewById(R.id.invite_friends_screen_sms_button);

        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            sButton.setOnClickListener(this);
        } else {
            // With telephony present the SMS button keeps its layout visibility, unlike the Google
            // button, which is set VISIBLE explicitly.
            sButton.setVisibility(View.GONE);
        }

        DeviceUtilKt.trackScreenView("CydelixInviteFriendsActivity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.invite_friends_screen_content, container, false);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.invite_friends_screen_google_button:
                Intent shareIntent = new n(getActivity()).a("text/plain")
                       .a((CharSequence) LanguageManager.getString(getActivity(), this.getResources().getString(R.string.invite_email_text)))
                       .a(Uri.parse("https://www.cydelix.com/mobile/")).a();

                // Started from the activity with request code 0, so any result goes to the
                // activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(shareIntent, 0);
                break;

            case R.id.invite_friends_screen_email_button:

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, LanguageManager.getString(getActivity(), this.getResources().getString(R.string.invite_email_subject)));
                emailIntent.putExtra(Intent.EXTRA_TEXT, LanguageManager.getString(getActivity(), this.getResources().getString(R.string.invite_email_text)));

                // resolveActivity returns null when no app accepts the intent; the click then does
                // nothing instead of throwing ActivityNotFoundException.
                if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(Intent.createChooser(emailIntent, this.getResources().getString(R.string.invite_email_select_email_app_title)));
                }

                break;

            case R.id.invite_friends_screen_sms_button:

                Intent smsIntent;
                // Before KitKat the messaging app is opened with ACTION_VIEW and the text goes in
                // the "sms_body" extra. From KitKat on, the text is sent with ACTION_SEND, limited
                // to the default SMS app when one is set and otherwise offered to any app that
                // accepts plain text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                {
                    smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.putExtra("sms_body", LanguageManager.getString(getActivity(), this.getResources().getString(R.string.invite_email_text)));
                }
                else
                {
                    smsIntent = new Intent(Intent.ACTION_SEND);
                    smsIntent.setType("text/plain");
                    smsIntent.putExtra(Intent.EXTRA_TEXT, LanguageManager.getString(getActivity(), this.getResources().getString(R.string.invite_email_text)));
                    String smsPackage = Telephony.Sms.getDefaultSmsPackage(getActivity());
                    if (smsPackage != null) {
                        smsIntent.setPackage(smsPackage);
                    }
                }

                // The same guard as for email: if nothing resolves the intent, the click is
                // silently ignored.
                if (smsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(smsIntent);
                }
                break;

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops any menu items from the host activity, so this screen shows none.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onComplete() {
        // Called through OnCompleteListener to set the activity title for this screen.
        getActivity().setTitle(R.string.sidebar_title_invite);
    }
}
