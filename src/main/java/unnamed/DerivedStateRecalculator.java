/*
 * Observer called with each object read while a derived state is calculated. Reading the state
 * itself goes to DebugLogger.reportError, after which null is returned; every other read returns
 * Unit.
 */
package unnamed;

public final class DerivedStateRecalculator implements Action1 {
    public final DerivedValueState state;
    public final LevelCounter levelCounter;
    public final ObjectIntTable recordSet;
    public final int depth;

    public DerivedStateRecalculator(DerivedValueState state, LevelCounter levelCounter, ObjectIntTable recordSet, int i) {
        this.state = state;
        this.levelCounter = levelCounter;
        this.recordSet = recordSet;
        this.depth = i;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean readsItself = true;
        if (obj != state) {
            if (obj instanceof SnapshotStateObject) {
                // Keeps the smallest relative level seen for each SnapshotStateObject. A counter
                // of 5 and depth 3 give 2, so an existing entry of 1 stays 1 and a missing entry
                // becomes 2.
                int level = levelCounter.get() - depth;
                int index = recordSet.indexOf(obj);
                recordSet.set(Math.min(level, index >= 0 ? recordSet.values[index] : Integer.MAX_VALUE), obj);
            }
            readsItself = false;
        }
        if (readsItself) {
            DebugLogger.reportError("A derived state calculation cannot read itself");
            return null;
        }
        return Unit.INSTANCE;
    }
}
