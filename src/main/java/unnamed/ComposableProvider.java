/*
 * Supplies one of four preset values, chosen by the index given at construction.
 */
package unnamed;

import com.prilavel.gui.pincode.view.screens.init.ComposableSingletons$InitScreenPortraitKt;
import com.prilavel.gui.popups.SelectChatPageToolbarPopup;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;
import com.prilavel.tv.gui.fragments.home.view.ComposableSingletons$TvCameraPageKt;

public final class ComposableProvider implements Action0 {
  public final int index;

  public ComposableProvider(int index) {
    this.index = index;
  }

  @Override
  public final Object invoke() {
    // Indexes 0 to 3 each return a value from a different screen's singleton holder. Any other
    // index, including a negative one, falls to the default and returns Boolean.TRUE.
    switch(this.index) {
      case 0:
        return ComposableSingletons$InitScreenPortraitKt.emptyLambdaPt3();
      case 1:
        return ComposableSingletons$TvCameraPageKt.noopClick();
      case 2:
        return ProfileBottomSheetKt.noOpDarkPreviewAction9();
      case 3:
        return SelectChatPageToolbarPopup.fetchFolderDescriptions();
      default:
        {
          int value = ConstantsHolder.value;
          return Boolean.TRUE;
        }
    }
  }
}
