/*
 * View that shows a count of selected items and takes one click listener for sending them.
 */
package com.vc.interfaces;

import android.view.View;

public interface SendSelectedView {
    void showCount(int count);

    void setClickListener(View.OnClickListener rcl);
}
