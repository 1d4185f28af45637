/*
 * Creates the tracking network controller holding one network, 360 Tracking, configured from the
 * SDK options.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.tracking.TrackingConfig;
import com.zenleren.sdk.tracking.TrackingNetworkController;
import com.zenleren.sdk.tracking.d360.D360Tracking;

final class TrackingNetworkFactory implements ServiceFactory
{
    final SdkCore core;

    TrackingNetworkFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        TrackingNetworkController networkController = new TrackingNetworkController();
        // One TrackingConfig instance goes to both the network and addNetwork(); the options field
        // is passed as is and can be null if none were set.
        TrackingConfig trackingConfig = new TrackingConfig(core.options);
        networkController.addNetwork(new D360Tracking(trackingConfig), trackingConfig);
        return networkController;
    }
}
