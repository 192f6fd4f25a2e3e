/*
 * Creates a barcode scanning client that, on construction, records whether the thick module is in
 * use and converts the scanner options to a proto. It then wraps that proto together with the
 * module type and logs it as a barcode-create event. The recorded thick flag later decides which
 * optional features the client reports.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class BarcodeScanningClient extends VisionTaskBase implements BarcodeScanningApi {

    private final boolean isThickModuleType;

    BarcodeScanningClient(BarcodeScanningOptions barcodeScannerOptions, DetectorLoader loadDelegate,
                   Executor executor, UsageLogger logger) {
        super(loadDelegate, executor);
        isThickModuleType = BarcodeModuleUtils.isThickModule();
        OptionsProtoBuilder optionsBuilder = new OptionsProtoBuilder();
        optionsBuilder.setOptions(BarcodeModuleUtils.toOptionsProto(barcodeScannerOptions));
        OptionsProto configBuilder = optionsBuilder.build();
        ComponentHolder componentHolder = new ComponentHolder();
        componentHolder.setFormatter(isThickModuleType ? ModuleType.TYPE_THICK : ModuleType.TYPE_THIN);
        componentHolder.setBuffer(configBuilder);
        logger.log(LogEncoderBuilder.withProto(componentHolder),
                LogEventType.ON_DEVICE_BARCODE_CREATE);
    }

    @Override
    public final ApiFeature[] getOptionalFeatures() {
        // The thick module reports the full feature set, while the thin module reports only the
        // single barcode feature.
        return isThickModuleType ? BarcodeFeatures.allFeatures : new ApiFeature[]{BarcodeFeatures.barcodeFeature};
    }

    @Override
    public final synchronized void close() {
        super.close();
    }
}
