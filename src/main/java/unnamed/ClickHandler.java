/*
 * One click listener serving two screens: the constructor stores three untyped arguments and a
 * type code, and onClick casts them according to that code before forwarding the click with the
 * clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.prilavel.gui.logic.binders.ChatFileBinder;
import com.prilavel.gui.logic.binders.ChatFileItem;
import com.prilavel.login.presentation.password.view.ConferencePasswordFragment;
import com.prilavel.videochat.databinding.FileItemLayoutBinding;

public final class ClickHandler implements View.OnClickListener {
  public final int type;
  public final Object arg1;
  public final Object arg2;
  public final Object arg3;

  public ClickHandler(Object arg1, Object arg2, Object arg3, int type) {
    this.type = type;
    this.arg1 = arg1;
    this.arg2 = arg2;
    this.arg3 = arg3;
  }

  @Override
  public final void onClick(View param1View) {
    int i = this.type;
    Object object3 = this.arg3;
    Object object2 = this.arg2;
    Object object1 = this.arg1;
    // Type 0 goes to the chat file item handler; every other type falls through to the password
    // recovery handler, so the stored arguments must match the casts for the chosen type or a
    // ClassCastException is thrown.
    switch (i) {
        case 0:
          ChatFileBinder.handleItemClick((ChatFileItem) object1, (OneArgFunction) object2, (FileItemLayoutBinding) object3, param1View);
        return;
    }
    ConferencePasswordFragment.onRecoverPasswordClicked((ConferencePasswordFragment) object1, (TextView) object2, (String) object3, param1View);
  }
}
