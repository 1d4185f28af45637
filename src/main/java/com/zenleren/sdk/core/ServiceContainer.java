/*
 * Keeps a lazy registry of named services: register() stores a factory, and the first get() for a
 * name runs it, caches the result and removes the factory. Later calls then return the cached
 * object, while unknown names are logged and yield null.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;

public final class ServiceContainer
{
    private HashMap<String, ServiceFactory> services = new HashMap<>();
    private HashMap<String, Object> instances = new HashMap<>();

    public final void register(String name, ServiceFactory factory)
    {
        // The first registration wins only while a factory is pending; a name whose service was
        // already created can be registered again.
        if (!services.containsKey(name))
        {
            services.put(name, factory);
            D360Logger.info("[Container] Registering service: " + name);
        }
    }

    // Services are created on first lookup and cached afterwards.
    public final Object get(String name)
    {
        Object obj = null;
        boolean isFound = false;
        // A pending factory is checked before the cache, so a re-registered name gets a new
        // instance that overwrites the cached one.
        if (services.containsKey(name))
        {
            obj = services.get(name).create();
            instances.put(name, obj);
            services.remove(name);
            isFound = true;
        }
        if (!isFound && instances.containsKey(name))
        {
            obj = instances.get(name);
            isFound = true;
        }
        if (!isFound) {
            D360Logger.error("[Container#get()] Service " + name + " not found");
        }
        return obj;
    }
}
