package unnamed;

import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;

/**
 * Short way to the app logic's JNI manager (VCEngine's managers); callers reach it under several
 * names, all of which give the same manager.
 */
public final class JniManagerProvider {
    private JniManagerProvider() {
    }

    public static JniMethodConvention get() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    public static JniMethodConvention getInstance() {
        return get();
    }

    public static JniMethodConvention getJniManager() {
        return get();
    }

    public static JniMethodConvention getJni() {
        return get();
    }

    public static JniMethodConvention getConvention() {
        return get();
    }

    public static JniMethodConvention getJniConvention() {
        return get();
    }

    public static JniMethodConvention getJniMethodConvention() {
        return get();
    }

    public static JniMethodConvention getManager() {
        return get();
    }

    public static JniMethodConvention jniManager() {
        return get();
    }
}
