package oms.com.base.server.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors for fire-and-forget work.
 */
public class ThreadPoolExecutorUtils {

    /** Grows as needed; idle threads end after 60 s. */
    private static final ExecutorService CACHE = Executors.newCachedThreadPool();

    /** Fixed size; extra tasks wait in its queue. */
    private static final ExecutorService COMMON =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors() * 2));

    public static ExecutorService getCacheExecutorService() {
        return CACHE;
    }

    public static ExecutorService getCommonExecutorService() {
        return COMMON;
    }
}
