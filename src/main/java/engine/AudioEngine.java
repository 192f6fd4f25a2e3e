package engine;

import android.content.res.Resources;

import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;

/**
 * Short way to the app logic's JNI manager and the app's resources, under the names its callers use.
 */
public final class AudioEngine {
    private AudioEngine() {
    }

    public static JniMethodConvention getInstance() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    public static JniMethodConvention getJniManager() {
        return getInstance();
    }

    public static JniMethodConvention getJniMethodConvention() {
        return getInstance();
    }

    public static Resources getResources() {
        return VCEngine.appInfo().getAppCtx().getResources();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends the value and the closing text to a description, as the toString methods end.
     */
    public static String finishDescription(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }
}
