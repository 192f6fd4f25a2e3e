/*
 * Routes a view click to one of three fragment handlers, picked by the variant set at
 * construction, and passes the stored fragment and the clicked view. Variant 0 is the invite-links
 * toolbar back click and 1 is the QR scanner close click. Any other value is the server dialog
 * apply click.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prilavel.gui.fragments.SelectServerDialog;
import com.prilavel.gui.fragments.invitelinks.view.InviteLinksFragment;
import com.prilavel.gui.scanner.view.QrScannerFragment;

public final class FragmentClickListener3 implements View.OnClickListener {
    public final int variant;
    /**
     * This must be the fragment type that the variant casts to, or onClick throws
     * ClassCastException.
     */
    public final Fragment fragment;

    public FragmentClickListener3(Fragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        Fragment fragment = this.fragment;
        switch (variant) {
            case 0:
                InviteLinksFragment.onToolbarBackClick((InviteLinksFragment) fragment, view);
                return;
            case 1:
                QrScannerFragment.onCloseClick((QrScannerFragment) fragment, view);
                return;
            default:
                SelectServerDialog.onApplyClick((SelectServerDialog) fragment, view);
                return;
        }
    }
}
