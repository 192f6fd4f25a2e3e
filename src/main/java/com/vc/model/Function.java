/*
 * Generic pair of no-argument operations, apply1 and apply2, each producing a T.
 */
package com.vc.model;

public interface Function<T> {
    T apply1();

    T apply2();
}
