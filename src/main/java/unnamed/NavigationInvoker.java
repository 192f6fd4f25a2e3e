/*
 * Holds everything a navigation call needs so that only the target has to be supplied later.
 * invoke reads the binder's current entry at call time, not at construction, and hands it to the
 * target's navigate with the host, resolver, cache and scene creator.
 */
package unnamed;

public final class NavigationInvoker implements Action1 {

    public final NavHost host;
    public final EntryBinder binder;
    public final ArgumentResolver resolver;
    public final SceneCache cache;
    public final Action1 callback;

    public NavigationInvoker(NavHost host, EntryBinder binder, ArgumentResolver resolver,
                              SceneCache cache, Action1 sceneCreator) {
        this.host = host;
        this.binder = binder;
        this.resolver = resolver;
        this.cache = cache;
        this.callback = sceneCreator;
    }

    @Override
    public final Object invoke(Object arg) {
        NavigationTarget target = (NavigationTarget) arg;
        NavScope.Entry entry = this.binder.currentEntry();
        target.navigate(this.host, entry, this.resolver, this.cache, this.callback);
        return UnitValue.INSTANCE;
    }
}
