/*
 * Click listener that forwards each click, with its view, to a static handler on the fragment
 * given at construction. Kind 0 treats the fragment as a ChatItemDetailsFragment, and any other
 * kind treats it as an EditProfileFragment. The fragment must match the kind, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.n;

import com.prilavel.gui.fragments.chat.ChatItemDetailsFragment;
import com.prilavel.gui.fragments.edit.profile.view.EditProfileFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final n fragment;

    public FragmentClickListener(n fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        n fragment = this.fragment;
        switch (kind) {
            case 0:
                ChatItemDetailsFragment.forwardClickLambda((ChatItemDetailsFragment) fragment, view);
                return;
            default:
                EditProfileFragment.onAvatarClick((EditProfileFragment) fragment, view);
                return;
        }
    }
}
