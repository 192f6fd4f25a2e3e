/*
 * Abstract source of views that reports whether it is available and returns the view for a given
 * position.
 */
package unnamed;

import android.view.View;

public abstract class ViewProvider {

    public abstract boolean isAvailable();

    public abstract View getView(int position);
}
