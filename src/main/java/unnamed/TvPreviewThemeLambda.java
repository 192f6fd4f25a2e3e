/*
 * Two-argument function that forwards each composer and Integer flags pair to
 * TvPreviewThemeKt.invokeTvPreviewTheme. It passes along the stored delegate and theme index, and
 * returns that call's result.
 */
package unnamed;

import com.prilavel.tv.utils.TvPreviewThemeKt;

public final class TvPreviewThemeLambda implements Function2 {
    public final Function2 delegate;
    public final int themeIndex;

    public TvPreviewThemeLambda(int themeIndex, Function2 delegate) {
        this.delegate = delegate;
        this.themeIndex = themeIndex;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        return TvPreviewThemeKt.invokeTvPreviewTheme(this.delegate, this.themeIndex, (Composer) composer, (Integer) flags);
    }
}
