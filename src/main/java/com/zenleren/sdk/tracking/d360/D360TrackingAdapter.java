/*
 * Stores tracked events in a local database and sends them as signed JSON batches over HTTP from a
 * background service. onEvent persists regular and custom events and, for HIGH priority, starts
 * the service at once with the event in the intent. Otherwise a Handler loop started by
 * onAppOpened, and onSuspend, start the service with no event, so handle reads due events from the
 * database. handle registers the device first when the session has no credentials, then
 * executeBatch posts the batch and passes the response to the parser registered for each event's
 * type. Rows go from PENDING to IN_PROGRESS, and rows marked SENT are deleted after each send.
 */
package com.zenleren.sdk.tracking.d360;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.zenleren.sdk.BackgroundActionHandler;
import com.zenleren.sdk.D360BackgroundService;
import com.zenleren.sdk.core.ServiceContainer;
import com.zenleren.sdk.services.hash.HashRegistry;
import com.zenleren.sdk.services.lifecycle.AppActivityListener;
import com.zenleren.sdk.services.lifecycle.AppActivityWatcher;
import com.zenleren.sdk.storage.PreferenceStore;
import com.zenleren.sdk.database.DatabaseController;
import com.zenleren.sdk.tracking.TrackingConfig;
import com.zenleren.sdk.tracking.TrackingListener;
import com.zenleren.sdk.tracking.d360.payload.AppInfoProvider;
import com.zenleren.sdk.tracking.d360.payload.DeviceInfoFactory;
import com.zenleren.sdk.tracking.d360.payload.EventType;
import com.zenleren.sdk.tracking.d360.payload.TrackingPayload;
import com.zenleren.sdk.tracking.d360.response.ResponseParserRegistry;
import com.zenleren.sdk.tracking.d360.http.HttpExecutor;
import com.zenleren.sdk.tracking.d360.http.HttpRequest;
import com.zenleren.sdk.tracking.d360.http.HttpResponse2;
import com.zenleren.sdk.tracking.d360.http.Tls12SocketFactory;
import com.zenleren.sdk.tracking.d360.storage.EventDao;
import com.zenleren.sdk.tracking.d360.storage.EventEntity;
import com.zenleren.sdk.tracking.d360.storage.EventState;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.tracking.event.EventPriority;
import com.zenleren.sdk.util.D360Logger;
import com.zenleren.sdk.util.DateUtil;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class D360TrackingAdapter implements BackgroundActionHandler, AppActivityListener, TrackingListener {
  private final HashRegistry hashingEngine;
  private final EventDao eventsDatabase;
  private final SessionStore sessionInfo;
  private final DeviceInfoFactory batchFactory;
  private final AppInfoProvider eventSender;
  private final TrackingConfig trackingConfig;
  /**
   * Posted by onAppOpened and reposted by EventQueueRunnable each interval; onResume replaces it
   * with a no-op, which ends the loop because the repost reads this field again.
   */
  Runnable queueRunnable;
  Handler handler;
  /**
   * Static, so every adapter instance and EventQueueRunnable share it; 5000 ms applies only until
   * a constructor overwrites it from the config.
   */
  static int queueIntervalMillis = 5000;
  final Context context;
  private Runnable noOpRunnable;
  private String endpointUrl;

  public D360TrackingAdapter(Context context, ServiceContainer services, TrackingConfig config, SessionStore sessionInfo, AppInstanceIdHelper appInstanceIdHelper) {
    // The no-argument Handler binds to the calling thread's Looper, so the constructor has to run
    // on a thread that has one.
    handler = new Handler();
    queueRunnable = new EventQueueRunnable(this);
    noOpRunnable = new NoOpRunnable(this);
    this.context = context;
    DatabaseController databaseController = (DatabaseController) services.get("DatabaseController");
    PreferenceStore keyValueStorage = (PreferenceStore) services.get("KeyValueStorage");
    this.hashingEngine = (HashRegistry) services.get("HashingEngine");
    this.trackingConfig = config;
    this.sessionInfo = sessionInfo;
    this.eventsDatabase = (EventDao) databaseController.getGateway(EventDao.class);
    // Registered under the same action string that createServiceIntent sets on its intents;
    // onResume removes this registration.
    D360BackgroundService.registerHandler("D360TrackingNetwork:process", this);
    this.batchFactory = new DeviceInfoFactory(this.context, keyValueStorage);
    this.eventSender = new AppInfoProvider(this.context, this.trackingConfig, appInstanceIdHelper);
    // Seconds to milliseconds, e.g. a queue interval of 30 gives 30000; a value of 0 or less makes
    // EventQueueRunnable skip sending and stop rescheduling.
    queueIntervalMillis = config.getSdk().getQueueIntervalSeconds() * 1000;
    // endpointUrl has no earlier assignment, so this branch always sets the fixed endpoint.
    if (TextUtils.isEmpty(endpointUrl)) {
      this.endpointUrl = "https://rt.tracker.example/xray/events/sdk/v1";
    }

    AppActivityWatcher activityWatcher = (AppActivityWatcher) services.get("AppActivityWatcher");
    if(activityWatcher != null){
      activityWatcher.addCallback(this);
    }
  }

  /**
   * Only SDK_REGULAR and CUSTOM events are stored; any other type is still checked for HIGH
   * priority but never gets a database row, so setEventPriority finds nothing to update for it.
   */
  @Override
  public final void onEvent(Event event) {
    EventType eventType = event.getEventType();
    switch(eventType) {
      case SDK_REGULAR:
      case CUSTOM:
        String payload = null;

        try {
          JSONObject json = event.toJson();
          // If toJson returns null or throws, the row is still created, with a null payload.
          if (json != null) {
            payload = json.toString();
          }
        } catch (JSONException e) {
          D360Logger.error("[D360TrackingAdapter#enqueueEvent()] JSON parsing exception. Message: " + e.getMessage());
          e.printStackTrace();
        }

        EventEntity entity = new EventEntity();
        entity.setEventId(event.getId()).setPayload(payload).setStatus(EventState.PENDING).setPriority(event.getPriority()).setErrorCount(0).setNextTryAt(0).setCreatedAt(DateUtil.getUnixTime()).setUpdatedAt(0);
        this.eventsDatabase.create(entity);
        break;
      default:
        break;
    }

    EventPriority priority = event.getPriority();
    boolean sendNow;
    switch(priority) {
      case HIGH:
        sendNow = true;
        break;
      default:
        sendNow = false;
    }

    // High priority events are sent right away instead of waiting for the queue
    if(sendNow) {
      // The event travels as its toString text and buildEventBatch parses it with Event.fromJson,
      // so toString has to produce JSON that fromJson accepts.
      Intent intent = this.createServiceIntent(event);
      if(intent != null) {
        // The stored row is marked IN_PROGRESS before the service starts, and executeBatch marks
        // it again when the one-event batch goes out.
        this.setEventPriority(event, EventState.IN_PROGRESS);
        this.context.startService(intent);
      }
    }
  }

  @Override
  public final void onSuspend() {
    // With no event extra, handle falls back to the database and sends up to 100 due rows per
    // priority, so suspending flushes the queue.
    Intent intent = this.createServiceIntent((Event)null);
    this.context.startService(intent);
  }

  @Override
  public final void onResume() {
    // Nothing here restores the real queue runnable, so later onAppOpened calls post only the
    // no-op; the background registration made in the constructor is dropped as well.
    this.queueRunnable = this.noOpRunnable;
    D360BackgroundService.unregisterHandler("D360TrackingNetwork:process");
  }

  /**
   * Always returns a new intent for the background service; a null event leaves out the "event"
   * extra, which buildEventBatch reads as a request to drain the database.
   */
  Intent createServiceIntent(Event event) {
    Intent intent = new Intent(this.context, D360BackgroundService.class);
    intent.setAction("D360TrackingNetwork:process");
    if(event != null) {
      intent.putExtra("event", event.toString());
    }

    return intent;
  }

  @Override
  public final void onActivityOpened(String activityName) {
  }

  /**
   * Turns stored rows back into events, marking each kept row IN_PROGRESS and deleting any row
   * whose payload parses to null, whose event id is null, or whose payload id differs from the
   * row's, e.g. a payload with id "a" in a row for "b". A row whose payload throws JSONException
   * is neither kept nor deleted and keeps its prior status, IN_PROGRESS when called from
   * buildEventBatch.
   */
  private ArrayList<Event> convertEntities(ArrayList<EventEntity> entities) {
    ArrayList<Event> events = new ArrayList<>();
    Iterator<EventEntity> iterator = entities.iterator();

    while(iterator.hasNext()) {
      EventEntity entity = iterator.next();

      try {
        Event event = Event.fromJson(entity.getPayload());
        // Drop events whose payload does not match the stored event id
        if(event == null || entity.getEventId() == null || !event.getId().contentEquals(entity.getEventId())) {
          event = null;
        }

        if(event != null) {
          events.add(event);
          entity.setStatus(EventState.IN_PROGRESS);
          this.eventsDatabase.update(entity);
        } else {
          this.eventsDatabase.delete(entity);
          D360Logger.error("[D360TrackingAdapter#getEventsFromEntities()] Can't create the Event object from the provided entity. Removed entity \"" + entity.getId() + "\" from DB.");
        }
      } catch (JSONException e) {
        D360Logger.error("[D360TrackingAdapter#getEventsFromEntities()] Error parsing JSON payload. Message: " + e.getMessage());
        e.printStackTrace();
      }
    }

    return events;
  }

  /**
   * Returns a batch holding the single event from the intent extra, or else due database rows: up
   * to 100 each for HIGH, NORMAL and ANY, so at most 300; returns null when nothing is left, which
   * executeBatch skips.
   */
  private TrackingPayload buildEventBatch(Intent intent){
    ArrayList<Event> events = new ArrayList<>();
    if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("event")) {
      Event event = null;

      try {
        event = Event.fromJson(intent.getStringExtra("event"));
      } catch (JSONException e) {
        D360Logger.error("[D360TrackingAdapter#getEventBatchForSendOut()] Can't create the Event object from the JSON String provided. Message: " + e.getMessage());
        e.printStackTrace();
      }

      if(event != null) {
        events.add(event);
      }
    } else {
      ArrayList<EventEntity> entities = new ArrayList<>();
      D360Logger.debug("[D360TrackingAdapter#getEventBatchForSendOut()] Querying for the events with the \"" + EventPriority.HIGH.name() + "\" priority");
      entities.addAll(this.eventsDatabase.findDueByPriority(EventPriority.HIGH, 100));
      D360Logger.debug("[D360TrackingAdapter#getEventBatchForSendOut()] Querying for the events with the \"" + EventPriority.NORMAL.name() + "\" priority");
      entities.addAll(this.eventsDatabase.findDueByPriority(EventPriority.NORMAL, 100));
      D360Logger.debug("[D360TrackingAdapter#getEventBatchForSendOut()] Querying for the events with the \"" + EventPriority.ANY.name() + "\" priority");
      entities.addAll(this.eventsDatabase.findDueByPriority(EventPriority.ANY, 100));
      if(entities.size() > 0) {
        // Rows are marked IN_PROGRESS before conversion, so they stay marked as being sent until a
        // response parser or cleanEvents changes them.
        this.setEntitiesPriority(entities, EventState.IN_PROGRESS);
        events = this.convertEntities(entities);
      }
    }

    return events.size() > 0 ? this.createBatch(events) : null;
  }

  private TrackingPayload createBatch(ArrayList<Event> events) {
    TrackingPayload batch = new TrackingPayload();
    // App info and device info are rebuilt for every batch, including the registration batch.
    batch.setAppInfo(this.eventSender.build()).setDeviceInfo(this.batchFactory.build()).setEvents(events);
    return batch;
  }

  @Override
  public final void handle(Intent intent) {
    // The batch is built before the credential check, so its database rows are already marked
    // IN_PROGRESS even if it is never sent.
    TrackingPayload batch = this.buildEventBatch(intent);
    // Without credentials the device has to be registered before any batch is sent
    if(!this.sessionInfo.hasCredentials()) {
      Event registerEvent = this.sessionInfo.buildRegisterEvent();
      ArrayList<Event> registerEvents = new ArrayList<>();
      registerEvents.add(registerEvent);
      TrackingPayload registerBatch = this.createBatch(registerEvents);
      this.executeBatch(registerBatch);
      // The response parsers run inside executeBatch, so credentials are checked again here; if
      // still missing, the batch built above is dropped and its rows stay IN_PROGRESS until
      // cleanEvents.
      if(this.sessionInfo.hasCredentials()) {
        String deviceId = this.sessionInfo.getDeviceId();
        if(deviceId != null) {
          D360Logger.info(" \n \n##################################### SDK device id #################################################\n   " + deviceId + "\n#####################################################################################################\n \n");
        }

        this.executeBatch(batch);
      }
    } else {
      this.executeBatch(batch);
    }

  }

  /**
   * Adds a D360-Signature header holding the Base64 text, without line wraps, of an HmacSHA512
   * over the request body; with no hashing engine, a null hash or an unavailable algorithm the
   * request goes out unsigned.
   */
  private HttpRequest signRequest(HttpRequest request) {
    String signature = null;
    if(this.hashingEngine != null) {
      try {
        byte[] hash = this.hashingEngine.hash("HmacSHA512", request.getBody());
        if(hash != null) {
          byte[] encoded = Base64.encode(hash, Base64.NO_WRAP);
          signature = new String(encoded);
        }
      } catch (NoSuchAlgorithmException e) {
        D360Logger.error("[D360TrackingAdapter#signRequest()] The \"HmacSHA512\" is not available at the moment. Message: " + e.getMessage());
      }

      if(signature != null) {
        request.addHeader("D360-Signature", signature);
      }
    }

    return request;
  }

  /**
   * Marks every event IN_PROGRESS, posts the batch as JSON with token, device-id and app-id
   * headers when known, and gives the one response to the parser for each event's type, so a batch
   * of three events calls handle three times with the same response. The two deletes at the end
   * run even for a null batch or a JSONException, so each call also prunes SENT and exhausted
   * rows.
   */
  private void executeBatch(TrackingPayload batch) {
    HttpRequest request;
    HttpResponse2 response;
    if(batch != null) {
      try {
        ArrayList<Event> events = batch.getEvents();
        // Holds an EventState value; setEventPriority writes it as the row status.
        int priority = EventState.IN_PROGRESS;
        Iterator<Event> iterator = events.iterator();

        while(iterator.hasNext()) {
          Event event = iterator.next();
          this.setEventPriority(event, priority);
        }
        request = new HttpRequest();
        request.addHeader("Content-Type", "application/json");
        if(this.sessionInfo.getApiToken() != null) {
          request.addHeader("D360-Api-Token", this.sessionInfo.getApiToken());
        }

        if(this.sessionInfo.getDeviceId() != null) {
          request.addHeader("D360-Device-Id",this.sessionInfo.getDeviceId());
        }

        if(this.trackingConfig != null && this.trackingConfig.getSdk() != null) {
          request.addHeader("D360-App-Id", this.trackingConfig.getSdk().getAppId());
        }
        request.setMethod("POST");
        request.setUrl(this.endpointUrl);
        request.setBody(batch.toJson().toString());
        // Signing comes after setBody because the hash covers the exact body string.
        final HttpRequest signed = this.signRequest(request);
        D360Logger.debug("[D360TrackingAdapter#executeBatch()] Sending the HTTP request = [" + batch.toJson().toString() + "]");
        // A new executor is built for each call.
        HttpExecutor executor = new HttpExecutor(this.context, Tls12SocketFactory.create());
        response = executor.execute(signed);
        iterator = batch.getEvents().iterator();

        while(iterator.hasNext()) {
          Event event = iterator.next();
          ResponseParserRegistry.find(event.getEventType()).handle(response, event);
        }
      } catch (JSONException e) {
        D360Logger.error("[D360TrackingAdapter#executeBatch()] Invalid JSON request body created. Message: " + e.getMessage());
        e.printStackTrace();
      }
    }

    this.eventsDatabase.deleteByStatus(EventState.SENT);
    this.eventsDatabase.deleteExhausted();
  }

  /**
   * Writes the given EventState value as each row's status, one database update per row.
   */
  private void setEntitiesPriority(ArrayList<EventEntity> entities, int priority) {
    Iterator<EventEntity> iterator = entities.iterator();

    while(iterator.hasNext()) {
      EventEntity entity = iterator.next();
      entity.setStatus(priority);
      this.eventsDatabase.update(entity);
    }
  }

  /**
   * Looks the row up by event id; events without a stored row are left alone.
   */
  private void setEventPriority(Event event, int priority) {
    EventEntity entity = this.eventsDatabase.findByEventId(event.getId());
    if(entity != null) {
      entity.setStatus(priority);
      this.eventsDatabase.update(entity);
    }
  }

  /**
   * Returns every IN_PROGRESS row to PENDING; D360Tracking.stop calls it so rows marked for a send
   * that never completed are not left in that state.
   */
  final void cleanEvents() {
    ArrayList eventsList = eventsDatabase.findByStatus(EventState.IN_PROGRESS);
    D360Logger.warning("[D360TrackingAdapter#cleanEvents()] Cleaning " + eventsList.size() + " events.");
    for (EventEntity event : (ArrayList<EventEntity>) eventsList) {
      event.setStatus(EventState.PENDING);
      eventsDatabase.update(event);
    }
  }

  /**
   * Starts the polling loop one interval after the app opens; EventQueueRunnable then reposts
   * itself.
   */
  @Override
  public final void onAppOpened() {
    D360Logger.debug("[D360TrackingAdapter#onAppOpened()] Starting the events queue");
    handler.postDelayed(queueRunnable, queueIntervalMillis);
  }

  /**
   * Removes pending posts of the runnable that queueRunnable holds at this moment.
   */
  @Override
  public final void onAppClosed() {
    D360Logger.debug("[D360TrackingAdapter#onAppClosed()] Stopping the events queue");
    handler.removeCallbacks(queueRunnable);
  }
}
