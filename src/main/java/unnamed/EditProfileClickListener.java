/*
 * Forwards a click to one of two static handlers chosen by actionId and hands over the view and
 * the stored listener cast to the handler's owner class.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.editing.view.EditingFragment;
import com.prilavel.gui.profile.view.adapter.ProfileAdapter;
import com.vc.gui.logic.ThemeChangeListener;

public final class EditProfileClickListener implements View.OnClickListener {
    public final int actionId;
    public final ThemeChangeListener targetListener;

    public EditProfileClickListener(ThemeChangeListener targetListener, int actionId) {
        this.actionId = actionId;
        this.targetListener = targetListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        ThemeChangeListener themeChangeListener = this.targetListener;
        switch (i) {
            case 0:
                EditingFragment.onFolderAddChatsClicked((EditingFragment) themeChangeListener, view);
                return;
            // Id 0 needs an EditingFragment target and every other id needs a ProfileAdapter; a
            // mismatch throws ClassCastException at click time.
            default:
                ProfileAdapter.dispatchActionButtonClick((ProfileAdapter) themeChangeListener, view);
                return;
        }
    }
}
