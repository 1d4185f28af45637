package com.cydelix.mobile.android.en.model;

/**
 * Kind of media of a trainer item
 */
enum  MediaType {
    /**
     * Selects which media DeleteMediaTask handles for each trainer item.
     */
    SOUND, IMAGE
}
