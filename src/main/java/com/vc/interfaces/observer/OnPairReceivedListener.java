package com.vc.interfaces.observer;

import android.util.Pair;

/**
 * Gets a pair of values.
 */
public interface OnPairReceivedListener<F, S> {

    void onReceived(Pair<F, S> result);
}
