/*
 * Binder callback stub registered under the module-install callback interface descriptor. Both
 * callbacks throw UnsupportedOperationException unless a subclass overrides them. The class is not
 * final, so a subclass can override only the result it handles.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class ModuleInstallCallbacks extends BinderCallbackStub {
    public ModuleInstallCallbacks() {
        super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks");
    }

    @Override
    public void onInstallResult(Status status, InstallResult installResult) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onAvailabilityResult(Status status, AvailabilityResult availabilityResult) {
        throw new UnsupportedOperationException();
    }
}
