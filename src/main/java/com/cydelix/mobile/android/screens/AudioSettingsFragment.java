/*
 * Drives a microphone settings screen with a gain slider and a live input-level meter. When the
 * activity is created and `DeviceUtilKt.hasMicrophone()` returns false, a dialog asks the user to
 * turn the microphone on or off. Otherwise the fragment checks the `RECORD_AUDIO` permission and
 * then starts an RMS-only recorder, which reports levels to `onLevel`. `onPause` stops and drops
 * the recorder and sets `resumeRecording`, so `onResume` starts a fresh recorder once. Slider
 * moves are written straight to the "userInfo" preferences.
 */
package com.cydelix.mobile.android.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cydelix.mobile.android.en.audiolib.AudioRecorderController;
import com.cydelix.mobile.android.en.audiolib.LevelListener;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.views.AudioRmsIndicatorView;
import com.cydelix.mobile.android.id.R;

/**
 * AudioSettings Fragment with a SeekBar for Audio Gain control for the
 * voice recording and live audio feedback.
 */
public class AudioSettingsFragment extends Fragment 
    implements DialogInterface.OnClickListener, SeekBar.OnSeekBarChangeListener, LevelListener, OnCompleteListener {

    /**
     * Non-null only after `startRecording`; `onPause` stops it and sets it to null, and each
     * restart builds a new controller.
     */
    private AudioRecorderController recorder;
    /**
     * Set only by `onPause` when a recorder was running, so `onResume` restarts recording only in
     * that case, and only once.
     */
    private boolean resumeRecording = false;
    private float gain = 0f;
    private float threshold = 0.01f;

    private final boolean speechEnabled = false;
    /**
     * Built only when `hasMicrophone()` returns false; `onDetach` dismisses it so it does not
     * outlive the fragment.
     */
    private AlertDialog micDialog;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog cannot be cancelled, so it closes only through its two buttons, and both call
        // `onClick(DialogInterface, int)`.
        if (!DeviceUtilKt.hasMicrophone()) {
            micDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.info_popup_mic_title)
                    .setMessage(R.string.info_popup_mic_text).setNegativeButton(R.string.info_popup_mic_cancel, this)
                    .setPositiveButton(R.string.info_popup_mic_ok, this).setCancelable(false).show();
        } else {
            startRecordingWhenAllowed();
        }
    }

    /**
     * Either starts recording at once or asks for the permission; if the permission is refused,
     * nothing records and the meter stays still.
     */
    private void startRecordingWhenAllowed() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 97 (8 bits; FragmentActivity refuses larger ones) must match the case
            // in onRequestPermissionsResult; recording starts only there after a grant.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 97);
        } else {
            startRecording();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_settings_content, container, false);

        // The listener is attached before the stored gain is applied, so a `setProgress` that
        // changes the bar runs `onProgressChanged`, which writes the value back.
        SeekBar gainControlView = (SeekBar) view.findViewById(R.id.audio_settings_audio_gain_control);
        gainControlView.setOnSeekBarChangeListener(this);

        gainControlView.setProgress(UserPreferences.getInstance().getAudioGain());
        // Needed so `onCreateOptionsMenu` is called, which empties the menu while this screen is
        // shown.
        setHasOptionsMenu(true);


        return view;
    }
    
    @Override
    public final void onComplete()
    {
    	getActivity().setTitle(R.string.settings_microphone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (recorder != null) {
            recorder.stop();
        }
        if (micDialog != null) {
            micDialog.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar is re-read rather than trusting the parameter, and 0 is raised to 1, so the
        // stored gain is never 0. Example: dragging to 0 calls `setProgress(1)`; that re-enters
        // this method, which stores 1, and then the outer call also stores 1.
        progress = seekBar.getProgress();
        if (progress == 0) {
            progress = 1;
            seekBar.setProgress(progress);
        }
        // `commit()` writes synchronously on the calling thread for every progress step while the
        // user drags.
        SharedPreferences.Editor prefsEditor = UserPreferences.getInstance().appContext
                .getSharedPreferences("userInfo", android.content.Context.MODE_PRIVATE).edit();
        prefsEditor.putInt("AudioGain", progress);
        prefsEditor.commit();
        new StringBuilder("seekbar progress: ").append(progress);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }
    @Override
    public final void onLevel(float rms) {
        new StringBuilder("rms: ").append(rms);
        // Levels above 1 are clamped, so an rms of 1.7 is shown as 1. Any exception is reported
        // instead of thrown; for example, `getView()` returns null once the view is destroyed
        // while the recorder is still reporting.
        try {
            ((AudioRmsIndicatorView) this.getView().findViewById(R.id.audio_settings_audio_volume_indicator)).setLevel(Math.min(rms, 1f));
        } catch (Exception t) {
            ErrorReporter.report(t);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        DeviceUtilKt.trackScreenView("AudioSettingsActivity");
        // Restarts only what `onPause` stopped; the flag is cleared first, so later resumes do not
        // start another recorder.
        if (resumeRecording) {
            resumeRecording = false;
            startRecording();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping and dropping the recorder releases the microphone while the screen is not in
        // the foreground.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
            resumeRecording = true;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button enables the microphone; the negative button and any other value
        // disable it, and the choice is stored before anything else happens.
        boolean micEnabled = which == DialogInterface.BUTTON_POSITIVE;
        new StringBuilder("user wants to ").append(micEnabled ? "enable" : "disable").append(" mic");

        UserPreferences.getInstance().setMicEnabled(micEnabled);
        com.b.a.c.an core = com.b.a.a_2.d().c;
        core.a("SpeechRec", UserPreferences.getInstance().isMicEnabled() ? "ON" : "OFF");


        // Enabling goes through the permission check; disabling clears the fragment back stack
        // through `FragmentNavigator`.
        if (micEnabled) {
            startRecordingWhenAllowed();
        } else {
            FragmentNavigator.clearBackStack(getFragmentManager());
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 97: {
                // Recording starts only when the first result is a grant; a denial, or an empty
                // result array from an interrupted request, leaves `recorder` null.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                }
                break;
            }
        }
    }

    /**
     * The new controller is set to RMS-only mode and given this fragment as its level listener
     * before `start()`, so levels arrive through `onLevel`.
     */
    private void startRecording() {
        recorder = new AudioRecorderController(getActivity());
        recorder.enableRmsOnly(true);
        recorder.setLevelListener(this);
        recorder.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already added by the activity or other fragments, so this screen
        // shows an empty options menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
