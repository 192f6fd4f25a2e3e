package com.vc.interfaces;

/**
 * This interface is a stub to enable passing strings by reference, rather, than by value.
 * This may be useful when a passed string should be modified by a callee and the caller
 * should be able to observe this modification.
 */
public interface StringHolder {
    /**
     * Returns the current value, which a callee may have replaced through set.
     */
    String get();

    void set(String s);
}
