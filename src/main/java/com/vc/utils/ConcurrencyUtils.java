/*
 * Gives every caller the same cached thread pool, which starts threads when tasks arrive and
 * reuses idle ones.
 */
package com.vc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for background work.
 */
public final class ConcurrencyUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ConcurrencyUtils() {
    }

    public static ExecutorService provideExecutor() {
        return EXECUTOR;
    }
}
