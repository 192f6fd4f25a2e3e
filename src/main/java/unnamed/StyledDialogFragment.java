/*
 * Dialog fragment whose dialogs are ThemedDialog instances built from the fragment's context and
 * theme.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public class StyledDialogFragment extends androidx.fragment.app.m {
   public StyledDialogFragment() {
   }

   public StyledDialogFragment(int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      return new ThemedDialog(this.getContext(), this.getTheme());
   }

   @Override
   public void setupDialog(Dialog dialog, int style) {
      if (dialog instanceof ThemedDialog) {
         ThemedDialog themedDialog = (ThemedDialog)dialog;
         // Styles 1 and 2 only request window feature 1; style 3 first adds window flags 24; any
         // other style leaves the dialog unchanged. A dialog that is not a ThemedDialog goes to
         // the superclass.
         if (style != 1 && style != 2) {
            if (style != 3) {
               return;
            }

            dialog.getWindow().addFlags(24);
         }

         themedDialog.supportRequestWindowFeature(1);
      } else {
         super.setupDialog(dialog, style);
      }
   }
}
