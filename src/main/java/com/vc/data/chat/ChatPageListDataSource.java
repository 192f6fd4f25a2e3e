/*
 * Adapts a chat page list to the simple row data source interface, passing the row count and row
 * lookups straight through to the wrapped list.
 */
package com.vc.data.chat;

import com.vc.interfaces.SimpleRowDataSource;

public final class ChatPageListDataSource implements
		SimpleRowDataSource<ChatPage> {

	private final ChatPageList mRows;

	public ChatPageListDataSource(ChatPageList chatPageList) {
		// A null list is rejected at construction.
		if (chatPageList == null)
			throw new IllegalArgumentException();
		mRows = chatPageList;
	}

	@Override
	public int getRowCount() {
		return mRows.size();
	}

	@Override
	public ChatPage getRow(int position) {
		return mRows.get(position);
	}

	@Override
	public String toString() {
		return "ChatPageListDataSource [rows=" + mRows + "]";
	}

}
