/*
 * Sends a click to one of two fragment handlers, chosen by a type code set at construction.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.n;

import com.prilavel.gui.creation.conference.view.CreateConferenceFragment;
import com.prilavel.gui.fragments.chat.view.ChatFragment;

public final class FragmentClickRouter implements View.OnClickListener {
    public final n fragment;
    public final int type;

    public FragmentClickRouter(n fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 casts the fragment to ChatFragment. Every other type casts it to
        // CreateConferenceFragment, so a fragment of the wrong class fails at the cast with a
        // ClassCastException.
        switch (this.type) {
            case 0:
                ChatFragment.onMoreButtonClick((ChatFragment) this.fragment, view);
                return;
            default:
                CreateConferenceFragment.onBackButtonClick((CreateConferenceFragment) this.fragment, view);
                return;
        }
    }
}
