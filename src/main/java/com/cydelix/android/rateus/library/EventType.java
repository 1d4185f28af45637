package com.cydelix.android.rateus.library;

/**
 * Kind of a stored rate event; stored by its name in the event_type column.
 */
public enum EventType {
   APP_STATE,
   USER_EVENT,
   DIALOG_EVENT
}
