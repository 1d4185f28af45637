/*
 * Wraps the SDK Options object handed to a tracking network as its configuration.
 */
package com.zenleren.sdk.tracking;

import com.zenleren.sdk.Options;

/**
 * A tracking network config.
 */
public final class TrackingConfig {

    private Options sdk;

    public TrackingConfig(Options sdk) {
        this.sdk = sdk;
    }

    public final Options getSdk() {
        return sdk;
    }
}
