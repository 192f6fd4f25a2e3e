/*
 * A single click listener class serving four screens. The constructor stores a ThemeChangeListener
 * and a type code. onClick casts that listener to the concrete class the code names and calls its
 * static handler with the clicked view. Codes 0, 1 and 2 select the audio player, group editing
 * and selected-members handlers, and every other code selects the background-preview popup.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.audio_player.view.AudioPlayerView;
import com.prilavel.gui.creation.selected.view.SelectedMembersFragment;
import com.prilavel.gui.editing.view.EditingFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.popups.SettingsBackgroundPopup;

public final class ClickDispatcher implements View.OnClickListener
{
    public final int type;
    public final ThemeChangeListener listener;

    public ClickDispatcher( ThemeChangeListener listener, int type )
    {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick( View view )
    {
        int type = this.type;
        ThemeChangeListener listener = this.listener;
        // A listener whose class does not match its code throws ClassCastException only when a
        // click arrives, not at construction.
        switch( type )
        {
            case 0:
                AudioPlayerView.handlePlayClick( (AudioPlayerView) listener, view );
                return;
            case 1:
                EditingFragment.onGroupAddContactsClicked( (EditingFragment) listener, view );
                return;
            case 2:
                SelectedMembersFragment.onResetSearchClicked( (SelectedMembersFragment) listener, view );
                return;
            default:
                SettingsBackgroundPopup.onPreviewClick( (SettingsBackgroundPopup) listener, view );
                return;
        }
    }
}
