/*
 * Single-argument function whose behaviour depends on kind. Each case casts the stored target and
 * the argument to the types that case expects, then calls a handler or evaluates a check.
 */
package unnamed;

import com.prilavel.gui.activities.MainActivity;
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions;
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferencesPageKt;
import com.prilavel.tv.gui.fragments.conferences.view_model.TvConferenceViewModel;

public final class RouteFunction implements Action1 {

    public final int kind;
    public final Object target;

    public RouteFunction(Object obj, int kind)
    {
        this.kind = kind;
        target = obj;
    }

    @Override
    public final Object invoke(Object obj)
    {
        // Kinds 0 to 3 are handled explicitly; any other kind goes to the TV conference page
        // handler.
        switch (kind) {
            case 0:
                return MainActivity.onWebSheetShownChanged((MainActivity) target, (Boolean) obj);

            case 1: {
                Action0 function0 = (Action0)target;
                CallbackArgument argument = (CallbackArgument)obj;
                function0.invoke();
                return Unit.INSTANCE;
            }

            case 2: {
                ConfigBuilderHost host = (ConfigBuilderHost)target;
                String s = (String)obj;
                // getClass() throws NullPointerException for a null name. The case returns true
                // only when the name is not yet among the host's names.
                s.getClass();
                return !host.getNames().contains(s);
            }

            case 3: {
                Observable observable = (Observable)target;
                // Dispatches to the observer with the observable and two zero arguments, then
                // returns Unit.INSTANCE.
                Observable.Observer.dispatch((Observable.Observer)obj, observable, 0, 0);
                return Unit.INSTANCE;
            }

            default:
                return TvConferencesPageKt.handlePageAction((TvConferenceViewModel) target, (TvConferencePageActions) obj);
        }
    }
}
