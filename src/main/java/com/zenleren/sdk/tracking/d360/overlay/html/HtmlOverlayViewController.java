/*
 * Shows an HTML overlay inside D360OverlayActivity and turns its lifecycle into notices for the
 * host and the OverlayController. presentIn finds the WebView and ProgressBar in the activity and
 * checks the overlay's URL and id. It then loads either a preloaded file URL from the manager or
 * the remote URL, and wires an OverlayWebViewClient that calls back into abort, onClicked, cancel,
 * handleAction and onFailure as the page acts. presentIn stores the activity that abort and cancel
 * later finish without a null check, so it must run before them. dismiss stops the WebView and
 * deletes preloaded data.
 */
package com.zenleren.sdk.tracking.d360.overlay.html;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenleren.sdk.DialogIds;
import com.zenleren.sdk.Level;
import com.zenleren.sdk.tracking.d360.action.Action;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.inapp.OverlayInAppMessage;
import com.zenleren.sdk.tracking.d360.overlay.D360OverlayActivity;
import com.zenleren.sdk.tracking.d360.overlay.OverlayCallback;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.tracking.d360.overlay.model.HtmlContent;
import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.util.D360Logger;

/**
 * HTML Controller for the Interstitial.
 */
public final class HtmlOverlayViewController implements OverlayCallback {

    /**
     * The InAppTracker.
     */
    private final InAppController tracker;
    /**
     * The overlay type controller.
     */
    private final OverlayController manager;
    /**
     * The Overlay Activity.
     */
    @SuppressWarnings("CanBeFinal")
    private D360OverlayActivity activity;
    /**
     * The ProgressBar to be displayed wating for the Overlay to load.
     */
    @SuppressWarnings("CanBeFinal")
    private ProgressBar progressBar;
    /**
     * WebView that will display the Html5 content.
     */
    private WebView webView;
    /**
     * Tag for logging.
     */
    private final String tag = "HtmlOverlayViewCtrl";

    /**
     * Instantiates a new HTML overlay view controller.
     *
     * @param tracker {@link #tracker}.
     * @param manager {@link #manager}
     */
    public HtmlOverlayViewController(final InAppController tracker, final OverlayController manager) {
        this.tracker = tracker;
        this.manager = manager;
    }

    /**
     * Any failure before loading reports an error to the manager and finishes the activity, and
     * the host is told nothing in that case.
     */
    @Override
    public void presentIn(final D360OverlayActivity activity, final Overlay overlay) {
        this.activity = activity;
        // The spinner is shown first and stays until OverlayWebViewClient.onPageFinished hides it.
        this.progressBar = (ProgressBar) activity.findViewById(DialogIds.secondaryId);
        this.progressBar.setVisibility(View.VISIBLE);
        if (overlay.isFullscreen()) {
            // Both arguments are the same flag, so this sets FLAG_FULLSCREEN rather than clearing
            // it.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The cast requires the content to be HtmlContent, and any other content type throws
        // ClassCastException here.
        HtmlContent content = (HtmlContent) overlay.getContent();
        final String overlayUrl = content.getUrl();
        final String overlayId = overlay.getId();
        // A null or empty URL or id ends the overlay. For example, id "" fails even with a valid
        // URL, because the id also keys the preloaded data below.
        if (overlayUrl == null || overlayUrl.isEmpty() || overlayId == null || overlayId.isEmpty()) {
            manager.reportError(overlay, "[HtmlOverlayViewCtrl#onInAppMessageOpened()] Overlay not opened: the overlay object has no Url or no Id.");
            activity.finish();
            return;
        } else {
            this.webView = (WebView) activity.findViewById(DialogIds.primaryId);
            this.webView.setBackgroundColor(Color.TRANSPARENT);
            // The client receives the remote URL even when a preloaded file is loaded, and uses it
            // to tell main-page HTTP errors from sub-resource errors.
            this.webView.setWebViewClient(new OverlayWebViewClient(overlay, this, this.progressBar, overlayUrl));
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            D360Logger.debug("[HtmlOverlayViewCtrl#onInAppMessageOpened()] Overlay id: " + overlayId + ", url: "
                    + overlayUrl);
            if (content.isPreload()) {
                // Preloaded content needs both a non-empty stored URL and stored data for this
                // type and id. If either is missing, an error is reported instead of falling back
                // to the remote URL.
                String overlayUrlPreload = manager.getOverlayUrl(overlay.getType(), overlayId);
                if (!overlayUrlPreload.isEmpty() && manager.hasOverlayData(overlay.getType(), overlayId)) {
                    D360Logger.debug("[HtmlOverlayViewCtrl#onInAppMessageOpened()] Load preloaded overlay with id: "
                            + overlayId + ", url: " + overlayUrl + ", file: " + overlayUrlPreload);
                    this.webView.loadUrl(overlayUrlPreload);
                } else {
                    manager.reportError(overlay, "[HtmlOverlayViewCtrl#onInAppMessageOpened()] Overlay not opened: "
                            + "Couldn't retrieve data from file.");
                    activity.finish();
                    return;
                }
            } else {
                D360Logger.debug("[HtmlOverlayViewCtrl#onInAppMessageOpened()] Load overlay with id: " + overlayId
                        + ", url: " + overlayUrl);
                this.webView.loadUrl(overlayUrl);
            }
        }
        // Reached only on paths that did not finish the activity above, so the host and
        // manager hear "opened" only when the overlay is loaded.
        if (tracker.getHost() != null) {
            OverlayInAppMessage message = OverlayInAppMessage.fromOverlay(overlay);
            tracker.getHost().onInAppMessageOpened(message);
        }
        // Opened is reported once loading starts, not when the page finishes.
        manager.reportOpened(overlay);
    }

    @Override
    public void dismiss(final Overlay overlay) {
        // Clearing the reference drops this controller's hold on the view, and the view is not
        // destroyed here.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView = null;
        }
        // Only preloaded content has stored data keyed by type and id, and that data is deleted
        // here.
        if (overlay.getContent() != null && overlay.getContent().isPreload()) {
            manager.deleteData(overlay.getType(), overlay.getId());
        }
    }

