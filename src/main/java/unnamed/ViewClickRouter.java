/*
 * Routes a view click to one of three static handlers picked by the type code given at
 * construction. It casts the stored ThemeChangeListener to that handler's class. Code 0 goes to
 * the chat toolbar, code 1 to a voice-message retry, and any other code to a dialer key.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.chat.list_views.ChatViewHolderVoice;
import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.dialer.DialerKeyboard;

public final class ViewClickRouter implements View.OnClickListener
{
    public final int type;
    public final ThemeChangeListener listener;

    public ViewClickRouter( ThemeChangeListener listener, int type )
    {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick( View view )
    {
        int type = this.type;
        ThemeChangeListener listener = this.listener;
        // The cast is checked only when a click arrives, so a mismatched listener and code fail
        // with ClassCastException then.
        switch( type )
        {
            case 0:
                ChatFragment.onToolbarPrimaryClick( (ChatFragment) listener, view );
                return;
            case 1:
                ChatViewHolderVoice.handleFileClickRetry( (ChatViewHolderVoice) listener, view );
                return;
            default:
                DialerKeyboard.handleButtonClick( (DialerKeyboard) listener, view );
                return;
        }
    }
}
