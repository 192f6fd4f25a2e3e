/*
 * Passes each checked-state change of a compound button, with its new state, straight to
 * AboutConferenceDialog.onAutoEntryChanged.
 */
package unnamed;

import android.widget.CompoundButton;

import com.prilavel.gui.dialogs.AboutConferenceDialog;

public final class ConferenceCheckListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        AboutConferenceDialog.onAutoEntryChanged(compoundButton, checked);
    }
}
