/*
 * Downloads the text at one URL on a background thread, then hands the URL and the text, as a
 * pair, to a listener on the UI thread.
 */
package com.vc.tasks;

import android.os.AsyncTask;
import android.util.Pair;

import com.vc.interfaces.observer.OnTextPairReceivedListener;
import com.vc.utils.network.HttpUtils;

public class DownloadTextTask extends AsyncTask<String, Integer, Pair<String, String>> {
	private OnTextPairReceivedListener listener;

	public DownloadTextTask(OnTextPairReceivedListener listener) {
		this.listener = listener;
	}

	@Override
	protected Pair<String, String> doInBackground(String... params) {
		Pair<String, String> result = null;
		// Any count of arguments other than exactly one, or any exception during the request,
		// leaves the result null, and the listener then receives null.
		if (params.length == 1) {
			try {
				final String url = params[0];
				final String contentText = HttpUtils.executeStringHttpRequest(params[0]);
				result = new Pair<String, String>(url, contentText);
			} catch (Exception e) {
				// do nothing
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Pair<String, String> result) {
		if (listener != null) {
			listener.onReceived(result);
		}
	}

}
