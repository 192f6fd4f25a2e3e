/*
 * Callback that a fragment implements to be told when it gains focus.
 */
package com.vc.interfaces;

public interface OnFragmentFocused {
    void onFocused();
}
