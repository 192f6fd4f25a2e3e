/*
 * Sends each long press to ItemViewBinder.onLongPress with the stored owner, the context and the
 * pressed view. It always returns true, so Android treats the long click as consumed.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class LongClickListener implements View.OnLongClickListener
{
    public final ItemViewBinder owner;
    public final Context context;

    public LongClickListener( ItemViewBinder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final boolean onLongClick( View view)
    {
        ItemViewBinder.onLongPress(owner, context, view);
        return true;
    }
}
