/*
 * Connects the SDK's in-app message display with an InAppServiceDelegate supplied by the app.
 * setDelegate fetches the InAppController from SdkCore, gives it the delegate and registers this
 * object as its host, and the controller then calls back through the InAppMessageHost methods.
 * Each callback checks for a null message, then a missing controller, then a missing delegate, and
 * logs the first failure. The three query methods then ask the delegate for an activity, a display
 * mode or a dismissal decision, returning null or false when a check fails. setDelegate must run
 * after SDK initialization, or every callback sees a null controller.
 */
package com.zenleren.sdk;

import android.app.Activity;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.inapp.InAppMessageHost;
import com.zenleren.sdk.util.D360Logger;

public final class InAppService implements InAppMessageHost {

    /**
     * Set only by setDelegate; it is null until a call made after initialization, and each later
     * call overwrites it.
     */
    private InAppController controller;

    /**
     * Registers the delegate and makes this service the host of the SDK's in-app messages.
     * Before SDK initialization there is no InAppController; only an error is logged.
     */
    public final InAppService setDelegate(InAppServiceDelegate delegate) {
        controller = SdkCore.getInstance().isInitialized() ? SdkCore.getInstance().getTracking360Data() : null;
        if (controller == null) {
            D360Logger.error("[D360InAppService#setDelegate()] InAppController is null.");
        } else {
            // The controller holds the delegate, not this class, so each callback reads it back
            // through getSdk.
            controller.setSdk(delegate);
            controller.setHost(this);
        }
        return this;
    }

    @Override
    public final void beforeDisplayInAppMessage(InAppMessage inAppMessage) {
        // Because the checks run in a fixed order, a null message hides a missing controller or
        // delegate in the log.
        if (inAppMessage == null) {
            D360Logger.error("[D360InAppService#beforeDisplayInAppMessage()] InAppMessage is null.");
        } else if (controller == null) {
            D360Logger.error("[D360InAppService#beforeDisplayInAppMessage()] InAppController is null.");
        } else if (controller.getSdk() == null) {
            D360Logger.error("[D360InAppService#beforeDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
        }
    }

    @Override
    public final void onInAppMessageOpened(InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.error("[D360InAppService#onInAppMessageOpened()] InAppMessage is null");
        } else if (controller == null) {
            D360Logger.error("[D360InAppService#onInAppMessageOpened()] InAppController is null.");
        } else if (controller.getSdk() == null) {
            D360Logger.error("[D360InAppService#onInAppMessageOpened()] D360InAppServiceDelegate is not set.");
        }
    }

    @Override
    public final void onInAppMessageDismissed(InAppMessage inAppMessage, int reason) {
        if (inAppMessage == null) {
            D360Logger.error("[D360InAppService#onInAppMessageDismissed()] InAppMessage is null");
        } else if (controller == null) {
            D360Logger.error("[D360InAppService#onInAppMessageDismissed()] InAppController is null.");
        } else if (controller.getSdk() == null) {
            D360Logger.error("[D360InAppService#onInAppMessageDismissed()] D360InAppServiceDelegate is not set.");
        }
    }

    @Override
    public final void onInAppMessageError(InAppMessage inAppMessage, String errorMessage) {
        if (inAppMessage == null) {
            D360Logger.error("[D360InAppService#onInAppMessageError()] InAppMessage is null");
        } else if (controller == null) {
            D360Logger.error("[D360InAppService#onInAppMessageError()] InAppController is null.");
        } else if (controller.getSdk() == null) {
            D360Logger.error("[D360InAppService#onInAppMessageError()] D360InAppServiceDelegate is not set.");
        }
    }

    @Override
    public final Activity getActivityToDisplayInAppMessage(InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.error("[D360InAppService#getActivityToDisplayInAppMessage()] InAppMessage is null");
        } else if (controller == null) {
            D360Logger.error("[D360InAppService#getActivityToDisplayInAppMessage()] InAppController is null.");
        } else if (controller.getSdk() == null) {
            D360Logger.error("[D360InAppService#getActivityToDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
        } else {
            InAppServiceDelegate delegate = controller.getSdk();
            return delegate.getActivity();
        }
        // Null means no activity is available to show the message, whether a check failed or the
        // delegate itself returned null.
        return null;
    }

    @Override
    public final OverlayResult shouldDisplayInAppMessage(InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.error("[D360InAppService#shouldDisplayInAppMessage()] InAppMessage is null.");
        } else if (controller == null) {
            D360Logger.error("[D360InAppService#shouldDisplayInAppMessage()] InAppController is null.");
        } else if (controller.getSdk() == null) {
            D360Logger.error("[D360InAppService#shouldDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
        } else {
            // The delegate's display mode decides how the message is shown; a failed check returns
            // null instead.
            return controller.getSdk().getDisplayMode();
        }
        return null;
    }

    @Override
    public final boolean shouldDismissInAppMessage(InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            D360Logger.error("[D360InAppService#shouldDismissInAppMessage()] InAppMessage is null");
        } else if (controller == null) {
            D360Logger.error("[D360InAppService#shouldDismissInAppMessage()] InAppController is null.");
        } else if (controller.getSdk() == null) {
            D360Logger.error("[D360InAppService#shouldDismissInAppMessage()] D360InAppServiceDelegate is not set.");
        } else {
            return controller.getSdk().shouldDismiss();
        }
        // If any check fails, the message is not dismissed.
        return false;
    }
}
