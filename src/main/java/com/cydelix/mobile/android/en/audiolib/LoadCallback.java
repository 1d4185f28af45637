/*
 * The controller calls it when the reference file has finished loading.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface LoadCallback {
    public void onLoadComplete();
}
