package com.zenleren.sdk.core;

// Holds the single SdkCore instance.
final class SdkCoreHolder
{
    /**
     * The JVM initialises this class on first access, which makes the instance lazy and
     * thread-safe.
     */
    public static final SdkCore instance = new SdkCore((byte)0);
}
