/*
 * Turns incoming push payloads and the device push token into tracking events and actions.
 * handlePushPayload accepts payloads with a "d360" key and classifies them as v3 (an object whose
 * tr.pid is a real id) or v2 (a true flag plus senderId). A v3 push either becomes a notification
 * through NotificationService or goes to handleV3Message, which tracks received and tapped events
 * and dispatches its action through the ActionRouter. Deduplication uses two in-memory lists that
 * are never cleared. The tokenRegistered flag, set by storePushToken and cleared by
 * PushAppActivityCallback on app close, limits token-update events.
 */
package com.zenleren.sdk.tracking.d360.push;

import android.content.Context;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.storage.PreferenceStore;
import com.zenleren.sdk.tracking.d360.action2.ActionRouter;
import com.zenleren.sdk.tracking.d360.action.manager.ActionManager;
import com.zenleren.sdk.tracking.d360.action.ActionPhase;
import com.zenleren.sdk.tracking.d360.action.ActionType;
import com.zenleren.sdk.tracking.d360.push2.PushNotification;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.util.D360Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushController {

  private final String logTag = "PushController";

  /**
   * Holds the push ids (tr.pid) already handled by handleV3Message. A repeated id skips both
   * events and the action.
   */
  private final ArrayList<String> registeredPushIds;
  /**
   * Holds the sender ids already reported by handleV2Message, so only the first v2 message from
   * each sender is tracked.
   */
  private final ArrayList<String> registeredSenderIds;
  private final NotificationService notificationService;
  private final EventsController eventService;
  private final ActionRouter dispatcher;
  private final PreferenceStore store;
  /**
   * Set to true by storePushToken. While it is true, registerPushToken neither stores nor sends a
   * new token.
   */
  private boolean tokenRegistered;

  public PushController(
      final Context context,
      final EventsController eventService,
      final ActionRouter dispatcher,
      final PreferenceStore store
      ) {
    registeredPushIds = new ArrayList<>();
    registeredSenderIds = new ArrayList<>();
    notificationService = new NotificationService(context);
    this.eventService = eventService;
    this.dispatcher = dispatcher;
    this.store = store;
  }

  /**
   * Example: with the flag clear, token "abc" is saved under "PushToken" and a
   * d360_push_token_update event is tracked. A second call before onAppClosed clears the flag is
   * only logged.
   */
  public final void registerPushToken(String token) {
    D360Logger.info("[PushController#registerPushToken()] The token to be registered: " + token);

    if (!tokenRegistered) {
      store.putString("PushToken", token);
      storePushToken(token);
    }

  }

  public final String getPushToken() {
    return store.getString("PushToken");
  }

  final boolean isTokenRegistered() {
    return tokenRegistered;
  }

  final void setTokenRegistered(boolean tokenRegistered) {
    this.tokenRegistered = tokenRegistered;
  }

  /**
   * Returns true whenever the payload has a "d360" key, even if it then fails validation. The
   * result tells the caller that the push came from this platform, not that it was handled.
   */
  public final boolean handlePushPayload(JSONObject pushPayload, String origin) {
    if (pushPayload != null) {
      D360Logger.debug("[PushController#handlePushPayload()] Received push: " + pushPayload.toString());
    }

    boolean messageFromDialog = false;

    try {
      if (pushPayload != null && pushPayload.has("d360")) {
        messageFromDialog = true;
        D360Logger.debug("[PushController#handlePushPayload()] The push message was sent by the 360dialog platform.");

        String pushPlatform = "unknown";
        boolean isValidM = isV3Message(pushPayload);

        if (isValidM) {
          pushPlatform = "v3";
        }

        else {
          isValidM = isV2Message(pushPayload);

          if (isValidM) {
            pushPlatform = "v2";
          }
        }

        D360Logger.debug("[PushController#isValidDialogPushMessage()] The push message belongs to the platform: " + pushPlatform);

        if (isValidM) {
          if (pushPayload != null) {
            // The v3 check is repeated here to choose the branch, because isValidM alone does not
            // say which version passed.
            if (isV3Message(pushPayload)) {
              JSONObject d360Payload = pushPayload.getJSONObject("d360");
              String logMessage = "";
              logMessage += "\nOrigin: " + origin;
              logMessage += "\nPayload: " + d360Payload.toString();

              if (isPushNotification(d360Payload)){
                D360Logger.debug("[PushController#onMessageReceived()] " + logMessage);
                // The app counts as foreground when the action queue is in its FIRST phase.
                boolean appIsInForeground = (ActionManager.getInstance().getActionQueue().getPhase() == ActionPhase.FIRST);
                D360Logger.debug("[PushController#handlePushNotification()] Application is in foreground: " + appIsInForeground);

                // A visible notification is only posted when the app is in the background and the
                // push comes from the push provider. In that case handleV3Message is not called,
                // so there is no received event, no dedup entry and no action yet.
                if (!appIsInForeground && origin != null && origin.contentEquals("PushProvider.onMessageReceived")) {
                  D360Logger.debug("[PushController#handlePushNotification()] " + "Push notification is shown.");
                  PushNotification pushNotification = PushNotification.fromJsonObject(d360Payload);
                  if (pushNotification != null) {
                    notificationService.create(pushNotification);
                  }
                  else {
                    D360Logger.error("[D360GcmListenerService#onMessageReceived()] Can't create Notification from given payload");
                  }
                }
                else {
                  D360Logger.debug("[PushController#handlePushNotification()] " + "Push notification is silent.");
                  // Foreground pushes, and pushes from any other origin such as
                  // "Activity.getIntent", are processed directly.
                  handleV3Message(d360Payload, origin);
                }
              }

              else {
                // Without a non-empty notification object the push is silent and is always
                // processed directly, whatever the app state.
                logMessage += "\nSilent push.";
                D360Logger.debug("[PushController#onMessageReceived()] " + logMessage);
                handleV3Message(d360Payload, origin);
              }
            }

            else if (isV2Message(pushPayload)) {
              handleV2Message(pushPayload);
            }
          }
        } else {
          D360Logger.error("[PushController#handlePushPayload()] The received push payload is invalid.");
        }
      } else {
        D360Logger.debug("[PushController#handlePushPayload()] The push message was not sent by the 360dialog platform.");
      }
    } catch (JSONException e) {
      D360Logger.error("[PushController#onMessageReceived()] JSONException message: " + e.getMessage());
    }

    return messageFromDialog;
  }

  private static boolean isPushNotification(JSONObject pushPayload) {
    boolean isPushNotification = false;

    if (pushPayload != null){
      try {
        // An empty "notification" object counts as no notification. A non-object value throws
        // JSONException, which is logged and treated as false.
        if (pushPayload.has("notification") && pushPayload.getJSONObject("notification").length() > 0)
          isPushNotification = true;
      }
      catch (JSONException e) {
        D360Logger.error("[PushController#isPushNotification()] JSONException message: " + e.getMessage());
      }
    }

    return isPushNotification;
  }

  /**
   * Runs in two stages: tracking with dedup, then action dispatch. The action stage only runs when
   * the first stage saw a new pid, so a throw while reading tr or pid also suppresses the action.
   */
  private void handleV3Message(JSONObject pushPayload, String origin) {
    boolean isNewMessage = false;

    if (pushPayload != null) {
      try {
        JSONObject trPayload = pushPayload.getJSONObject("tr");
        String pushId = trPayload.getString("pid");

        // Example: pid "p1" arrives from the push provider and is tracked and dispatched. If the
        // same pid later arrives from Activity.getIntent it is skipped, so no tapped event is
        // recorded for it.
        if (pushId != null && !registeredPushIds.contains(pushId)) {
          HashMap<String, Object> parameters = new HashMap<>();
          parameters.put("tr", trPayload);
          Event pushReceived = eventService.createEventForUser("d360_push_received", parameters);
          eventService.trackEvent(pushReceived);
          isNewMessage = true;
          registeredPushIds.add(pushId);

          // A tap is only recognised by the Activity.getIntent origin, and then both the received
          // and the tapped events are tracked.
          boolean isOpen = isIntentOrigin(origin);
          if (isOpen) {
            parameters = new HashMap<>();
            parameters.put("tr", trPayload);
            Event pushOpen = eventService.createEventForUser("d360_notification_tapped", parameters);
            eventService.trackEvent(pushOpen);
          }
        }
      }
      catch (JSONException e) {
        D360Logger.error("[PushController#handleV3Message()] Error in data payload: " + e.getMessage());
      }
    }

    if (pushPayload != null && isNewMessage) {
      try {
        // A payload without an "a" object throws here and is only logged as a warning, after
        // tracking has already happened.
        JSONObject actionPayload = pushPayload.getJSONObject("a");

        if (actionPayload != null) {
          boolean isIntentOrigin = isIntentOrigin(origin);
          // The origin tag tells the action handler whether the push came as a tapped notification
          // or as data. Any other origin leaves the action untagged.
          boolean isPushProviderOrigin =
              isValidOrigin(origin) &&
                  origin.contentEquals("PushProvider.onMessageReceived");
          if (isIntentOrigin) {
            actionPayload.put("origin", "origin notification");
          } else if (isPushProviderOrigin) {
            actionPayload.put("origin", "origin data");
          }
        }

        int messageType = ActionType.FIRST;
        if (actionPayload != null)
          dispatcher.processAction(actionPayload.toString(), messageType);
      } catch (JSONException e) {
        D360Logger.warning("[PushController#handleV3Message()] Warning in data payload: There is not \"action\" field");
      }
    } else {
      D360Logger.debug("[PushController#handleV3Message()] The received payload is empty or was already executed");
    }
  }

  private boolean isIntentOrigin(String origin) {
    return isValidOrigin(origin) && origin.contentEquals("Activity.getIntent");
  }

  private static boolean isValidOrigin(String origin) {
    return (origin != null) &&
        (origin.contentEquals("PushProvider.onMessageReceived")
            || origin.contentEquals("Activity.getIntent"));
  }

  /**
   * v2 payloads are never executed. The first one from each sender is reported whole as a
   * d360_payload_not_compatible event.
   */
  private void handleV2Message(JSONObject messagePayload) {
    boolean isNewMessage = false;

    try {
      String senderId = messagePayload.getString("senderId");

      if (senderId != null && !registeredSenderIds.contains(senderId)) {
        isNewMessage = true;
        registeredSenderIds.add(senderId);
      }
    } catch (JSONException e) {
      D360Logger.error("[PushController#handleV2Message()] JSONException caught. Message: " + e.getMessage());
    }

    if (isNewMessage) {
      HashMap<String, Object> parameters = new HashMap<>();
      parameters.put("original_payload", messagePayload);
      Event originalPayload = eventService.createEventForUser("d360_payload_not_compatible", parameters);
      eventService.trackEvent(originalPayload);
    } else {
      D360Logger.debug("[PushController#handleV2Message()] The received payload is empty or was already executed");
    }
  }

  /**
   * True only when "d360" reads as a boolean true through getBoolean, which also accepts the
   * string "true", and a senderId is present. Any other value throws and gives false.
   */
  private static boolean isV2Message(JSONObject messagePayload) {
    boolean isV2 = false;

    if (messagePayload.has("d360")) {
      if (messagePayload.has("senderId")) {
        try {
          isV2 = messagePayload.getBoolean("d360");
        }

        catch (JSONException e) {
          D360Logger.debug("[PushController#isV2Message()] JSONException message: " + e.getMessage());
        }
      }
    }

    return isV2;
  }

  /**
   * Requires d360.tr.pid to be present, non-empty and not the text "null". A missing d360 or tr
   * object throws and gives false.
   */
  private static boolean isV3Message(JSONObject messagePayload) {
    boolean isV3 = false;

    if (messagePayload.has("d360")) {
      try {
        JSONObject d360Object = messagePayload.getJSONObject("d360");
        JSONObject trObject = d360Object.getJSONObject("tr");

        if (trObject.has("pid")) {
          String pushId = trObject.getString("pid");

          if (pushId != null && !pushId.isEmpty() && !"null".contentEquals(pushId)) {
            isV3 = true;
          }
        }
      }

      catch (JSONException e) {
        D360Logger.debug("[PushController#isV3Message()] JSONException message: " + e.getMessage());
      }
    }

    return isV3;
  }

  /**
   * Tracks the token event even for a null token, then marks the token as registered. Later
   * registerPushToken calls and app opens skip it until onAppClosed clears the flag.
   */
  final void storePushToken(String theToken) {
    final HashMap<String, Object> parameters = new HashMap<>();
    parameters.put("device_token", theToken);
    final Event pushTokenUpdate = eventService.createEventForUser("d360_push_token_update", parameters);
    eventService.trackEvent(pushTokenUpdate);

    if (theToken != null) {
      D360Logger.info(
          " \n \n" +
              "##################################### SDK push token #################################################" +
              "\n   " + theToken +
              "\n" +
              "######################################################################################################" +
              "\n \n");
    }

    tokenRegistered = true;
  }
}
