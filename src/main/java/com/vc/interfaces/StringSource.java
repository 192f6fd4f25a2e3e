/*
 * Supplier-style contract that returns a string on each call to get.
 */
package com.vc.interfaces;

public interface StringSource {
    String get();
}
