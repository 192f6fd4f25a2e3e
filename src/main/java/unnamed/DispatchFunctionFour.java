/*
 * Action1 that captures three values and forwards them, with the call argument, to one of two
 * static methods chosen by kind. Kind 0 goes to the text auto-resize routine; every other kind
 * goes to the folder direction handler of the chat toolbar popup.
 */
package unnamed;

import android.widget.PopupWindow;

import com.prilavel.gui.popups.SelectChatPageToolbarPopup;
import com.prilavel.gui.popups.folder.Direction;
import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.prilavel.tv.utils.AutoResizeTextKt;
import com.prilavel.tv.utils.FontSizeRange;

public final class DispatchFunctionFour implements Action1 {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Only 0 is told apart; the three captured values must match the types cast in the branch it
     * selects.
     */
    public final int kind;

    public DispatchFunctionFour(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // Hands on the font size range, the two state holders and the measured text
                // layout, and returns the callee's result.
                return AutoResizeTextKt.shrinkToFit((FontSizeRange) this.first, (StateHolder) this.second, (FloatStateHolder) this.third, (TextLayoutInfo) arg);
            default:
                return SelectChatPageToolbarPopup.onFolderDirectionChanged((FolderPopupItem) this.first, (SelectChatPageToolbarPopup) this.second, (PopupWindow) this.third, (Direction) arg);
        }
    }
}
