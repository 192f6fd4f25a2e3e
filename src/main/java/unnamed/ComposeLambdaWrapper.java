/*
 * Holds a key, a font resolver, a content lambda and flags, and replays them into an internal
 * material3 composable each time the composer invokes it.
 */
package unnamed;

public final class ComposeLambdaWrapper implements Function2 {
    public final Function2 content;
    public final int flags;
    public final long key;
    public final FontResolver state;

    public ComposeLambdaWrapper(long key, FontResolver fontResolver, Function2 function2, int i) {
        this.key = key;
        this.state = fontResolver;
        this.content = function2;
        this.flags = i;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming change-flag argument is only unboxed; the stored flags, key, content and
        // state are what reach the library call.
        return androidx.compose.material3.internal.i.b(this.flags, this.key, composer, this.content, this.state);
    }
}
