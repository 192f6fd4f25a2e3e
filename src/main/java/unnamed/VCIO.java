package unnamed;

import com.vc.utils.ConfigurationHelper;

/** Whether the app runs in Android TV mode. */
public final class VCIO {

    private VCIO() {
    }

    public static boolean isAndroidTvMode() {
        return ConfigurationHelper.isAndroidTvMode();
    }
}
