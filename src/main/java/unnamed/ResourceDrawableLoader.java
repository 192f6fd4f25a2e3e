/*
 * Loads a drawable from targetContext, preferring DrawableLoader while it is usable and otherwise
 * falling back to the platform Resources lookup with the target's theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourceDrawableLoader {
    /**
     * Once cleared, nothing in this class sets it true again.
     */
    private static volatile boolean useVectorCompat = true;

    public static Drawable loadDrawable(Context context, Context targetContext, int resId) {
        try {
            if (useVectorCompat) {
                return DrawableLoader.getDrawable(targetContext, resId);
            }
        } catch (IllegalStateException e) {
            // The IllegalStateException is rethrown when both contexts share a package; for
            // another package the target context's own getDrawable is used. A NotFoundException
            // falls through to the Resources lookup below.
            if (context.getPackageName().equals(targetContext.getPackageName())) {
                throw e;
            }
            return targetContext.getDrawable(resId);
        } catch (NoClassDefFoundError error) {
            // The compat loader is missing; use the platform path from now on
            useVectorCompat = false;
        } catch (Resources.NotFoundException unused) {
        }
        Resources.Theme theme = targetContext.getTheme();
        Resources resources = targetContext.getResources();
        int defaultValue = ConfigConstants.DEFAULT_VALUE;
        return resources.getDrawable(resId, theme);
    }
}
