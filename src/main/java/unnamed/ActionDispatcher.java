/*
 * Single Action1 that holds one captured value and, by kind, routes invoke to one of five
 * behaviours. Kinds 0 and 3 forward to fragment click handlers, kind 1 writes a one-element text
 * list onto a ContentEmitter, kind 2 builds a lifecycle callback, and any other kind nudges a
 * DimensionSlider by a delta.
 */
package unnamed;

import com.prilavel.gui.creation.model.CreationDestination;
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragment;
import com.prilavel.gui.main.contacts.view.ContactsFragment;
import com.vc.jnilib.chat.JniChatItem;

public final class ActionDispatcher implements Action1 {
  /**
   * Chooses the branch in invoke and so fixes the type value must have; a mismatch shows up only
   * as a ClassCastException when invoke runs.
   */
  public final int kind;
  public final Object value;

  public ActionDispatcher(Object value, int kind) {
    this.kind = kind;
    this.value = value;
  }

  @Override
  public final Object invoke(Object obj) {
    int kind = this.kind;
    switch (kind) {
      case 0:
        return ContactsFragment.onCreateEntityClick((ContactsFragment) this.value, (CreationDestination) obj);
      case 1:
        String text = (String) this.value;
        ContentEmitter receiver = (ContentEmitter) obj;
        androidx.compose.ui.text.b annotated = new androidx.compose.ui.text.b(text);
        int marker = ItemBinder.marker;
        receiver.set(PropertyKeys.textKey(), CollectionUtils.listOf(annotated));
        ItemBinder.setPosition(receiver, 0);
        return Unit.INSTANCE;
      case 2:
        androidx.navigation.fragment.b backStackEntry = (androidx.navigation.fragment.b) this.value;
        NavEntry navEntry = (NavEntry) obj;
        // Fails fast with NullPointerException on a null entry, before the returned callback
        // captures it.
        navEntry.getClass();
        return (LifecycleEventCallback) (lifecycleOwner, event) -> androidx.navigation.fragment.b.n(backStackEntry, navEntry, lifecycleOwner, event);
      case 3:
        return GroupChatFragment.showMediaItemDetails((GroupChatFragment) this.value, (JniChatItem) obj);
      default:
        DimensionSlider slider = (DimensionSlider) this.value;
        float it = (Float) obj;
        float target = slider.getValue() + it;

        // Clamp the delta so the new value stays within [0, max].
        if (target > slider.getMax()) {
          it = slider.getMax() - slider.getValue();
        } else if (target < 0.0f) {
          it = -slider.getValue();
        }

        slider.setValue(slider.getValue() + it);
        // Returns the delta actually applied, not the one requested: value 8, max 10, request 5
        // gives 2; value 3, request -5 gives -3.
        return it;
    }
  }
}
