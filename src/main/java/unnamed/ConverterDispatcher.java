/*
 * Single-argument converter whose variant picks one of seven unrelated conversions. They are: a
 * query callback, a text callback, unwrapping a Context to its base, selecting a push service
 * helper, resolving a handler for a class key, packing a three-number list into a FloatTriple, and
 * echoing an integer. The variant is fixed at construction, and invoke casts its argument to the
 * type that variant expects, throwing ClassCastException on a mismatch.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import com.prilavel.gui.main.conference.view.ComposableSingletons$ConferenceActionsKt;
import com.prilavel.push_notification.PushDataHandler;
import com.prilavel.push_notification.token.IServiceHelper;
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferencesPageKt;
import com.prilavel.tv.gui.fragments.home.view.ComposableSingletons$TvCameraPageKt;

import java.util.List;

public final class ConverterDispatcher implements Action1 {
    public final int variant;

    public ConverterDispatcher(int i) {
        this.variant = i;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return ComposableSingletons$ConferenceActionsKt.onQueryChange((String) obj);
            case 1:
                return ComposableSingletons$TvCameraPageKt.ignoreText((String) obj);
            case 2:
                Context context = (Context) obj;
                // getClass fails fast with a NullPointerException on a null context.
                context.getClass();
                // Only a ContextWrapper has a base context; any other Context yields null rather
                // than itself.
                ContextWrapper contextWrapper = context instanceof ContextWrapper ? (ContextWrapper) context : null;
                if (contextWrapper != null) {
                    return contextWrapper.getBaseContext();
                }
                return null;
            case 3:
                return PushDataHandler.setActiveService((IServiceHelper) obj);
            case 4:
                ClassKey classKey = (ClassKey) obj;
                classKey.getClass();
                // A registered handler wins. Otherwise an interface class gets a new
                // InterfaceHandler and any other class gets null.
                ClassHandler handler = HandlerRegistry.lookup(classKey);
                if (handler == null) {
                    if (SpacerComposable.toJavaClass(classKey).isInterface()) {
                        return new InterfaceHandler<>(classKey);
                    }
                    return null;
                }
                return handler;
            case 5:
                List list = (List) obj;
                // Only the first three elements are read, and each must be a Number; a shorter
                // list throws IndexOutOfBoundsException. For example [1, 2.5, 3L] becomes (1.0,
                // 2.5, 3.0).
                return new FloatTriple(((Number) list.get(0)).floatValue(), ((Number) list.get(1)).floatValue(), ((Number) list.get(2)).floatValue());
            default:
                return TvConferencesPageKt.echoInt((Integer) obj);
        }
    }
}
