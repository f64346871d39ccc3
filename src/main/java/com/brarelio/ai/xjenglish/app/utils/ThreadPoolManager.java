/*
 * Hands out lazily created, process-wide ManagedThreadPool instances: one shared two-thread pool,
 * plus single-thread pools keyed by name, so tasks under one name run one at a time in submit
 * order. Each getter creates its pool under its own lock. The pool then builds its
 * ThreadPoolExecutor only on the first execute and rebuilds it if it was shut down.
 */
package com.brarelio.ai.xjenglish.app.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>  线程池管理类
 */
public class ThreadPoolManager {
    /**
     * singleton
     */
    private static ManagedThreadPool commonPool;
    private static ManagedThreadPool spareGroupPool;
    private static Object commonLock = new Object();

    private static ManagedThreadPool spareSinglePool;
    private static Object defaultLock = new Object();

    /**
     * 获得一个多线程的线程池
     */
    public static ManagedThreadPool getCommonPool() {
        // The lock keeps two first callers from each creating a pool.
        synchronized (commonLock) {
            if (commonPool == null) {
                // core & max = 2
                commonPool = new ManagedThreadPool(2, 2, 5L);
            }
            return commonPool;
        }
    }

    /**
     * 名字和单线程池的map，保证同一个名字返回一个唯一线程池
     */
    private static Map<String, ManagedThreadPool> poolsByName = new HashMap<>();
    private static Object namedLock = new Object();

    /**
     * 获得根据名字创建的单线程队列顺序池
     *
     * @param poolName 线程池名字
     */
    public static ManagedThreadPool getNamedPool(String poolName) {
        // The HashMap is not thread-safe, so every read and insert happens under this lock. A null
        // name is a valid key and gets its own pool.
        synchronized (namedLock) {
            ManagedThreadPool pool = poolsByName.get(poolName);
            if (pool == null) {
                // 创建一个独有名字的池，保证任务有先后顺序执行
                ManagedThreadPool managedThreadPool = new ManagedThreadPool(1, 1, 15L);
                poolsByName.put(poolName, managedThreadPool);
                return managedThreadPool;
            }
            return pool;
        }
    }

    public static ManagedThreadPool getDefaultSinglePool() {
        // A fixed name, so every caller shares the same single-thread pool.
        return getNamedPool("DEFAULT_SINGLE_POOL_NAME");
    }

    private static Object mapLock = new Object();

    /**
     * 自定义线程池类
     */
    public static class ManagedThreadPool {
        /**
         * Created on first execute and replaced there after a shutdown; guarded by execute's
         * synchronization.
         */
        private ThreadPoolExecutor executor;
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveTime;

        private ManagedThreadPool(int corePoolSize, int maxPool, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPool;
            this.keepAliveTime = keepAliveTime;
        }

        public synchronized void execute(Runnable r) {
            // A null task is silently dropped instead of reaching the executor.
            if (r == null) {
                return;
            }
            if (executor == null || executor.isShutdown()) {
                // Keep-alive is in milliseconds and applies only to threads beyond the core count.
                // Every pool here has core equal to max, so it has no effect. With the unbounded
                // queue, extra tasks wait rather than start new threads.
                executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveTime, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            this.executor.execute(r);
        }

    }
}
