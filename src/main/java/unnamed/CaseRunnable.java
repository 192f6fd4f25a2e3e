/*
 * Runs one of three tasks on a stored target, chosen by kind. Kind 0 invokes an action, kind 1
 * hands a completer to DefaultSurfaceProcessor.k, and any other kind shows the soft keyboard.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.core.processing.DefaultSurfaceProcessor;

public final class CaseRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CaseRunnable(Object target, int kind) {
       this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: ((Action0)target).invoke();
            return;
            // This branch handles every kind except 0 and 1. It treats the target as a View and
            // requests the soft keyboard for it with no flags.
            default: InputMethodManager manager = (InputMethodManager) ((View)target).getContext().getSystemService("input_method");
            manager.showSoftInput((View)target, 0);
            return;
            case 1: DefaultSurfaceProcessor.k((CompleterHost.Completer) target);
            return;
        }

    }
}
