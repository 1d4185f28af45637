/*
 * Displays one legal page (imprint, terms or privacy), chosen by the TIP_TYPE extra, from the
 * app's files directory in a WebView. When online, a LegalPageLoader for that page runs with this
 * activity as its listener, and onComplete then loads the file. Offline, the cached file is loaded
 * at once. With SHOW_ACCEPT_BUTTON the result defaults to RESULT_CANCELED and only the accept
 * button sets RESULT_OK.
 */
package com.cydelix.mobile.android.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.CompletionListener;
import com.cydelix.mobile.android.en.util.LegalPageLoader;
import com.cydelix.mobile.android.id.R;

public class CydelixWebViewActivity extends FragmentActivity implements View.OnClickListener, CompletionListener {

	private LegalDocumentType tipType;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		OrientationHelper.lockOrientation(this);

		setContentView(R.layout.cydelix_webview);

		tipType = (LegalDocumentType) getIntent().getSerializableExtra("com.cydelix.mobile.android.TIP_TYPE");
		// getExtras() must not be null, so callers have to supply extras; the register screen
		// passes both of these.
		boolean showAcceptButton = getIntent().getExtras().getBoolean("com.cydelix.mobile.android.SHOW_ACCEPT_BUTTON");

		if (showAcceptButton) {

			findViewById(R.id.acceptButton).setOnClickListener(this);
			setResult(RESULT_CANCELED);
		}
		else {

			findViewById(R.id.acceptContainer).setVisibility(View.GONE);
		}

		if (DeviceUtilKt.hasInternetConnection()) {

			String pageId = null;

			// tipType must be set, because a switch on a null enum throws a NullPointerException.
			switch (tipType) {
				case Imprint:
					pageId = "imprint";
					break;
				case Terms:
					pageId = "terms";
					break;
				case Privacy:
					pageId = "privacy";
					break;
				default:
					break;
			}

			// pageId uses the same names as the cached file names that loadPageContent reads.
			LegalPageLoader legalPageLoader = new LegalPageLoader(this.getApplicationContext(), pageId, true, this);
			AsyncTaskExecutor.executeHighPriority(legalPageLoader);
		}
		else {

			this.loadPageContent();
		}

		// Up navigation is offered only when there is no accept button, so leaving the accept
		// variant never goes through onNavigateUp.
		getActionBar().setDisplayHomeAsUpEnabled(!showAcceptButton);
		getActionBar().setDisplayShowTitleEnabled(true);
	}

	private void loadPageContent() {

		WebView webView = (WebView) findViewById(R.id.webview);

		switch (tipType) {
			case Imprint:
				setTitle(getResources().getText(R.string.settings_imprint_label));
				// These file names match the cache checks in CydelixRegisterActivity.onCreate.
				webView.loadUrl("file:///" + this.getApplicationContext().getFilesDir().getPath() + "/imprint.html");
				break;
			case Terms:
				setTitle(getResources().getText(R.string.register_terms_and_conditions_title));
				webView.loadUrl("file:///" + this.getApplicationContext().getFilesDir().getPath() + "/terms.html");
				break;
			case Privacy:
				setTitle(getResources().getText(R.string.register_opt_in_privacy_policy_title));
				webView.loadUrl("file:///" + this.getApplicationContext().getFilesDir().getPath() + "/privacy.html");
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.acceptButton) {

			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onResume() {

		DeviceUtilKt.trackScreenView("CydelixWebViewActivity");

		super.onResume();
	}

	@Override
	public final void onComplete() {

		this.loadPageContent();
	}

	@Override
	public boolean onNavigateUp() {

		// Finishes without touching the result, so it stays as onCreate set it.
		finish();
		return true;
	}
}
