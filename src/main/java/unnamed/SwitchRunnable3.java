/*
 * Runnable whose kind picks the action: kind 0 passes the target to a static camera-presence
 * helper, and any other kind makes the target emoji view send a hover-enter accessibility event.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;

import androidx.camera.core.impl.CameraPresenceProvider;
import androidx.emoji2.emojipicker.EmojiView;

public final class SwitchRunnable3 implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                CameraPresenceProvider.l((CameraPresenceProvider)target);
                break;
            default:
                ((EmojiView)target).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                break;
        }
    }
}
