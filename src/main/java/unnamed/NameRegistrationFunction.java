/*
 * Sets an action entry on a ContentEmitter under PropertyKeys.actionKey(). The entry is a
 * LabeledAction that pairs the stored name with a ScopeLauncher built from the state and factory.
 * Returns Unit.INSTANCE.
 */
package unnamed;

public final class NameRegistrationFunction implements Action1 {

    @Override
    public final Object invoke(Object obj)
    {
        ContentEmitter emitter = (ContentEmitter)obj;
        // A new ScopeLauncher is built on every invoke.
        ScopeLauncher scopelauncher = new ScopeLauncher(callbacks, factory);
        int i = ItemBinder.DEFAULT;
        emitter.set(PropertyKeys.actionKey(), new LabeledAction<>(name, scopelauncher));
        return Unit.INSTANCE;
    }

    public final String name;

    public final MutableIntState callbacks;
    public final ScopeFactory factory;

    public NameRegistrationFunction(String s, MutableIntState mutableintstate, ScopeFactory scopeFactory)
    {
        name = s;
        callbacks = mutableintstate;
        factory = scopeFactory;
    }
}
