/*
 * Holds one action-finished listener that can be bound, unbound and notified.
 */
package com.vc.interfaces.observer;

public interface OnActionFinishedListenerHolder {
    void bindOnActionFinishedListener(OnActionFinished onActionFinished);

    void unbindOnActionFinishedListener();

    void notifyActionFinishedListener();
}
