package unnamed;

import com.prilavel.gui.profile_bottom_sheet.view.ChangeStatusButtonKt;
import com.prilavel.tv.gui.fragments.home.view.TvCameraPageKt;

/**
 * Shared two-argument callback that calls one of two preview composables with a stored integer,
 * chosen by id.
 */
public final class ComposeLambdaInvoker implements BiProvider {
    public final /* synthetic */ int id;
    public final /* synthetic */ int arg;

    /**
     * Arguments arrive as (arg, id), the reverse of the field order.
     */
    public /* synthetic */ ComposeLambdaInvoker(int arg1, int id) {
        this.id = id;
        this.arg = arg1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        switch (id) {
            case 0:
                return ChangeStatusButtonKt.invokePreviewChangeStatusButtonLight(arg, composer, intValue);
            // Every id other than 0 falls through to the camera page preview.
            default:
                return TvCameraPageKt.cameraPagePreviewContent(arg, composer, intValue);
        }
    }
}
