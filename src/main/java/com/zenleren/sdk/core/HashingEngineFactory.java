/*
 * Builds a hash registry and tries to register an HMAC-SHA512 provider keyed with the API key from
 * the SDK options.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.services.hash.HashException;
import com.zenleren.sdk.services.hash.HashRegistry;
import com.zenleren.sdk.services.hash.hmac.HmacSha512;
import com.zenleren.sdk.util.D360Logger;

final class HashingEngineFactory implements ServiceFactory
{
    final SdkCore core;

    HashingEngineFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        HashRegistry hashRegistry = new HashRegistry();
        // apiKey stays null when no options are set, and HmacSha512 receives it as is.
        String apiKey = null;
        if (core.getOptions() != null) {
            apiKey = core.getOptions().getApiKey();
        }
        try
        {
            hashRegistry.register(new HmacSha512(apiKey));
        }
        catch (HashException e)
        {
            // On HashException the registry is still returned, just without this provider, so
            // callers get an empty registry rather than an exception.
            D360Logger.error("[SdkCore#initServices()] Can't use the HmacSha512 hashing provider. Message: " + e.getMessage());
        }
        return hashRegistry;
    }
}
