/*
 * Holds an invite-link array and two callbacks. When invoked with a list scope, it adds a links
 * section to that scope through InviteLinksKt.addLinksSection and returns that call's result.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.InviteLinksKt;
import com.vc.jnilib.chat.JniInviteLink;

public final class InviteLinksInvoker implements Action1 {
    public final JniInviteLink[] links;
    public final Function2 onLinkAction;
    public final Action1 onDone;

    public InviteLinksInvoker(Action1 action1, Function2 function2, JniInviteLink[] jniInviteLinkArr) {
        this.links = jniInviteLinkArr;
        this.onLinkAction = function2;
        this.onDone = action1;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        // The constructor takes onDone first, but addLinksSection receives links, then the link
        // action, then onDone, then the scope.
        Action1 action1 = this.onDone;
        LinkListScope scope = (LinkListScope) obj;
        return InviteLinksKt.addLinksSection(this.links, this.onLinkAction, action1, scope);
    }
}
