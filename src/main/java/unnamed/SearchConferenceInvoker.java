/*
 * Composable lambda that holds three field states, a lazy state holder, the conference list, the
 * search state and a callback. On each invocation it forwards them, with the composer and change
 * flags, to SearchConferenceDialogKt.contentLayout.
 */
package unnamed;

import com.prilavel.gui.main.conference.view.SearchConferenceDialogKt;
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState;

import java.util.List;

public final class SearchConferenceInvoker implements Function2 {
    public final Action1 callbacks;
    public final List items;
    public final LazyStateHolder scope;
    public final SearchConferenceState searchState;
    public final FieldState stateA;
    public final FieldState stateB;
    public final FieldState stateC;

    /**
     * Parameter order differs from the order contentLayout uses. fieldState becomes stateA,
     * fieldState2 becomes stateB, and fieldState3 becomes stateC, which contentLayout takes fifth,
     * after the holder and the list.
     */
    public SearchConferenceInvoker(LazyStateHolder lazyStateHolder, Action1 action1, FieldState fieldState, FieldState fieldState2, FieldState fieldState3, SearchConferenceState searchConferenceState, List list) {
        this.stateA = fieldState;
        this.stateB = fieldState2;
        this.scope = lazyStateHolder;
        this.items = list;
        this.stateC = fieldState3;
        this.searchState = searchConferenceState;
        this.callbacks = action1;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = ((Integer) obj2).intValue();
        // The incoming change flags are passed through unchanged, so the callee decides what
        // recomposition can skip.
        return SearchConferenceDialogKt.contentLayout(this.stateA, this.stateB, this.scope, this.items, this.stateC, this.searchState, this.callbacks, composer, changedFlags);
    }
}
