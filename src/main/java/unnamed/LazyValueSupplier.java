/*
 * Deferred action whose invoke result depends on kind and is applied to the stored observer. Kind
 * 0 calls ValueProvider.provide, 1 returns a Boolean from a masked test of a ConfigHolder's packed
 * value, 2 returns CallPageFragment.viewModelOwner, 3 returns
 * ChatToolbarPopup.dismissFolderPopup's result, and 4 returns the observer itself. Any other kind
 * calls TvAboutConferenceDialogComposeKt.onIconClick.
 */
package unnamed;

import android.widget.PopupWindow;

import com.prilavel.gui.main.calls.view.CallPageFragment;
import com.prilavel.gui.popups.ChatToolbarPopup;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.AboutConferenceItemUi;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.TvAboutConferenceDialogComposeKt;

public final class LazyValueSupplier implements Action0
{
    @Override
    public final Object invoke() {

        switch (kind) {

            case 0: {
                return ValueProvider.provide((ValueProvider)observer);
            }
            // The mask clears the top bit of each 32-bit half before the comparison, so those two
            // bits never affect the result; the boolean is autoboxed on return.
            case 1: {
                // true unless the packed pair equals the NaN/NaN sentinel
                return (((ConfigHolder)observer).packedValue() & 0x7FFFFFFF7FFFFFFFL) != 9205357640488583168L;
            }
            case 2: {
                return CallPageFragment.viewModelOwner((CallPageFragment)observer);
            }
            case 3: {
                return ChatToolbarPopup.dismissFolderPopup((PopupWindow)observer);
            }
            case 4: {
                return observer;
            }
            default:
                return TvAboutConferenceDialogComposeKt.onIconClick((AboutConferenceItemUi)observer);
        }
    }

    /**
     * Both fields are final and set only here; the observer must be of the type its kind expects,
     * or invoke throws ClassCastException.
     */
    public LazyValueSupplier(final Object observer, final int kind) {
        this.kind = kind;
        this.observer = observer;
    }

    public final Object observer;

    public final int kind;
}
