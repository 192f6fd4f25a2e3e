/*
 * Three-argument composable lambda that captures text field settings. When invoked with an inner
 * is3, a composer and a flag word, it calls tf8.a.b with the captured values, the inner content
 * and a lambda built from v66, or it skips the body.
 */
package unnamed;

public final class TabBarRenderer implements ks3 {
    public final String text;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final ld9 transformation;
    public final br5 source;
    public final is3 content;
    public final pp7 padding;
    public final mf8 style;

    public TabBarRenderer(String text, boolean primaryFlag, boolean secondaryFlag, ld9 transformation, br5 source, is3 content, pp7 padding, mf8 style) {
        this.text = text;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.transformation = transformation;
        this.source = source;
        this.content = content;
        this.padding = padding;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        is3 inner = (is3) obj;
        rp1 composer = (rp1) obj2;
        int intValue = ((Number) obj3).intValue();
        // When the bits under mask 6 are clear, sets 4 if composer.v(inner) is true and 2
        // otherwise.
        if ((intValue & 6) == 0) {
            intValue |= composer.v(inner) ? 4 : 2;
        }
        // composer.o decides whether to run the body; its second argument is false only when the
        // flags masked by 19 equal 18, e.g. 18 gives false while 16 gives true.
        if (composer.o(intValue & 1, (intValue & 19) != 18)) {
            String text = this.text;
            boolean primaryFlag = this.primaryFlag;
            boolean secondaryFlag = this.secondaryFlag;
            ld9 transformation = this.transformation;
            br5 source = this.source;
            is3 content = this.content;
            pp7 padding = this.padding;
            mf8 style = this.style;
            // se1.b wraps a v66 holding primaryFlag, source, style and padding under a fixed key,
            // tied to this composer.
            re1 lambda = se1.b(-1118701585, new v66(primaryFlag, source, style, padding), composer);
            // Shifts the flag word left by 3 and keeps mask 112, e.g. 4 becomes 32 and 18 becomes
            // 16.
            int flags = (intValue << 3) & 112;
            tf8.a.b(text, inner, primaryFlag, secondaryFlag, transformation, source, content, padding, style, null, lambda, composer, flags);
        } else {
            // This path runs instead of tf8.a.b when composer.o returns false.
            composer.B();
        }
        return t29.a;
    }
}
