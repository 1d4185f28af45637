/*
 * Settings screen. refreshViews fills in the version, reference language, audio gain, user name
 * and nick, routes row clicks to onClick, attaches checkbox listeners, rebuilds the
 * premium-language rows, and on tablets shows one left/right section pair remembered in
 * leftMenuSelection and rightMenuSelection. Clicks open dialogs, right-pane fragments or the web
 * view activity; the delete-data and logout dialogs pass their Yes button to
 * DeleteDataConfirmListener and LogoutConfirmListener. The Google client built in onCreate is
 * shared with LogoutConfirmListener, and staff users get two staging switches whose toggling logs
 * the session out.
 */
package com.cydelix.mobile.android.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.id.R;
import com.google.android.gms.common.ConnectionResult;

/**
 * The fragment is its own click, checked-change and completion listener, and it is passed to the
 * Google client builder under each of the r and s interfaces it implements.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnCompleteListener, com.google.android.gms.common.api.r, com.google.android.gms.common.api.s {
    /**
     * Package-private so LogoutConfirmListener can call e() on it after a Google+ logout; it is
     * null until onCreate runs.
     */
    com.google.android.gms.common.api.p googleApiClient;

    /**
     * Both hold view ids and stay -1 until the first tablet refresh. refreshViews treats a
     * negative left value as nothing chosen and shows the account section; otherwise it re-applies
     * these ids.
     */
    private int leftMenuSelection = -1;
    private int rightMenuSelection = -1;
    private int defaultFlag = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each cast of this selects the builder's matching a(...) overload. The client is built on
        // DeviceUtilKt.appContext, not on the activity.
        googleApiClient = new com.google.android.gms.common.api.q(DeviceUtilKt.appContext)
                .a((com.google.android.gms.common.api.r) this)
                .a((com.google.android.gms.common.api.s) this)
                .a(com.google.android.gms.plus.c_2.c)
                .a(com.google.android.gms.plus.c_2.d).b();
    }

    /**
     * Refreshing on every resume picks up values changed on other screens, such as the reference
     * language. Together with onActivityCreated, refreshViews runs twice on first display, so it
     * must tolerate repeated calls.
     */
    public void onResume() {
        super.onResume();
        refreshViews();
        DeviceUtilKt.trackScreenView("CydelixSettingsActivity");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshViews();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called for this fragment, which is where the menu is
        // cleared.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.settings_menu_content, container, false);
    }

    /**
     * Most views are found through the activity, so this may only run once the fragment's layout
     * is attached to it. A missing id gives null and throws at the first call on it. Each call
     * sets all listeners again, replacing the earlier ones.
     */
    private void refreshViews() {
        TextView usernicktext = (TextView) getActivity().findViewById(R.id.settings_menu_build_version_text);
        // For example, version name 3.2 with code 120 shows as "3.2 (120)".
        usernicktext.setText(AppInfo.getInstance().getVersionName() + " (" + AppInfo.getInstance().getVersionCode() + ")");
        usernicktext.setOnClickListener(this);

        ((TextView) getActivity().findViewById(R.id.settings_menu_reference_language)).setText(LanguageManager.getLanguageName(LanguageManager.getReferenceLanguage()));

        ((TextView) getActivity().findViewById(R.id.settings_menu_volume)).setText("" + UserPreferences.getInstance().getAudioGain());
        ((TextView) getActivity().findViewById(R.id.my_cydelix_user_email)).setText(UserPreferences.getInstance().getUserName());
        ((TextView) getActivity().findViewById(R.id.my_cydelix_user_nick)).setText(UserPreferences.getInstance().getUserNick());

        getActivity().findViewById(R.id.my_cydelix_logout_button).setOnClickListener(this);
        getActivity().findViewById(R.id.settings_menu_language_button).setOnClickListener(this);
        getActivity().findViewById(R.id.settings_menu_audio_button).setOnClickListener(this);
        getActivity().findViewById(R.id.settings_menu_image_licenses_button).setOnClickListener(this);
        getActivity().findViewById(R.id.settings_menu_deletelessondata_row).setOnClickListener(this);
        getActivity().findViewById(R.id.settings_menu_imprint_button).setOnClickListener(this);
        getActivity().findViewById(R.id.settings_menu_terms_button).setOnClickListener(this);
        getActivity().findViewById(R.id.settings_menu_privacy_button).setOnClickListener(this);

        // Only tablets wire the left menu and switch sections, so the ids used by selectLeftMenu
        // and selectRightMenu must exist in that layout.
        if (OrientationHelper.isTablet((Context) getActivity())) {
            // tabletish style
            getActivity().findViewById(R.id.settings_left_menu_about).setOnClickListener(this);
            getActivity().findViewById(R.id.settings_left_menu_account).setOnClickListener(this);
            getActivity().findViewById(R.id.settings_left_menu_general).setOnClickListener(this);
            getActivity().findViewById(R.id.settings_left_menu_subscriptions).setOnClickListener(this);
            getActivity().findViewById(R.id.settings_left_menu_testing).setOnClickListener(this);

            // The fields outlive the views, so after a resume the same section is shown again
            // instead of the account section.
            if (leftMenuSelection < 0) {
                // trigger initial state
                selectLeftMenu(R.id.settings_left_menu_account);
                selectRightMenu(R.id.settings_right_menu_account);
            } else {
                // re-apply previous state (app left and restored)
                selectLeftMenu(leftMenuSelection);
                selectRightMenu(rightMenuSelection);
            }
        }

        //connect audio feedback checkbox
        CheckBox modeAudioFeedback = (CheckBox) getActivity().findViewById(R.id.settings_menu_audiofeedback_checkbox);
        // The listener is attached before setChecked, so when the box's current state differs from
        // the stored value the listener runs and writes that value back. For the reminder box
        // below, a change to unchecked this way also logs the deactivation event.
        modeAudioFeedback.setOnCheckedChangeListener(new SoundFeedbackListener(this));
        modeAudioFeedback.setChecked((UserPreferences.getInstance().isSoundFeedbackEnabled()) ? true : false);

        //connect reminder checkbox
        CheckBox modeReminder = (CheckBox) getActivity().findViewById(R.id.settings_menu_reminder_checkbox);
        modeReminder.setOnCheckedChangeListener(new ReminderListener(this));
        modeReminder.setChecked((UserPreferences.getInstance().isLocalNotificationsEnabled()) ? true : false);


        //render premium languages
        final LinearLayout list = (LinearLayout) getView().findViewById(R.id.subscriptions_list);
        // Emptied first because refreshViews runs repeatedly; without this, each refresh would
        // append another copy of every language row.
        list.removeAllViews();

        SubscriptionLanguageAdapter adapter = new SubscriptionLanguageAdapter(getActivity(), R.id.subscription_list_item_language, LoginManager.getPremiumLanguages());
        // One dp converted to pixels, used as the gap under each row.
        final int spacerpx = DisplayScale.dpToPx(1f, getActivity());
        for (int i = 0; i < adapter.getCount(); i++) {
            final View itemView = adapter.getView(i, null, null);
            list.addView(itemView);
            // Read after addView because adding a child to a LinearLayout supplies or converts its
            // params to LinearLayout.LayoutParams, which makes this cast hold even for a row
            // inflated without a parent.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            params.bottomMargin = spacerpx;
            itemView.setLayoutParams(params);
            itemView.requestLayout();
        }


        //testing switchboard
        if (DeviceUtilKt.isStaffUser()) {
            if (OrientationHelper.isTablet((Context) getActivity())) {
                getActivity().findViewById(R.id.settings_left_menu_testing).setVisibility(View.VISIBLE);
            } else {
                getActivity().findViewById(R.id.settings_testing_section).setVisibility(View.VISIBLE);
            }
            setCheckedButton(R.id.settings_menu_production_switch, UserPreferences.getInstance().isUsingStagingApi());
            setCheckedButton(R.id.settings_menu_tracking_switch, UserPreferences.getInstance().isUsingStagingTracking());
        }
    }

    /**
     * The state is set before this fragment becomes the listener, so loading the stored value
     * never reaches onCheckedChanged and its logout. On later refreshes the listener is already
     * attached, but an unchanged state fires nothing.
     */
    private void setCheckedButton(int id, boolean isChecked) {
        CompoundButton cb = (CompoundButton) getActivity().findViewById(id);
        cb.setChecked(isChecked);
        cb.setOnCheckedChangeListener(this);
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.settings_menu_language_button:// Show select reference language dialog
                ReferenceLanguageDialog dialogFragment = new ReferenceLanguageDialog();
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                // Remove a previously shown dialog before showing the new one.
                final Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                // The back stack entry lets Back undo the transaction and remove the dialog.
                // show(ft, tag) commits it under the same "dialog" tag the lookup above searches
                // for.
                ft.addToBackStack(null);

                dialogFragment.show(ft, "dialog");
                break;

            case R.id.settings_menu_audio_button:
                // Audio settings and image licenses open in the right pane through
                // FragmentNavigator, using getFragmentManager() rather than the activity's manager
                // used for the dialog.
                FragmentNavigator.showRightFragment(getFragmentManager(), AudioSettingsFragment.class);
                break;

            case R.id.settings_menu_image_licenses_button://Show image license list
                FragmentNavigator.showRightFragment(getFragmentManager(), ImageLicenseListFragment.class);
                break;

            case R.id.settings_menu_imprint_button://Show activity with imprint
                // The three legal cases build the same intent and differ only in the
                // LegalDocumentType extra; each passes false for the accept-button extra.
                Intent settingsIntent = new Intent();
                settingsIntent.setClass(getActivity(), CydelixWebViewActivity.class);
                settingsIntent.putExtra("com.cydelix.mobile.android.TIP_TYPE", LegalDocumentType.Imprint);
                settingsIntent.putExtra("com.cydelix.mobile.android.SHOW_ACCEPT_BUTTON", false);
                startActivity(settingsIntent);
                break;

            case R.id.settings_menu_terms_button://Show activity with terms
                Intent termsIntent = new Intent();
                termsIntent.setClass(getActivity(), CydelixWebViewActivity.class);
                termsIntent.putExtra("com.cydelix.mobile.android.TIP_TYPE", LegalDocumentType.Terms);
                termsIntent.putExtra("com.cydelix.mobile.android.SHOW_ACCEPT_BUTTON", false);
                startActivity(termsIntent);
                break;

            case R.id.settings_menu_privacy_button://Show activity with privacy
                Intent privacyIntent = new Intent();
                privacyIntent.setClass(getActivity(), CydelixWebViewActivity.class);
                privacyIntent.putExtra("com.cydelix.mobile.android.TIP_TYPE", LegalDocumentType.Privacy);
                privacyIntent.putExtra("com.cydelix.mobile.android.SHOW_ACCEPT_BUTTON", false);
                startActivity(privacyIntent);
                break;
            case R.id.settings_menu_deletelessondata_row://Show are you sure dialog
                // Nothing is deleted until Yes, which goes to DeleteDataConfirmListener; No goes
                // to DismissListener.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder
                        .setMessage(R.string.delete_downloaded_data_alert_confirmation)
                        .setPositiveButton(R.string.button_label_yes,
                                new DeleteDataConfirmListener(this))
                        .setNegativeButton(R.string.button_label_no, new DismissListener(this));
                alertDialogBuilder.show();
                break;


            case R.id.my_cydelix_logout_button:// Show are you sure dialog
                // No needs no listener because AlertDialog dismisses itself on any button, and
                // setCancelable(true) also lets Back close the dialog without logging out.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder
                        .setTitle(getResources().getString(R.string.logout_confirmation_title))
                        .setMessage(getResources().getString(R.string.logout_confirmation_text))
                        .setPositiveButton(getResources().getString(R.string.button_label_yes), new LogoutConfirmListener(this))
                        .setNegativeButton(getResources().getString(R.string.button_label_no),
                                null)
                        .setCancelable(true);
                builder.show();
                break;

            // Each left entry pairs with the right panel of the same name; both calls keep the
            // highlight and the visible panel in step.
            case R.id.settings_left_menu_account:
                selectLeftMenu(R.id.settings_left_menu_account);
                selectRightMenu(R.id.settings_right_menu_account);
                break;
            case R.id.settings_left_menu_general:
                selectLeftMenu(R.id.settings_left_menu_general);
                selectRightMenu(R.id.settings_right_menu_general);
                break;
            case R.id.settings_left_menu_about:
                selectLeftMenu(R.id.settings_left_menu_about);
                selectRightMenu(R.id.settings_right_menu_about);
                break;
            case R.id.settings_left_menu_subscriptions:
                selectLeftMenu(R.id.settings_left_menu_subscriptions);
                selectRightMenu(R.id.settings_right_menu_subscriptions);
                break;
            case R.id.settings_left_menu_testing:
                selectLeftMenu(R.id.settings_left_menu_testing);
                selectRightMenu(R.id.settings_right_menu_testing);
                break;
        }
    }

    /**
     * All five entries are deselected first, so only one stays highlighted. id must be one of
     * them, or findViewById returns null and the call throws.
     */
    private void selectLeftMenu(int id) {
        leftMenuSelection = id;
        getView().findViewById(R.id.settings_left_menu_about).setSelected(false);
        getView().findViewById(R.id.settings_left_menu_account).setSelected(false);
        getView().findViewById(R.id.settings_left_menu_subscriptions).setSelected(false);
        getView().findViewById(R.id.settings_left_menu_general).setSelected(false);
        getView().findViewById(R.id.settings_left_menu_testing).setSelected(false);

        getView().findViewById(id).setSelected(true);
    }

    /**
     * Same scheme for the panels: all five are set to GONE, then one is shown, and the stored id
     * lets refreshViews restore it.
     */
    private void selectRightMenu(int id) {
        rightMenuSelection = id;
        getView().findViewById(R.id.settings_right_menu_general).setVisibility(View.GONE);
        getView().findViewById(R.id.settings_right_menu_about).setVisibility(View.GONE);
        getView().findViewById(R.id.settings_right_menu_account).setVisibility(View.GONE);
        getView().findViewById(R.id.settings_right_menu_subscriptions).setVisibility(View.GONE);
        getView().findViewById(R.id.settings_right_menu_testing).setVisibility(View.GONE);

        getView().findViewById(id).setVisibility(View.VISIBLE);
    }

    public final void a(Bundle bundle) {
        com.google.android.gms.plus.c_2.g.a(googleApiClient);
        googleApiClient.g();
    }

    public final void a(int i) {
        googleApiClient.e();
    }

    public final void a(ConnectionResult connectionResult) {
        if (connectionResult.a()) {
            return;
        }
    }

    /**
     * Sets the settings title on the activity and runs refreshViews again so the screen matches
     * the current preferences.
     */
    public final void onComplete() {
        getActivity().setTitle(R.string.sidebar_title_settings);
        refreshViews();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //** Don't Show items in the ActionBar when this Fragment is present,
        //** Remove options from ActionBar
        menu.clear(); //Clear menu, no need inflater call
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.settings_menu_production_switch:
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // reads in this process see the new value straight away.
                UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", 0).edit().putBoolean("useStagingApi", isChecked).apply();
                break;
            case R.id.settings_menu_tracking_switch:
                UserPreferences.getInstance().appContext.getSharedPreferences("userInfo", 0).edit().putBoolean("useStagingTracking", isChecked).apply();
                break;
        }
        // Runs on every toggle of either staging switch, whether it turns on or off.
        SessionManager.getInstance(getActivity()).logout();
    }
}
