/*
 * Keeps the push token reported to tracking across app sessions. On each app open it resends the
 * stored token unless the controller already marks it as registered. On close it clears that mark,
 * so the next open sends the token again.
 */
package com.zenleren.sdk.tracking.d360.push;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.lifecycle.AppActivityListener;
import com.zenleren.sdk.util.D360Logger;

public final class PushAppActivityCallback implements AppActivityListener {

  private final String logTag = "[PushAppActivityCallback#onAppOpened()] ";

  private PushController pushController;

  @Override
  public final void onActivityOpened(String activityName) {
    /* NO-OP */
  }

  @Override
  public final void onAppOpened() {
    // Touch the core instance before checking its state
    SdkCore.getInstance();

    if (!SdkCore.isInitialized()) {
      D360Logger.error(logTag + "The SDK is not initialized.");
    }


    else {
      // The controller is only captured here, so onAppClosed does nothing until an open has
      // happened with the SDK initialized.
      pushController = SdkCore.getInstance().getTracking360Service();

      if (pushController.isTokenRegistered())
      {
        D360Logger.debug(logTag + "The token has already been logged.");
      }

      else {
        String pushToken = pushController.getPushToken();

        // A null or empty stored token is logged and not sent.
        if (pushToken == null || pushToken.isEmpty()) {
          D360Logger.error(logTag + "The token to be registered is null.");
        }

        else {
          pushController.storePushToken(pushToken);
        }
      }
    }
  }

  @Override
  public final void onAppClosed() {
    if (pushController != null) {
      pushController.setTokenRegistered(false);
    }

  }

}
