package com.vc.interfaces.observer;

import android.util.Pair;

public interface OnPairReceivedListener<F, S> {
	void onReceived(Pair<F, S> result);
}
