package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter;
import com.prilavel.videochat.databinding.ChatListItemBinding;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.gui.logic.ThemeChangeListener;

public final class ClickHandler3 implements View.OnClickListener {
  public final int kind;
  /**
   * listener, first and second are cast differently per kind, so they must match what the chosen
   * handler expects or the click throws ClassCastException.
   */
  public final ThemeChangeListener listener;
  public final Object first;
  public final Object second;

  public ClickHandler3(ThemeChangeListener listener, Object first, Object second, int kind) {
    this.kind = kind;
    this.listener = listener;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void onClick(View view) {
    int kind = this.kind;

    switch (kind) {
      case 0:
        ChatFragment.onPopupOptionClick((ChatFragment) this.listener, (String) this.first, (PopupWindow) this.second, view);
        break;
      default:
        ItemsListAdapter.onChatItemClick((ItemsListAdapter) this.listener, (ChatListItemBinding) this.first, (AddressBookItem) this.second, view);
        break;
    }
  }
}
