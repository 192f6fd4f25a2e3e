/*
 * Returns a FragmentActivity on demand from whatever object holds one.
 */
package com.vc.interfaces;

import androidx.fragment.app.FragmentActivity;

public interface GetActivityDelegate {
    FragmentActivity get();
}
