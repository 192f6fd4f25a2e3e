/*
 * Callback for a pair of strings; DownloadTextTask passes the URL first and the downloaded text
 * second, or passes null.
 */
package com.vc.interfaces.observer;

import android.util.Pair;

public interface OnTextPairReceivedListener {
	void onReceived(Pair<String, String> urlTextPair);
}
