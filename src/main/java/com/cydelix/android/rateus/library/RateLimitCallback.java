package com.cydelix.android.rateus.library;

/**
 * Receives the result of CydelixRate.checkPromptLimit when every limit passes.
 */
public interface RateLimitCallback {
   void onEventCountMatched(String eventName);
}
