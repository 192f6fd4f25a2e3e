/*
 * Two-argument callback whose kind picks the target: kind 0 casts source to ChatAttachmentFragment
 * and passes a String and an Integer to handleResult; any other kind renders content through
 * ComponentsUtilsKt with source as an Action0.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.utils.ComponentsUtilsKt;
import com.vc.gui.fragments.ChatAttachmentFragment;

public final class ChatAttachmentDispatcher implements Function2 {
    public final int kind;
    public final Object source;

    public ChatAttachmentDispatcher(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Object target = this.source;
        // A kind that does not match the real type of source ends in a ClassCastException from the
        // casts below.
        switch (kind) {
            case 0:
                return ChatAttachmentFragment.handleResult((ChatAttachmentFragment) target, (String) first, (Integer) second);
            default:
                return ComponentsUtilsKt.renderContent((Action0) target, (Composer) first, (Integer) second);
        }
    }
}
