/*
 * Hosts one in-app overlay on screen. The constructor fetches the OverlayController from the SDK's
 * 360 tracking network. onCreate rebuilds the Overlay from the Intent extra that
 * OverlayController.showOverlay wrote, picks an OverlayCallback by overlay type and hands
 * rendering to it. A preloaded overlay is presented only when the cached file written by
 * OverlayController.handle is found; otherwise the callback gets onFailure. Later lifecycle events
 * are forwarded to the same callback.
 */
package com.zenleren.sdk.tracking.d360.overlay;

import android.app.Activity;
import android.os.Bundle;

import com.zenleren.sdk.IconIds;
import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.TrackingNetworkController;
import com.zenleren.sdk.tracking.d360.D360Tracking;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.overlay.html.HtmlOverlayViewController;
import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.model.OverlayContent;
import com.zenleren.sdk.tracking.d360.overlay.model.OverlayType;
import com.zenleren.sdk.util.D360Logger;

/**
 * An helper Activity which shows the "In-App" stuff.
 *
 * This class instantiates the right Handler for each type of "In-App" which is candidate
 * to appear, and delegates the rendering to it.
 */
public class D360OverlayActivity extends Activity {

    private final String tag = D360OverlayActivity.class.getSimpleName();

    /**
     * Parsed in onCreate and passed back to the callback on destroy and back press; null when the
     * extra is missing or its JSON fails to parse.
     */
    private Overlay overlay;

    /**
     * Stays null for any type other than HTML, which makes onCreate finish and the lifecycle
     * forwards do nothing.
     */
    private OverlayCallback callback;
    /**
     * Set only by the constructor, so it is null when the SDK was not initialized and onCreate
     * then finishes the Activity.
     */
    private OverlayController overlayController;

    public D360OverlayActivity() {
        // Before the SDK has been initialized there is no OverlayController; only an error is logged
        SdkCore.getInstance();
        if (SdkCore.isInitialized()) {
            SdkCore core = SdkCore.getInstance();
            // Both lookups go by name string and cast the result, so they depend on those names
            // being registered with these types.
            TrackingNetworkController networkController = (TrackingNetworkController) core.getService("TrackingNetworkController");
            D360Tracking network = (D360Tracking) networkController.getNetwork("360 Tracking");
            overlayController = network.getOverlayController();
        } else {
            D360Logger.error("[" + tag + "] Couldn't start Overlay Activity before SDK initialization.");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IconIds.iconId);

        overlay = OverlayController.getOverlayFromIntent(getIntent());

        if (overlay != null) {
            OverlayType type = overlay.getType();
            // This local shadows the field until it is copied at the assignment below; the check
            // further down reads the field.
            OverlayCallback callback = null;
            if (OverlayType.HTML == type) {
                InAppController inAppController = SdkCore.getInstance().getTracking360Data();
                // These controllers come from SdkCore getters, not from the field filled by the
                // constructor.
                OverlayController overlayController = SdkCore.getInstance().getOverlayService();
                callback = new HtmlOverlayViewController(inAppController, overlayController);
            }
            this.callback = callback;
        } else {
            D360Logger.error("[" + tag + "#setupViewController()] Error: no Overlay found");
            finish();
        }

        if (callback != null && overlayController != null) {
            OverlayContent content = overlay.getContent();
            // Missing content counts as not preloaded, so the overlay is loaded from the remote
            // host.
            boolean shouldLoadFromFile = content != null ? content.isPreload() : false;
            if (shouldLoadFromFile) {
                // False unless the cached file is readable and non-empty, and also false when the
                // id would resolve outside the overlays directory.
                boolean hasData = overlayController.hasOverlayData(overlay.getType(), overlay.getId());
                if (hasData) {
                    D360Logger.info("[" + tag + "#handlePreloadOverlay()] Opening pre-loaded overlay");
                    callback.presentIn(this, overlay);
                } else {
                    D360Logger.error("[" + tag + "#handlePreloadOverlay()] Error: no valid File found of pre-loaded overlay");
                    callback.onFailure(overlay, "[" + tag + "#handlePreloadOverlay()] Error: no valid File found of pre-loaded overlay");
                }
            } else {
                D360Logger.info("[" + tag + "#handleLoadingOverlay()] Loading the overlay from remote host");
                callback.presentIn(this, overlay);
            }
        } else {
            D360Logger.error("[" + tag + "#onCreate()] Error: no OverlayController found");
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) callback.dismiss(overlay);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and reports onOpened to the callback.
        if (callback != null) callback.onOpened(overlay);
    }

}
