/*
 * On each click, passes the stored profile detail item, its view binding, the adapter and the
 * clicked view to the adapter's static onMyIdClick handler.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.profile.model.items.ProfileDetailInfoItem;
import com.prilavel.gui.profile.view.adapter.ProfileAdapter;
import com.prilavel.videochat.databinding.ProfileDetailInfoItemBinding;

public final class ProfileItemClickListener implements View.OnClickListener {
    public final ProfileDetailInfoItem item;
    public final ProfileDetailInfoItemBinding binding;
    public final ProfileAdapter adapter;

    /**
     * The constructor takes the adapter before the binding, while the handler gets the binding
     * first, so callers must follow the constructor order.
     */
    public ProfileItemClickListener(ProfileDetailInfoItem item, ProfileAdapter adapter, ProfileDetailInfoItemBinding binding) {
        this.item = item;
        this.binding = binding;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ProfileAdapter.onMyIdClick(this.item, this.binding, this.adapter, view);
    }
}
