package unnamed;

import android.view.View;

import com.prilavel.tv.gui.adapters.TvConferencePeerAdapter;

/**
 * Focus listener for a peer item view that forwards each focus change, along with the adapter and
 * view holder captured at construction, to the adapter's static handler.
 */
public final class PeerFocusListener implements View.OnFocusChangeListener {
    public final /* synthetic */ TvConferencePeerAdapter adapter;
    public final /* synthetic */ TvConferencePeerAdapter.ViewHolder viewHolder;

    /**
     * The holder comes first in the parameters, the adapter second.
     */
    public /* synthetic */ PeerFocusListener(TvConferencePeerAdapter.ViewHolder holder, TvConferencePeerAdapter adapter) {
        this.adapter = adapter;
        this.viewHolder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TvConferencePeerAdapter.onContactFocusChanged(this.adapter, this.viewHolder, view, hasFocus);
    }
}
