/*
 * Immutable record of one rate-us event: a type, a name and a time in milliseconds since the
 * epoch. The public constructor stamps the current time. EventDao stores the three fields as
 * columns, and EventLimitCheckTask later counts rows by name and measures the newest DIALOG_SHOWN
 * time against now.
 */
package com.cydelix.android.rateus.library;

public final class RateEvent {
   private final EventType type;
   private final String name;
   private final long timestamp;

   public RateEvent(EventType type, String name) {
       this(type, name, System.currentTimeMillis());
   }

   private RateEvent(EventType type, String name, long timestamp) {
       this.type = type;
       this.name = name;
       this.timestamp = timestamp;
   }

   public final EventType getType() {
       return this.type;
   }

   public final String getName() {
       return this.name;
   }

   public final long getTimestamp() {
       return this.timestamp;
   }

   public final String toString() {
       return "CydelixRateEvent{type=" + this.type + ", name='" + this.name + '\'' + ", timestamp=" + this.timestamp + '}';
   }
}
