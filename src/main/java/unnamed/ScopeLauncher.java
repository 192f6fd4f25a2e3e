/*
 * Starts a coroutine that runs the captured action on the captured scope, and reports success.
 */
package unnamed;

public final class ScopeLauncher implements Action0 {
    public final MutableIntState $scope;
    public final Action2 $action;

    public ScopeLauncher(MutableIntState scope, Action2 action) {
        this.$scope = scope;
        this.$action = action;
    }

    @Override
    public final Object invoke() {
        LaunchBlock launchBlock = new LaunchBlock(this.$action, null);
        // Launches with the scope's default context and start settings.
        CoroutineBuildersKt.startCoroutineAsyncDefaults(this.$scope, null, null, launchBlock, 3);
        // Always returns TRUE once the launch call returns.
        return Boolean.TRUE;
    }
}
