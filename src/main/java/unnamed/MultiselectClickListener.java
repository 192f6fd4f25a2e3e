/*
 * Click listener that forwards every clicked view to the multiselect toolbar's static clear-click
 * handler.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.toolbars.MultiselectToolbar;

public final class MultiselectClickListener implements View.OnClickListener{
    @Override
    public final void onClick(View view) {
        MultiselectToolbar.onChatsMultiselectClearClick(view);
    }
}
