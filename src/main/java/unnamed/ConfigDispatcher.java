/*
 * No-argument callback with three kinds: 0 builds a config with ConfigBuilderHost.Builder named
 * after the String source, 1 passes an Action0 source to PinInputLandscapeKt.invokeCallback, and
 * any other kind dispatches the CoroutineUtils2 source.
 */
package unnamed;

import com.prilavel.gui.pincode.view.screens.pinInput.PinInputLandscapeKt;

public final class ConfigDispatcher implements Action0 {
    public final int kind;
    public final Object source;

    public ConfigDispatcher(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object obj = this.source;
        // kind is fixed at construction, so each instance always takes the same branch.
        switch (kind) {
            case 0:
                String registrationName = (String) obj;
                ConfigBuilderHost.Builder builder = new ConfigBuilderHost.Builder();
                builder.setName(registrationName);
                return builder.build();
            case 1:
                return PinInputLandscapeKt.invokeCallback((Action0) obj);
            default:
                return CoroutineUtils2.dispatch((CoroutineUtils2) obj);
        }
    }
}
