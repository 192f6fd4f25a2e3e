/*
 * Builds a BarcodeScanner2 for a ScanRequest key and picks the detector by what the device has
 * installed. The legacy detector is used when the dynamite barcode module is absent and the module
 * version is below 204500000; otherwise the native one is used. Both scanners get the same
 * provider, request and module name.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class BarcodeDetectorFactory extends MemoizingFunction {
    private final ContextProvider contextProvider;

    public BarcodeDetectorFactory(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    protected final Object createValue(Object initKey) {
        BarcodeDetectorDelegate detector;
        ScanRequest scanRequest = (ScanRequest) initKey;
        ContextProvider contextProvider = this.contextProvider;
        Context context = contextProvider.b();
        // The module name depends only on FeatureFlags.e(), so both detector kinds receive the
        // same name.
        ModuleName moduleName = ModuleNames.y(FeatureFlags.e() ? "barcode-scanning" : "play-services-mlkit-barcode-scanning");
        int i = NativeBarcodeDetector.i;
        // Without the dynamite module and with an old Play services version the legacy detector is used.
        if (DynamiteModule.a(context, "com.google.mlkit.dynamite.barcode") <= 0) {
            ModuleVersions.c().getClass();
            if (ModuleVersions.a(context) < 204500000) {
                detector = new LegacyBarcodeDetector(context, scanRequest, moduleName);
                return new BarcodeScanner2(contextProvider, scanRequest, detector, moduleName);
            }
        }
        // Reached when the dynamite query returns above zero or the version check passes.
        detector = new NativeBarcodeDetector(context, scanRequest, moduleName);
        return new BarcodeScanner2(contextProvider, scanRequest, detector, moduleName);
    }
}
