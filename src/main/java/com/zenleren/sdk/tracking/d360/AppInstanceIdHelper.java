/*
 * Keeps one random UUID string per install under the "AppInstanceId" key of a PreferenceStore and
 * caches it in memory; callers check hasAppInstanceId, then call create or retrieve to fill the
 * cache.
 */
package com.zenleren.sdk.tracking.d360;

import com.zenleren.sdk.storage.PreferenceStore;
import com.zenleren.sdk.util.D360Logger;

import java.util.UUID;

public final class AppInstanceIdHelper {
  private String appInstanceId;
  private final PreferenceStore storage;

  public AppInstanceIdHelper(PreferenceStore storage) {
    this.storage = storage;
  }

  /**
   * Returns null until retrieve or create has run.
   */
  public final String getAppInstanceId() {
    return appInstanceId;
  }

  /**
   * Reads the store, not the cached field; null and empty both count as absent.
   */
  public final boolean hasAppInstanceId() {
    String appInstanceId = storage.getString("AppInstanceId");
    return appInstanceId != null && !appInstanceId.isEmpty();
  }

  public final void retrieve() {
    appInstanceId = storage.getString("AppInstanceId");
    D360Logger.info("[AppInstanceIdHelper#retrieve()] " + appInstanceId);
  }

  public final void create() {
    appInstanceId = UUID.randomUUID().toString();
    storage.putString("AppInstanceId", appInstanceId);
    D360Logger.info("[AppInstanceIdHelper#create()] " + appInstanceId);
  }
}
