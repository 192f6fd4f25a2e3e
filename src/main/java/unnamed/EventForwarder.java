/*
 * Registry callback that binds a fixed payload to an EventHandler and passes it along with each
 * event kind and set of flags it receives.
 */
package unnamed;

public final class EventForwarder implements ListenerRegistry.Callback {
    public final EventHandler handler;

    public final Object payload;

    public EventForwarder(EventHandler handler, Object payload) {
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public final void onEvent(EventKind event, EventFlags data) {
        handler.handle(payload, event, data);
    }
}
