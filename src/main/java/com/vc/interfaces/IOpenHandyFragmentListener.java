/*
 * Callback that a host implements so that others can ask it to open the handy fragment.
 */
package com.vc.interfaces;

public interface IOpenHandyFragmentListener {
    void openHandyFragment();
}
