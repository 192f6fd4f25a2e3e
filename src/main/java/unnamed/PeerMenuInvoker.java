/*
 * A two-argument function that builds peer menu content for one chat id: type 0 chooses the join
 * sheet and any other type the TV peer menu.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.GroupChatJoinBottomSheetKt;
import com.prilavel.tv.gui.fragments.TvConferencePeerMenuUIKt;

public final class PeerMenuInvoker implements TwoArgFunction {
  public final int type;
  public final int chatId;

  public PeerMenuInvoker(int chatId, int type) {
    this.type = type;
    this.chatId = chatId;
  }

  @Override
  public final Object invoke(Object param1Object1, Object param1Object2) {
    int i = this.type;
    ComposeContext context = (ComposeContext)param1Object1;
    // A null or non-Integer second argument throws before either builder runs.
    int j = ((Integer)param1Object2).intValue();
    int id = this.chatId;
    switch (i) {
        case 0:
          return GroupChatJoinBottomSheetKt.joinSheetContent(id, context, j);
    }
    return TvConferencePeerMenuUIKt.peerMenuContent(id, context, j);
  }
}
