/*
 * Action1 class in which kind picks one of three settings callbacks.
 */
package unnamed;

import com.prilavel.gui.settings.ComposableSingletons$SettingsComponentsKt;

import java.util.List;

public final class SettingsLambda implements Action1 {
    public final int kind;

    public SettingsLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return ComposableSingletons$SettingsComponentsKt.ignoreSwitchCallback((Boolean) obj);
            case 1:
                List list = (List) obj;
                // Reads the first two elements through intValue, so [3, 7.9] gives IntPair(3, 7);
                // the list needs at least two Number elements.
                return new IntPair(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue());
            default:
                // Any other kind calls prepare and then commit on the editor and returns Unit.
                SettingsEditor editor = (SettingsEditor) obj;
                editor.getClass();
                editor.prepare();
                editor.commit();
                return Unit.INSTANCE;
        }
    }
}
