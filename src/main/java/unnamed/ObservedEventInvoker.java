/*
 * Observer callback that sends the given observer an ItemUpdateEvent built from the captured
 * items, extras and enabled flag, then reads the float state and returns Unit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ObservedEventInvoker implements Action1 {
    public final List extras;
    public final ArrayList items;
    public final MutableFloatState state;
    public final boolean enabled;

    public ObservedEventInvoker(MutableFloatState mutableFloatState, ArrayList arrayList, List list, boolean enabled) {
        this.state = mutableFloatState;
        this.items = arrayList;
        this.extras = list;
        this.enabled = enabled;
    }

    /**
     * A new ItemUpdateEvent is built on every call, so observers never share one event instance.
     */
    @Override
    public final Object invoke(Object obj) {
        ((Observable.Observer) obj).onEvent(new ItemUpdateEvent(this.items, this.extras, this.enabled));
        // The value is read only for the side effect of reading it
        this.state.getValue();
        return Unit.INSTANCE;
    }
}
