/*
 * Creates threads at minimum priority, named with a number counted from 1; the atomic counter
 * keeps numbers unique when threads are created at the same time.
 */
package com.cydelix.mobile.android.en.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class LowPriorityThreadFactory implements ThreadFactory {
  private final AtomicInteger threadNumber = new AtomicInteger(1);

  @Override
  public final Thread newThread(final Runnable runnable) {
    final Thread result = new Thread(runnable, "LowPriorityTask #" + threadNumber.getAndIncrement());

    result.setPriority(Thread.MIN_PRIORITY);

    return result;
  }
}
