/*
 * One-argument action switching on kind: kind 0 emits handle info into the given emitter, while
 * kind 1 and every other kind hand a callback event to a login or equipment fragment handler.
 * Target and argument are cast to the types each case expects, so a mismatch throws
 * ClassCastException.
 */
package unnamed;

import androidx.compose.foundation.text.Handle;
import androidx.compose.foundation.text.selection.SelectionHandleAnchor;

import com.prilavel.login.presentation.equipment.view.EquipmentFragment;
import com.prilavel.login.presentation.login.ConferenceLoginFragment;

public final class DispatchInvoker implements Action1 {
    public final int kind;
    public final Object target;

    public DispatchInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ContentEmitter emitter = (ContentEmitter) value;
                ConfigHolder config2 = (ConfigHolder) target;

                SelectionHandleAnchor justElementSelection = SelectionHandleAnchor.Middle;
                // Builds cursor-handle info from the config's current value, anchored in the
                // middle, with the final flag set to true.
                HandleInfo today = new HandleInfo(Handle.Cursor, config2.getValue(), justElementSelection, true);

                emitter.emit(HandleInfoKeys.handleInfoKey(), today);

                return Unit.INSTANCE;
            }
            case 1: return ConferenceLoginFragment.onManifestChanged((ConferenceLoginFragment) target, (CallbackEvent) value);
            default: return EquipmentFragment.onAudioDeviceSelected((EquipmentFragment) target, (CallbackEvent) value);
        }
    }
}
