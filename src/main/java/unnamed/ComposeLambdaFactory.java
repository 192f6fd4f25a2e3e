/*
 * Composable lambda holder that keeps a state value, a content callback and flags. When invoked
 * with a composer and an Integer, it picks one of two composable functions by kind.
 */
package unnamed;

import com.prilavel.gui.extended_status.model.ExtendedStatusState;
import com.prilavel.gui.extended_status.view.ExtendedStatusRecommendedComposeKt;
import com.prilavel.gui.extended_status.view.utils.ComponentsUtilsKt;

public final class ComposeLambdaFactory implements Action2 {
    public final int kind;
    public final Object state;
    public final BaseAction content;
    public final int flags;

    ComposeLambdaFactory(final Object state, final BaseAction content, final int flags, final int kind) {
        this.kind = kind;
        this.state = state;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, final Object o2) {
        // Kind 0 renders the status top bar from a String state and an Action0. Any other kind
        // recomposes the recommended extended status from an ExtendedStatusState and an Action1,
        // so the stored objects must match the kind or the casts fail.
        switch (kind) {
            default:
                return ExtendedStatusRecommendedComposeKt.recomposeExtendedStatusRecommended((ExtendedStatusState)state, (Action1)content, flags, (ComposerHandle)o, (Integer)o2);
            case 0:
                return ComponentsUtilsKt.statusTopBarContent((String)state, (Action0)content, flags, (ComposerHandle)o, (Integer)o2);
        }
    }
}
