/*
 * No-argument function: kind 0 returns
 * ComposableSingletons$CreateInviteLinkDialogKt.returnUnitD(), and any nonzero kind, negative too,
 * returns TvVideoAudioAdapter.createPermissionEvents().
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$CreateInviteLinkDialogKt;
import com.prilavel.tv.video_audio_controllers.TvVideoAudioAdapter;

public final class ComposableSupplier3 implements Action0 {
   public final int kind;

   public ComposableSupplier3(int kind) {
      super();
      this.kind = kind;
   }

   @Override
   public Object invoke() {
      Object result;
      if (this.kind != 0) {
         result = TvVideoAudioAdapter.createPermissionEvents();
      } else {
         result = ComposableSingletons$CreateInviteLinkDialogKt.returnUnitD();
      }

      return result;
   }
}
