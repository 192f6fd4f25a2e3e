/*
 * Captures every argument of one t70.b call and replays them when invoked with a composer. The
 * fields are final and set once, so each invoke passes the same values. Only the composer and the
 * return marker vary between calls.
 */
package unnamed;

public final class ListItemRenderer implements is3 {
    public final String text;
    public final ur3 callback;
    public final cm5 modifier;
    public final boolean enabled;
    public final lj8 style;
    public final to4 options;
    public final so4 actions;
    public final boolean singleLine;
    public final int maxLines;
    public final int minLines;
    public final ld9 transformation;
    public final ur3 layoutCallback;
    public final br5 source;
    public final dg0 brush;
    public final ks3 decoration;
    /**
     * changedFlags, changedFlagsExtra and defaultFlags are bit words consumed by t70.b; this class
     * only stores and forwards them.
     */
    public final int changedFlags;
    public final int changedFlagsExtra;
    public final int defaultFlags;

    public ListItemRenderer(String text, ur3 callback, cm5 modifier, boolean enabled, lj8 style, to4 options, so4 actions, boolean singleLine, int maxLines, int minLines, ld9 transformation, ur3 layoutCallback, br5 source, dg0 brush, ks3 decoration, int changedFlags, int changedFlagsExtra, int defaultFlags) {
        this.text = text;
        this.callback = callback;
        this.modifier = modifier;
        this.enabled = enabled;
        this.style = style;
        this.options = options;
        this.actions = actions;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.transformation = transformation;
        this.layoutCallback = layoutCallback;
        this.source = source;
        this.brush = brush;
        this.decoration = decoration;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be an rp1 composer; the second is unboxed as a Number, but its
        // value is not used.
        rp1 composer = (rp1) obj;
        ((Number) obj2).intValue();
        // Passes the captured values in constructor order, with the composer inserted before the
        // flag words. changedFlags gets bit 0 set before ml2.d (e.g. 6 becomes 7).
        // changedFlagsExtra goes to ml2.d unchanged, and defaultFlags is passed raw.
        t70.b(this.text, this.callback, this.modifier, this.enabled, this.style, this.options, this.actions, this.singleLine, this.maxLines, this.minLines, this.transformation, this.layoutCallback, this.source, this.brush, this.decoration, composer, ml2.d(this.changedFlags | 1), ml2.d(this.changedFlagsExtra), this.defaultFlags);
        // Returns the t29.a singleton rather than a computed value.
        return t29.a;
    }
}
