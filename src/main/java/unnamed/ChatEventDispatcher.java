/*
 * Two-argument callback whose kind picks the handler: 0 casts source to ChatFragment and passes a
 * String and a Boolean to onMessagePinnedChanged; any other kind passes source, an EmojiCategory
 * and an EmojiSelection to EmojiPickerView.a. The handler's result is returned unchanged.
 */
package unnamed;

import androidx.emoji2.emojipicker.EmojiPickerView;

import com.prilavel.gui.fragments.chat.view.ChatFragment;

public final class ChatEventDispatcher implements Function2 {
    public final int kind;
    public final Object source;

    public ChatEventDispatcher(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Object target = this.source;
        switch (kind) {
            case 0:
                return ChatFragment.onMessagePinnedChanged((ChatFragment) target, (String) first, (Boolean) second);
            default:
                return EmojiPickerView.a((EmojiPickerView) target, (EmojiCategory) first, (EmojiSelection) second);
        }
    }
}