    @Override
    public void onOpened(final Overlay overlay) {
        // Sends the same dismissed (Level.TWO) and closed notices as abort, without finishing the
        // activity.
        if (tracker.getHost() != null) {
            OverlayInAppMessage message = OverlayInAppMessage.fromOverlay(overlay);
            tracker.getHost().onInAppMessageDismissed(message, Level.TWO);
        }
        manager.reportClosed(overlay);
    }

    /**
     * Reports a click on the overlay.
     *
     * @param overlay the overlay.
     */
    public void onClicked(final Overlay overlay) {
        manager.reportClicked(overlay);
    }

    /**
     * The Overlay couldn't be successfully sent to the UI.
     *
     * @param overlay the overlay.
     * @param message The error text.
     */
    @Override
    public void onFailure(final Overlay overlay, final String message) {
        // Unlike abort and cancel, this checks the activity for null, so it does not touch the
        // activity if presentIn has not stored one.
        if (tracker.getHost() != null) {
            OverlayInAppMessage inAppMessage = OverlayInAppMessage.fromOverlay(overlay);
            this.tracker.getHost().onInAppMessageError(inAppMessage, message);
        }
        if (this.activity != null) {
            this.activity.finish();
        }
        this.manager.reportError(overlay, message);
    }

    /**
     * Closes the activity and reports the overlay as closed.
     */
    void abort(final Overlay overlay) {
        // Reached from a d360 close link. The host gets Level.TWO here, while a host-approved
        // dismiss in cancel uses Level.ONE.
        if (tracker.getHost() != null) {
            OverlayInAppMessage message = OverlayInAppMessage.fromOverlay(overlay);
            tracker.getHost().onInAppMessageDismissed(message, Level.TWO);
        }
        this.activity.finish();
        this.manager.reportClosed(overlay);
    }

    /**
     * Handles an action of the overlay; the activity is finished when the host allows it.
     *
     */
    public void cancel(final Overlay overlay, final String message) {
        // With a host, the host decides, and if shouldDismissInAppMessage returns false the
        // activity stays open and no dismissed notice is sent. Without a host the activity always
        // finishes. The action text is logged in both cases.
        if (tracker.getHost() != null) {
            OverlayInAppMessage inAppMessage = OverlayInAppMessage.fromOverlay(overlay);
            if (tracker.getHost().shouldDismissInAppMessage(inAppMessage)) {
                this.activity.finish();
                tracker.getHost().onInAppMessageDismissed(inAppMessage, Level.ONE);
            }
        } else {
            this.activity.finish();
        }
        manager.logMessage(message);
    }

    void handleAction(final Action action) {
        // Reached when a d360 action link carries no parsable actionJSON, and the action, which
        // holds only the overlay's tracking data, is reported as invalid.
        manager.reportInvalid(action);
    }
}
