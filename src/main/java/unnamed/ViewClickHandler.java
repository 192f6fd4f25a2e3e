/*
 * A click listener that passes every click, with the clicked view, to EmptyView's new-chat
 * handler.
 */
package unnamed;

import android.view.View;

import com.prilavel.tv.gui.widget.EmptyView;

public final class ViewClickHandler implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		EmptyView.onNewChatClick(view);
	}
}
