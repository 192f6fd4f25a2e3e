/*
 * Action1 that applies one of three functions to its argument, chosen by mode: release an object,
 * look up a view's scoped store, or count pending work rows.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class MultiTaskFunction implements Action1 {
    // Selects which function invoke() applies.
    public final int mode;

    public MultiTaskFunction(int value) {
        this.mode = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                ((Releasable) obj).release();
                return Unit.INSTANCE;
            case 1:
                View view = (View) obj;
                // getClass() here throws on a null argument before any other work is done.
                view.getClass();
                Object tag = view.getTag(R.id.tag_scoped_viewmodel_store);
                // The tag may hold the store directly or through a WeakReference, whose get() can
                // return null. Any other tag type also gives null.
                return tag instanceof WeakReference ? (ScopedViewModelStore) ((WeakReference) tag).get() : tag instanceof ScopedViewModelStore ? (ScopedViewModelStore) tag : null;
            default:
                WorkDatabaseConnection workDatabaseConnection = (WorkDatabaseConnection) obj;
                workDatabaseConnection.getClass();
                SqlStatement statement = workDatabaseConnection.prepare("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
                try {
                    // If the query yields no row, the result is 0. The count is narrowed from long
                    // to int. The finally block closes the statement even when stepping throws.
                    return Integer.valueOf(statement.step() ? (int) statement.getLong(0) : 0);
                } finally {
                    statement.close();
                }
        }
    }
}
