package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.id.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * Use with {@link PlaybackStateListener}.
 */
public class AudioRecordBar extends RelativeLayout implements MediaPlayer.OnCompletionListener, View.OnClickListener {

  AudioButton audioButton;

  private ImageView skipIcon;

  private boolean recording = false;

  private String filePath;

  private PlaybackStateListener listener;

  private Timer timeoutTimer = new Timer();

  private Timer progressTimer = new Timer();

  MediaRecorder recorder;

  private RecordingStopTimerTask timeoutTask;

  private AmplitudeTimerTask progressTask;

  public AudioRecordBar(Context context) {
    super(context);
    initViews();
  }

  public AudioRecordBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    // show the bar
    inflate(getContext(), R.layout.audiorecordbar, this);

    // confirmation buttons
    findViewById(R.id.audiorecordbar_confirmation_yes).setOnClickListener(this);
    findViewById(R.id.audiorecordbar_confirmation_no).setOnClickListener(this);

    // handle continuing with or without audio recording
    audioButton = (AudioButton)findViewById(R.id.audiorecordbar_audiobutton);
    audioButton.setOnClickListener(this);
    skipIcon = (ImageView) findViewById(R.id.audiorecordbar_skip);
    skipIcon.setColorFilter(getResources().getColor(R.color.cydelix_grey));
    skipIcon.setOnClickListener(this);

    showRecordingState();
  }

  private void showRecordingState() {
    findViewById(R.id.audiorecordbar_recording).setVisibility(View.VISIBLE);
    findViewById(R.id.audiorecordbar_confirmation).setVisibility(View.GONE);
  }

  /**
   * Play the current audio file, if present, using the internal MediaPlayer.
   *
   * @param finish
   *          notify the listener when playback of the recording is complete
   */
  public final void play(boolean finish) {
    if (filePath != null) {
      MediaPlayer mediaPlayer = new MediaPlayer();

      if (finish) {
        // Completion is reported only when finish is true; the preview after stopRecording passes
        // false.
        mediaPlayer.setOnCompletionListener(this);
      } else {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mp) {
            mp.release();
          }
        });
      }

      try {
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.prepare();
        mediaPlayer.start();
      } catch (IOException e) {
        // whatever
        mediaPlayer.release();
      }
    }
  }

  /**
   * Handle yes and no for re-playing records.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.audiorecordbar_skip:
      // giving up audio, delete
      deleteRecording();

      if (this.listener != null) {
        listener.onPlaybackStop();
      }
      break;
    case R.id.audiorecordbar_confirmation_no:
      // re-record
      deleteRecording();
      showRecordingState();

      // registering listener again, as we deleted the recording
      skipIcon.setOnClickListener(this);
      skipIcon.setColorFilter(getResources().getColor(R.color.cydelix_grey));


      if (this.listener != null) {
        listener.onPlaybackComplete();
      }

      break;
    case R.id.audiorecordbar_confirmation_yes:
      // accept the recording
      if (this.listener != null) {
        listener.onPlaybackStart();
      }

      break;
    case R.id.audiorecordbar_audiobutton:
      if (!recording) {
        // The path is joined without a separator, so the temp directory string must end with one.
        filePath = DeviceUtilKt.getTmpDirectory() + System.currentTimeMillis() + ".3gp";

        // change to recording state
        audioButton.setState(AudioState.RECORDING);

        recording = true;

        // stop recording after 60 seconds
        timeoutTask = new RecordingStopTimerTask(this, (byte) 0);
        // The timeout task fires once, 60 000 ms after the start.
        timeoutTimer.schedule(timeoutTask, 60 * 1000);

        // progress timer
        progressTask = new AmplitudeTimerTask(this, (byte) 0);
        // Amplitude updates run every 100 ms, starting after 100 ms.
        progressTimer.schedule(progressTask, 100, 100);

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
          // actually start the recording
          recorder.prepare();
          recorder.start();

          // start producing UI-updates
          new Thread(new AmplitudeSamplerRunnable(this)).start();
        } catch (IOException e) {
          // When prepare or start fails, the button and flag go back to idle.
          recording = false;
          audioButton.setState(AudioState.IDLE_STATES);
          timeoutTask.cancel();
          progressTask.cancel();
          recorder.release();
          recorder = null;
          return;
        }

        // disable the skip button and deregister the click listener while recording
        skipIcon.setOnClickListener(null);
        skipIcon.setColorFilter(getResources().getColor(R.color.cydelix_grey25));
      } else {
        // Cancelling the pending tasks keeps the timeout from calling stopRecording a second time.
        if (timeoutTask != null) {
          timeoutTask.cancel();
        }
        if (progressTask != null) {
          progressTask.cancel();
        }


        stopRecording();
      }
      break;
    }
  }

  /**
   * Needs a live recorder; recorder is null after it returns.
   */
  final void stopRecording() {
    // set back input buttons
    audioButton.setState(AudioState.IDLE_STATES);
    recording = false;

    // stop recording itself
    recorder.stop();
    recorder.release();
    recorder = null;

    findViewById(R.id.audiorecordbar_recording).setVisibility(View.GONE);
    findViewById(R.id.audiorecordbar_confirmation).setVisibility(View.VISIBLE);

    // init playback
    play(false);
  }

  /**
   * Tries to delete local record audiofile.
   */
  private void deleteRecording() {
    if (filePath != null) {
      new File(filePath).delete();
    }

    // Cleared even if the delete fails, so hasRecording then returns false.
    filePath = null;
  }

  /** Listener getting informed on playback events. */
  public final void setListener(PlaybackStateListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    mp.release();
    // notify the listener that playback has finished
    if (this.listener != null) {
      this.listener.onPlaybackPause();
    }
  }

  /**
   * @return true, if bar contains a valid reference to a 3gp-recording present on the disk
   */
  public final boolean hasRecording() {
    return this.filePath != null && new File(this.filePath).exists();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (timeoutTimer == null) {
      timeoutTimer = new Timer();
    }
    if (progressTimer == null) {
      progressTimer = new Timer();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (recording) {
      if (timeoutTask != null) {
        timeoutTask.cancel();
      }
      if (progressTask != null) {
        progressTask.cancel();
      }
      recording = false;
      audioButton.setState(AudioState.IDLE_STATES);
      recorder.stop();
      recorder.release();
      recorder = null;
    }
    timeoutTimer.cancel();
    timeoutTimer = null;
    progressTimer.cancel();
    progressTimer = null;

    // removes temp file
    deleteRecording();
  }

  /**
   * Cancel an active audio recording and the according progress timers without notifying the listener.
   */
  public final void cancelRecording() {
    // Does nothing unless recording; a cancelled take still goes to the confirmation view and is
    // played back.
    if (recording) {
      // cancel tasks
      if (timeoutTask != null) {
        timeoutTask.cancel();
      }

      if (progressTask != null) {
        progressTask.cancel();
      }

      // stop the recorder
      stopRecording();
    }
  }

}
