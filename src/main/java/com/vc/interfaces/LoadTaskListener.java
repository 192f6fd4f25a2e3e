/*
 * Listener notified when the item-loading task value changes.
 */
package com.vc.interfaces;

import com.vc.data.enums.LoadItemTask;

public interface LoadTaskListener {

    void onTaskChanged(LoadItemTask task);
}
