package com.cydelix.mobile.android.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.id.R;

/**
 * Last onboarding screen: three funnel pages over a spinning earth. Each page change spins the
 * earth; after the last page the clouds clear, the earth and its pin zoom out and registration
 * opens.
 */
public class SpinningEarthActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	/** Time a page stays before the next one is shown. */
	private static final long PAGE_DELAY = 4000L;

	View earthView;
	View pinView;
	private ViewPager pager;
	private final Handler handler = new Handler();
	private float earthAngle = 0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(this);
		setContentView(R.layout.spinning_earth);

		earthView = findViewById(R.id.earthView);
		pinView = findViewById(R.id.pinView);
		pager = (ViewPager) findViewById(R.id.spinningEarthPager);
		pager.setAdapter(new SpinPagerAdapter(this, getSupportFragmentManager()));
		pager.addOnPageChangeListener(this);

		handler.postDelayed(new DelayedTaskRunnable(this), PAGE_DELAY);
	}

	@Override
	public void onResume() {
		super.onResume();
		DeviceUtilKt.trackScreenView("SpinningEarthActivity");
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPageSelected(int position) {
		handler.removeCallbacksAndMessages(null);
		// A third of a turn per page, back again when the user swipes back.
		float angle = -120f * position;
		RotateAnimation spin = new RotateAnimation(earthAngle, angle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(500);
		spin.setFillAfter(true);
		spin.setAnimationListener(new SpinEndListener(this));
		earthAngle = angle;
		earthView.startAnimation(spin);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * After a spin: the last page leads to the zoom-out, any other page moves on after a while.
	 */
	static void onSpinEnd(SpinningEarthActivity activity) {
		if (activity.pager.getCurrentItem() == activity.pager.getAdapter().getCount() - 1) {
			activity.handler.postDelayed(new ActivityTaskRunnable(activity), 500);
		} else {
			activity.handler.postDelayed(new DelayedTaskRunnableTwo(activity), PAGE_DELAY);
		}
	}

	static void showNextPage(SpinningEarthActivity activity) {
		int next = activity.pager.getCurrentItem() + 1;
		if (next < activity.pager.getAdapter().getCount()) {
			activity.pager.setCurrentItem(next);
		}
	}

	/**
	 * Clears clouds and pages, fades and shrinks the pin, and zooms the earth out to half its
	 * width before it drops.
	 */
	static void startZoomOut(SpinningEarthActivity activity) {
		View root = activity.findViewById(R.id.spinningEarthRoot);
		float distance = root.getHeight() / 2f;

		Animation cloudsOut = new AlphaAnimation(1f, 0f);
		cloudsOut.setDuration(500);
		cloudsOut.setAnimationListener(new CloudsHideListener(activity));
		activity.findViewById(R.id.cloudViews).startAnimation(cloudsOut);

		Animation pagesOut = new AlphaAnimation(1f, 0f);
		pagesOut.setDuration(500);
		pagesOut.setAnimationListener(new HideAfterAnimListener(activity, activity.pager));
		activity.pager.startAnimation(pagesOut);

		Animation pinFade = new AlphaAnimation(1f, 0.5f);
		pinFade.setDuration(500);
		pinFade.setAnimationListener(new PinZoomListener(activity, 0.5f, distance));
		activity.pinView.startAnimation(pinFade);

		FrameLayout.LayoutParams earthLayout = (FrameLayout.LayoutParams) activity.earthView.getLayoutParams();
		FrameLayout.LayoutParams targetLayout = new FrameLayout.LayoutParams(earthLayout.width / 2, earthLayout.height);
		ScaleAnimation zoomOut = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		zoomOut.setDuration(500);
		zoomOut.setAnimationListener(new ZoomOutListener(activity, earthLayout, targetLayout, distance));
		activity.earthView.startAnimation(zoomOut);
	}

	static void onZoomOutEnd(SpinningEarthActivity activity) {
		activity.earthView.setVisibility(View.INVISIBLE);
		activity.handler.post(new ActivityStartRunnable(activity));
	}

	final void startNextActivity() {
		startActivityForResult(new Intent(this, CydelixRegisterActivity.class),
				CydelixAppStartPage.ACTIVITY_REQUEST_LOGIN_LESSON);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CydelixAppStartPage.ACTIVITY_REQUEST_LOGIN_LESSON) {
			return;
		}
		Bundle extras = (data != null) ? data.getExtras() : null;
		if (resultCode == RESULT_OK) {
			// The start page below waits for this to open the main activity.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginCompletedEvent"));
			finish();
		} else if (extras != null && extras.getBoolean("login")) {
			startActivityForResult(new Intent(this, CydelixLoginActivity.class), requestCode);
		} else if (extras != null && extras.getBoolean("register")) {
			startActivityForResult(new Intent(this, CydelixRegisterActivity.class), requestCode);
		} else {
			startActivity(new Intent(this, CydelixWhyRegisterActivity.class));
			finish();
		}
	}
}
