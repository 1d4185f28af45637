/*
 * Runs AsyncTasks on private thread pools instead of the platform's default executor.
 * createExecutor builds each pool with the same sizes and queue limit, and only its thread factory
 * differs, so pools differ in thread priority and thread names. execute and executeHighPriority
 * both pass their task through executeOn to the chosen pool. All pools and factories are static,
 * so every caller in the process shares them.
 */
package com.cydelix.mobile.android.en.util;

import android.os.AsyncTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncTaskExecutor {
  private static final int cpuCount = Runtime.getRuntime().availableProcessors();
  /**
   * Core size is half the processor count, rounded down, and the maximum is the full count: with 4
   * processors, 2 core threads and at most 4 in all.
   */
  private static final int corePoolSize = cpuCount >> 1;
  private static final int maxPoolSize = cpuCount;
  private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
  private static final ThreadFactory defaultThreadFactory = new DefaultThreadFactory();
  private static final ThreadFactory lowPriorityThreadFactory = new LowPriorityThreadFactory();
  private static final ThreadFactory highPriorityThreadFactory = new HighPriorityThreadFactory();
  private static final ThreadPoolExecutor highPriorityExecutor = createExecutor(highPriorityThreadFactory);
  private static final ThreadPoolExecutor lowPriorityExecutor = createExecutor(lowPriorityThreadFactory);
  private static final ThreadPoolExecutor defaultExecutor = createExecutor(defaultThreadFactory);

  @SafeVarargs
  public static <T> void execute(final AsyncTask<T, ?, ?> asyncTask, final T... params) {
    executeOn(asyncTask, defaultExecutor, params);
  }

  @SafeVarargs
  public static <T> void executeHighPriority(final AsyncTask<T, ?, ?> asyncTask, final T... params) {
    executeOn(asyncTask, highPriorityExecutor, params);
  }

  @SafeVarargs
  private static <T> void executeOn(final AsyncTask<T, ?, ?> asyncTask,
                                    final ThreadPoolExecutor executor,
                                    final T... params) {
    // A task that is running is skipped without error; any other status goes to executeOnExecutor,
    // which throws IllegalStateException for a task that has already finished.
    if (asyncTask.getStatus() != AsyncTask.Status.RUNNING) {
        asyncTask.executeOnExecutor(executor, params);
    }
  }

  /**
   * Each executor gets its own queue, so a queued task runs on a thread of the pool it was
   * submitted to. Threads above core size start only once 1024 tasks are waiting.
   */
  private static ThreadPoolExecutor createExecutor(final ThreadFactory threadFactory) {
    // A one-second keep-alive ends idle threads above the core size; once the queue is full and
    // all threads are busy, the pool's default policy rejects the task with
    // RejectedExecutionException.
    return new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, keepAliveUnit,
        new LinkedBlockingQueue<Runnable>(1024), threadFactory);
  }
}
