/*
 * Contract for the lazy builders the service container runs once for each registered name.
 */
package com.zenleren.sdk.core;

public abstract interface ServiceFactory
{
    public abstract Object create();
}
