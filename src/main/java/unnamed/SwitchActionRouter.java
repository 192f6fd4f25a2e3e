/*
 * One-argument callback whose variant picks the action. Variant 0 sets the target string as a
 * semantics description, 1 dispatches a HomeScreenAction, 2 formats a NamedEntry, 3 flips a
 * setting with a Boolean, and any other value copies an animated float into a LayerScope.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.conferences.view.settings.SettingElementKt;
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction;
import com.prilavel.tv.gui.fragments.home.view.HomePageComposeKt;

public final class SwitchActionRouter implements ur3 {
    public final int variant;
    public final Object target;

    public SwitchActionRouter(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        Object target = this.target;
        switch (variant) {
            case 0:
                String str = (String) target;
                SemanticsSetters.setDescription((SemanticsReceiver) obj, str);
                return t29.a;
            case 1:
                return HomePageComposeKt.dispatchAction((ur3) target, (HomeScreenAction) obj);
            case 2:
                NamedEntry entry = (NamedEntry) obj;
                // Quotes the name and appends the details after a space: name A with details B
                // gives 'A' B.
                return "'" + entry.getName() + "' " + entry.getDetails();
            case 3:
                return SettingElementKt.flipSettingState((fs5) target, (Boolean) obj);
            // Every variant from 4 upward, and any negative variant, ends here.
            default:
                AnimatedFloatState animatedFloatState = (AnimatedFloatState) target;
                ((LayerScope) obj).updateFloat(((Number) animatedFloatState.getValue()).floatValue());
                return t29.a;
        }
    }
}
