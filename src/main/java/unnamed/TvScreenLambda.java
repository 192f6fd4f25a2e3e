/*
 * One-argument lambda that, by screen type, ignores TV conference page actions, marks a semantics
 * receiver with a marker key, or delegates to another helper.
 */
package unnamed;

import androidx.compose.ui.text.m;

import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions;
import com.prilavel.tv.gui.fragments.conferences.view.screen.ComposableSingletons$TvConferencesModePageKt;

public final class TvScreenLambda implements Action1 {
    public final int screenType;

    public TvScreenLambda(int screenType) {
        this.screenType = screenType;
    }

    @Override
    public Object invoke(Object o) {
        // Type 0 expects page actions and type 1 a semantics receiver; any other type hands the
        // argument on as is.
        switch (this.screenType) {
            case 0:
                return ComposableSingletons$TvConferencesModePageKt.ignoreModePageActions((TvConferencePageActions)o);
            case 1:
                SemanticsReceiver tabBuilder = (SemanticsReceiver)o;
                int flagBits = SemanticsFlags.value;
                SemanticsKey key = SemanticsKeys.markerKey();
                Unit unit = Unit.INSTANCE;
                // Unit is both the value stored under the key and the result returned.
                tabBuilder.set(key, unit);
                return unit;
            default:
                return m.m(o);
        }
    }
}
