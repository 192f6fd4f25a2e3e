/*
 * Function4 adapter that casts its four arguments and forwards them to addUsersFragmentContent,
 * returning that call's result.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.conferences.view.screen.ComposableSingletons$TvConferencesPageKt;

public final class TvConferencesLambda implements Function4 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        return ComposableSingletons$TvConferencesPageKt.addUsersFragmentContent((AnimatedScope) obj, (BackStackEntry) obj2, (Composer) obj3, (Integer) obj4);
    }
}
