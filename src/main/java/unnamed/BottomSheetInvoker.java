/*
 * Two-argument function that switches on kind and passes flags and its two arguments, cast to
 * Composer and Integer, to one of three preview functions. Each call returns that function's
 * result.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.InviteLinkBottomSheetKt;
import com.prilavel.gui.profile.view.fragment.QrCodeShareBottomSheetKt;
import com.prilavel.tv.gui.model.participants_menu.TvToneDialogUIKt;

public final class BottomSheetInvoker implements Function2 {
   public final int flags;
   public final int kind;

   public BottomSheetInvoker(int flags, int kind) {
      super();
      this.kind = kind;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object obj1, Object obj2) {
      Object result;
      // Kind 0 calls the invite-link preview and kind 1 the QR-code share preview. Every other
      // value, negative ones included, falls to the TV tone dialog preview.
      switch (this.kind) {
         case 0:
            result = InviteLinkBottomSheetKt.invokePreviewLightLambda(this.flags, (Composer)obj1, (Integer)obj2);
            break;
         case 1:
            result = QrCodeShareBottomSheetKt.recomposePreviewDark(this.flags, (Composer)obj1, (Integer)obj2);
            break;
         default:
            result = TvToneDialogUIKt.previewTvToneDialog(this.flags, (Composer)obj1, (Integer)obj2);
      }

      return result;
   }
}
