/*
 * Lifecycle observer that forwards each state change, with its holder and event, to the static
 * handleStateChange of the owning LifecycleHandler.
 */
package unnamed;

public final class LifecycleObserverAdapter implements LifecycleStateObserver {
    public final LifecycleHandler owner;

    public LifecycleObserverAdapter(LifecycleHandler lifecycleHandler) {
        this.owner = lifecycleHandler;
    }

    @Override // unnamed.LifecycleStateObserver
    public final void onStateChanged(LifecycleHolder lifecycleHolder, LifecycleModel.Event event) {
        LifecycleHandler.handleStateChange(this.owner, lifecycleHolder, event);
    }
}
