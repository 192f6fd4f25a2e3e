/*
 * Captures an action, a Context and a float state when constructed, so a later no-argument call
 * can pass all three to the create-conference click handler and return its result.
 */
package unnamed;

import android.content.Context;

import com.prilavel.gui.main.conference.view.ConferenceActionsKt;

public final class ContextBoundInvoke implements NoArgCall {
    public final NoArgCall kind;
    public final Context context;
    public final AnimatedFloatState arg;

    public ContextBoundInvoke(NoArgCall action, MutableFloatHolder floatState, Context context) {
        this.kind = action;
        this.context = context;
        this.arg = floatState;
    }

    @Override
    public final Object invoke() {
        return ConferenceActionsKt.onCreateConferenceClick(this.kind, this.context, this.arg);
    }
}
