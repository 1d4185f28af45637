/*
 * Wraps an Overlay as an InAppMessage. The private constructor leaves fromOverlay as the only way
 * to build one.
 */
package com.zenleren.sdk.tracking.d360.inapp;

import com.zenleren.sdk.InAppMessage;
import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.util.D360Logger;

public final class OverlayInAppMessage extends InAppMessage {

    private Overlay mOverlay;

    public Overlay getOverlay() {
        return mOverlay;
    }

    private OverlayInAppMessage(Overlay overlay) {
      mOverlay = overlay;
    }

    /**
     * A null overlay gives null plus a logged error, so callers must check the result.
     */
    public static OverlayInAppMessage fromOverlay(Overlay overlay) {
      OverlayInAppMessage overlayMessage = null;

      if (overlay != null){
        overlayMessage = new OverlayInAppMessage(overlay);
      }

      else {
        D360Logger.error("[OverlayInAppMessage#fromOverlay] Can't generate OverlayInAppMessage from Overlay. Overlay is null.");
      }

      return overlayMessage;
    }
  }
