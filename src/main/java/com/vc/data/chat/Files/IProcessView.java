/*
 * Callback for a file holder to report the total size, the progress and the transfer state.
 */
package com.vc.data.chat.Files;

import com.vc.data.enums.FileTransferState;

public interface IProcessView {
	int total = 0;
	int process = 0;

	void onTotalSizeChange(int size);
	void onProcessChanged(int progress);
	void onProcessStateChange(FileTransferState state);
}
