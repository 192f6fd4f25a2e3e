/*
 * Routes clicks to one of three handlers, chosen by an int kind fixed at construction. Each
 * handler is a static method on a fragment or view holder and receives the stored listener and the
 * clicked view.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.PlaceCallFragment;
import com.prilavel.gui.fragments.edit_theme.view.EditColorFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.listview.media_views.MediaViewHolder;

public final class DispatchClickListener implements View.OnClickListener {
    public final ThemeChangeListener listener;
    /**
     * Selects the handler; the listener must be of the type that handler casts to, or the click
     * throws ClassCastException.
     */
    public final int kind;

    public DispatchClickListener(ThemeChangeListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                EditColorFragment.onCancelColorClick((EditColorFragment) this.listener, v);
                break;
            case 1:
                MediaViewHolder.onItemClick((MediaViewHolder) this.listener, v);
                break;
            // Any kind other than 0 or 1 goes to the speaker-list dismiss handler.
            default:
                PlaceCallFragment.onSpeakerListDismissClick((PlaceCallFragment) this.listener, v);
                break;
        }
    }
}
