/*
 * Holds one lazily created instance: of builds it with the class's no-argument constructor on
 * first use and then returns the cached one, and clear drops it.
 */
package com.vc.utils;

import com.vc.utils.log.AppLogger;

public class Lazy<T> {

    private T lazyProperty;

    /**
     * On failure the error is logged and the field stays null, so of returns null and retries on
     * its next call.
     */
    private void newInstance(Class<T> propertyClazz) {
        try {
            lazyProperty = propertyClazz.newInstance();
        } catch (InstantiationException e) {
            AppLogger.printStackTraceI(e);
        } catch (IllegalAccessException e) {
            AppLogger.printStackTraceI(e);
        }
    }

    public void clear() {
        this.lazyProperty = null;
    }

    public T of(Class<T> propertyClazz) {
        if (lazyProperty == null) newInstance(propertyClazz);
        return lazyProperty;
    }

}
