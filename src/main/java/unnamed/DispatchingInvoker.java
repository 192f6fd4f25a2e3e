/*
 * Wraps one of three zero-argument actions as an Action0, with the constructor's int choosing
 * which one invoke runs on the stored object. Kind 0 builds a SearchFragment view-model factory,
 * kind 1 reads a ResultHolder's result, and any other kind passes the object to Threads.b.
 */
package unnamed;

import androidx.camera.camera2.pipe.core.Threads;

import com.prilavel.gui.fragments.search.view.SearchFragment;

public final class DispatchingInvoker implements Action0 {
    public final int kind;
    public final Object target;

    public DispatchingInvoker(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        // kind selects how the target is interpreted
        switch (i) {
            case 0:
                return SearchFragment.createViewModelFactory((SearchFragment) obj);
            case 1:
                return ((ResultHolder) obj).getResult();
            // Every kind except 0 and 1 lands here, so the target must be an Action0 or the cast
            // throws ClassCastException.
            default:
                return Threads.b((Action0) obj);
        }
    }
}
