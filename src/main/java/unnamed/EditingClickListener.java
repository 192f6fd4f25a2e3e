/*
 * Click listener that forwards each click to the static EditingFragment.onCancelClicked together
 * with the fragment and binding captured at construction.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.editing.view.EditingFragment;
import com.prilavel.videochat.databinding.FragmentCreateChatBinding;

public final class EditingClickListener implements View.OnClickListener {
    public final FragmentCreateChatBinding binding;
    public final EditingFragment fragment;

    public EditingClickListener(final FragmentCreateChatBinding binding, final EditingFragment fragment) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view goes last, after the fragment and the binding.
        EditingFragment.onCancelClicked(this.fragment, this.binding, view);
    }
}
