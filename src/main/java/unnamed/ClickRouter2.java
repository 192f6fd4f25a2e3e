/*
 * Click listener that sends each click, with its view, to a handler picked by kind. Kind 0 goes to
 * CallsListFragment.navigateToContacts, 1 to ChatViewHolderImage.onImageClick, 2 to
 * CreateEntityFragment.handleFolderMembersClick, and any other value to
 * FolderPopupItem.onAddToFolderClicked.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.chat.list_views.ChatViewHolderImage;
import com.prilavel.gui.creation.entity.view.CreateEntityFragment;
import com.prilavel.gui.main.calls.view.CallsListFragment;
import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.vc.gui.logic.ThemeChangeListener;

public final class ClickRouter2 implements View.OnClickListener
{
    public final int kind;
    /**
     * Declared as ThemeChangeListener, but onClick casts it to the class that the kind selects, so
     * it must be an instance of that class or the click throws ClassCastException.
     */
    public final ThemeChangeListener listener;

    public ClickRouter2(final ThemeChangeListener listener, final int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            // This branch also takes negative and out-of-range kinds, such as 3 or -1, so they all
            // reach the folder popup handler.
            default: {
                FolderPopupItem.onAddToFolderClicked((FolderPopupItem)this.listener, view);
                break;
            }
            case 2: {
                CreateEntityFragment.handleFolderMembersClick((CreateEntityFragment)this.listener, view);
                break;
            }
            case 0: {
                CallsListFragment.navigateToContacts((CallsListFragment)this.listener, view);
                break;
            }
            case 1: {
                ChatViewHolderImage.onImageClick((ChatViewHolderImage)this.listener, view);
                break;
            }
        }
    }
}
