/*
 * Watches the overlay's WebView. Navigations are parsed as d360 links and routed to
 * HtmlOverlayViewController, a finished page swaps the spinner for the page, and HTTP errors on
 * the main URL fail the overlay. Every navigation is intercepted, so the page never leaves its
 * first document through a link. Only d360 close and action links have an effect, and all other
 * links are logged.
 */
package com.zenleren.sdk.tracking.d360.overlay.html;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenleren.sdk.tracking.d360.action.Action;
import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.util.D360Logger;

/**
 * The View Client for the WebView displaying the HTML5 content.
 */
final class OverlayWebViewClient extends WebViewClient {

    /**
     * The Overlay to be shown at the WebView.
     */
    private final Overlay message;
    /**
     * The Controller for the Overlay.
     */
    private final HtmlOverlayViewController controller;
    /**
     * The loading Progress Bar.
     */
    private final ProgressBar progressBar;
    /**
     * Url for the resource.
     */
    private final String url;
    /**
     * Tag for logging.
     */
    private final String tag = "OverlayWebViewClient";

    /**
     * Instantiates a new Overlay WebView Client.
     *
     * @param controller  the Overlay Controller.
     * @param progressBar the loading Progress Bar.
     * @param url         {@link #url}
     */
    OverlayWebViewClient(Overlay message, HtmlOverlayViewController controller, ProgressBar progressBar, String url) {
        this.message = message;
        this.controller = controller;
        this.progressBar = progressBar;
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // SchemeParser sets the command from the host alone, while validity checks the scheme. For
        // example, a link with scheme http and host close gets CLOSE but is invalid, so it is only
        // logged.
        OverlayUrl overlayUrl = SchemeParser.parse(url);
        if (overlayUrl != null && overlayUrl.isValid()) {
            if (overlayUrl.getCommand() == UrlCommandType.CLOSE) {
                this.controller.abort(this.message);
            } else if (overlayUrl.getCommand() == UrlCommandType.ACTION) {
                // A click is reported before the action is handled, for both parsed and unparsed
                // actions.
                this.controller.onClicked(this.message);
                if (overlayUrl.getAction() != null) {
                    // A parsed action goes through cancel, where the host may refuse the closing,
                    // and its text is logged by the manager.
                    this.controller.cancel(this.message, overlayUrl.getAction().toString());
                } else {
                    Action action = new Action().setTracking(this.message.getTrackingData());
                    this.controller.handleAction(action);
                }
            } else if (overlayUrl.getCommand() == UrlCommandType.UNKNOWN) {
                D360Logger.warning("[OverlayWebViewClient#shouldOverrideUrlLoading()] Scheme is 360 Dialog's but the Command Type is UNKNOWN");
            }
        } else {
            D360Logger.warning("[OverlayWebViewClient#shouldOverrideUrlLoading()] Scheme is not 360 Dialog's " + url);
        }
        // Returning true for every URL stops the WebView from loading any of them itself.
        return true;
    }

    /**
     * Makes the visible the HTML5 content when the page is completely loaded.
     *
     * @param view the WebView.
     * @param url  The links to the HTML5 content.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        D360Logger.debug("[OverlayWebViewClient#onPageFinished] Overlay is displayed.");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // getStatusCode and getReasonPhrase need API 21, hence the runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusCode = errorResponse.getStatusCode();
            String reason = errorResponse.getReasonPhrase();
            String requestUrl = "";
            if (request.getUrl() != null) {
                requestUrl = request.getUrl().toString();
            }
            String error = statusCode + " " + reason;
            // Without an original URL no request can be matched as the main page, so all HTTP
            // errors are ignored.
            boolean errorExists = (this.url != null);
            if(errorExists) {
                // Only the main page fails the overlay, and a trailing slash is tolerated. For
                // example, original URL U matches requests U and U/, while a failing image or
                // script is only logged.
                if (requestUrl.contentEquals(this.url) || requestUrl.contentEquals(this.url + "/")) {
                    D360Logger.error("[OverlayWebViewClient#onReceivedHttpError] Main url '" + requestUrl + "' error: " + error);
                    String message = requestUrl + " | " + error;
                    this.controller.onFailure(this.message, message);
                } else {
                    D360Logger.debug("[OverlayWebViewClient#onReceivedHttpError] Resource url '" + requestUrl + "' error: " + error);
                }
            }
        }
    }
}
