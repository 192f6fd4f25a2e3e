/*
 * Composable callback that renders timed content with the stored timeout, theme action, enabled
 * and visible flags, and changed flags.
 */
package unnamed;

public final class ThemedContentLambda implements BiProvider {
    public final long timeoutMillis;
    public final Action0 theme;
    public final boolean enabled;
    public final boolean visible;
    public final int changedFlags;

    public ThemedContentLambda(long timeoutMillis, Action0 theme, boolean enabled, boolean visible, int changedFlags) {
        this.timeoutMillis = timeoutMillis;
        this.theme = theme;
        this.enabled = enabled;
        this.visible = visible;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // The stored changed flags are passed as given; the composer's own flags argument is only
        // unboxed.
        return TimedContent.render(this.changedFlags, this.timeoutMillis, composer, this.theme, this.enabled, this.visible);
    }
}
