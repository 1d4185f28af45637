package com.cydelix.mobile.android.en.trainer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydelix.mobile.android.en.util.SoundPlayer;
import com.cydelix.mobile.android.id.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen of the lesson player: a header with the close button, the page title and the trainer
 * count, the progress bar, the trainers in a flipper inside a scroll view, an overlay for keyboards
 * and buttons, the info popup, and the continue button shown when a trainer has cleared its
 * content. It holds the players for item sounds and for the right and wrong effects, and collects
 * the error records of the trainers for the replay of wrong answers.
 */
public abstract class CydelixTrainerActivitySuper extends Activity implements View.OnClickListener {
	protected boolean reviewMode;
	protected boolean demoMode;
	protected JSONArray purgeErrorJson;
	protected final JSONArray failedTrainersJson = new JSONArray();
	protected ProgressBar progressBar;
	protected View rootView;

	private ScrollView scrollView;
	private ViewGroup overlayContainer;
	private TextView pageTitle;
	private View continueButton;
	private SoundPlayer audioPlayer;
	private SoundPool soundPool;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainer_activity);
		rootView = findViewById(R.id.trainer_root);
		progressBar = (ProgressBar) findViewById(R.id.trainer_progress);
		scrollView = (ScrollView) findViewById(R.id.trainer_scroll);
		overlayContainer = (ViewGroup) findViewById(R.id.trainer_overlay_container);
		pageTitle = (TextView) findViewById(R.id.trainer_title);
		findViewById(R.id.trainer_close).setOnClickListener(this);
		continueButton = findViewById(R.id.trainer_continue_button);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				continueButton.setVisibility(View.GONE);
				start();
			}
		});

		audioPlayer = new SoundPlayer(this, true);
		// Callers load a sound each time they want it heard, so every load plays when it is done.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (status == 0) {
					pool.play(sampleId, 1f, 1f, 0, 0, 1f);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundPlayer.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	/**
	 * Shows the next trainer of the session.
	 */
	protected abstract void start();

	public void onItemCompleted() {
		progressBar.incrementProgressBy(1);
	}

	protected final void showFirstPage() {
		((ViewFlipper) findViewById(R.id.trainer_flipper)).setDisplayedChild(0);
	}

	protected final void updateTrainerCount(int count) {
		((TextView) findViewById(R.id.trainer_count_current)).setText(Integer.toString(count));
	}

	public final ScrollView getScrollView() {
		return scrollView;
	}

	public final ViewGroup getOverlayContainer() {
		return overlayContainer;
	}

	public final SoundPlayer getAudioPlayer() {
		return audioPlayer;
	}

	public final SoundPool getSoundPool() {
		return soundPool;
	}

	/**
	 * The trainer on screen is through: the continue button leads to the next one.
	 */
	public final void onContentCleared() {
		continueButton.setVisibility(View.VISIBLE);
	}

	public final void onTrainerDone() {
		start();
	}

	public final String getPageTitle() {
		return pageTitle.getText().toString();
	}

	public final void setPageTitle(String title) {
		pageTitle.setText(title);
	}

	/**
	 * Keeps a trainer's record of wrong answers for the replay offered on the lesson end page.
	 */
	public final void saveErrorJson(JSONObject json) {
		failedTrainersJson.put(json);
	}
}
