/*
 * Lazily creates and hands out executors shared across the process: a single worker thread, a
 * single-thread scheduler, a fixed pool, a bounded pool and a cached pool. Each getter is static
 * synchronized, so concurrent first calls create only one instance, and later calls return that
 * same executor. execute2 sends a task to the single-thread, bounded or cached pool according to
 * its two flags.
 */
package com.calneto.linglingbang.app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    // 这个仅仅保留一个线程
    private static ExecutorService singleThreadExecutor = null;

    // 单线程的定时执行器
    private static ScheduledExecutorService scheduledExecutor = null;

    // 固定多个线程的线程池 只在内部使用
    private static ExecutorService fixedThreadExecutor = null;

    // 有上界的执行器池 直接使用
    private static ExecutorService boundedExecutor = null;

    // 无上界的执行器池
    private static ExecutorService cachedExecutor = null;

    // 处理器核心数，至少为 8
    private static int poolSize = Math.max(Runtime.getRuntime().availableProcessors(), 8);

    private static synchronized ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return singleThreadExecutor;
    }

    public static synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduledExecutor;
    }

    private static synchronized ExecutorService getFixedThreadExecutor() {
        if (fixedThreadExecutor == null) {
            fixedThreadExecutor = Executors.newFixedThreadPool(poolSize);
        }
        return fixedThreadExecutor;
    }

    public static synchronized ExecutorService getBoundedExecutor() {
        if (boundedExecutor == null) {
            // Threads above the core count are kept alive for 60 seconds when idle.
            boundedExecutor = new ThreadPoolExecutor(poolSize,
                    poolSize * 2, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    // 直接抛弃老的任务 继续执行新的任务 这样可以保证最新的任务可靠性 缺点是老任务如果很重要就麻烦了QAQ
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return boundedExecutor;
    }

    public static synchronized ExecutorService getCachedExecutor() {
        if (cachedExecutor == null) {
            cachedExecutor = Executors.newCachedThreadPool();
        }
        return cachedExecutor;
    }

    /**
     * singleThread takes precedence, so isBounded is ignored when it is true, and such tasks run
     * one at a time in submission order on the shared worker.
     */
    public static void execute2(Runnable task, boolean singleThread,
                                boolean isBounded) {
        if (singleThread) {
            // 只有一个线程就够做了
            getSingleThreadExecutor().execute(task);
        } else {
            if (isBounded) {
                // 使用有上界的线程池
                getBoundedExecutor().execute(task);
            } else {
                getCachedExecutor().execute(task);
            }
        }
    }
}
