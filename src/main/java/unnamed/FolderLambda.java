/*
 * One Action1 class stands in for three callbacks. kind selects the behavior, and first and second
 * hold the captured values, which are cast to whatever types that case expects.
 */
package unnamed;

import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.prilavel.push_notification.PushDataHandler;
import com.prilavel.push_notification.token.IServiceHelper;
import com.prilavel.push_notification.token.TokenType;
import com.vc.jnilib.chat.JniFolderDescription;

import java.util.Collection;

public final class FolderLambda implements Action1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public FolderLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                return FolderPopupItem.onFolderSelectedForChats((Collection) first, (FolderPopupItem) second, (JniFolderDescription) obj);
            case 1:
                return PushDataHandler.registerServiceToken((TokenType) first, (String) second, (IServiceHelper) obj);
            // Any kind other than 0 or 1 treats both captured values as actions and runs first and
            // then second with the same argument, returning Unit.
            default:
                Action1 action1 = (Action1) first;
                Action1 action12 = (Action1) second;
                action1.invoke(obj);
                action12.invoke(obj);
                return Unit.INSTANCE;
        }
    }
}
