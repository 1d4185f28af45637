/*
 * Callback that AppInitTask runs once initialization has completed.
 */
package com.cydelix.mobile.android.screens;

public interface InitCallback
{

    public abstract void onReady();
}
