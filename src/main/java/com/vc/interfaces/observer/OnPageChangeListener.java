/*
 * A single callback that reports the new page position as an int.
 */
package com.vc.interfaces.observer;

public interface OnPageChangeListener {

    void onPageChange(int position);
}
