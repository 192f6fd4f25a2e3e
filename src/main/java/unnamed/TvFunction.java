/*
 * Maps one argument through one of three functions picked by variant. 0 checks for the conferences
 * destination, 1 returns Unit, and any other value delegates to m.s.
 */
package unnamed;

import androidx.compose.ui.text.m;

import com.prilavel.tv.navigation.ComposableSingletons$TvNavigationDrawerKt;

public final class TvFunction implements Action1 {
    public final int variant;

    public TvFunction(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                // The cast is the only work done: a non-NavigationItem argument throws
                // ClassCastException, while null passes.
                NavigationItem item = (NavigationItem) obj;
                return Unit.INSTANCE;
            }
            return m.s(obj);
        }
        return ComposableSingletons$TvNavigationDrawerKt.hasConferencesDestination((NavigationDestination) obj);
    }
}
