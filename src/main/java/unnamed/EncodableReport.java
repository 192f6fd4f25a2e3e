/*
 * Immutable report of device, app and session info, read from a ReportExtractor once at
 * construction and exposed to the Firebase encoders through getters tagged as proto fields 1, 2
 * and 50.
 */
package unnamed;

import com.google.firebase.encoders.annotations.Encodable;

@Encodable
public final class EncodableReport {
    private final AppInfo app;
    private final DeviceInfo device;
    private final SessionInfo2 session;

    EncodableReport(ReportExtractor reportExtractor) {
        this.device = ReportExtractor.deviceOf(reportExtractor);
        this.app = ReportExtractor.appOf(reportExtractor);
        this.session = ReportExtractor.sessionOf(reportExtractor);
    }

    /**
     * Tag numbers identify fields in the encoded bytes, so they must stay stable.
     */
    @ProtoField(tag = 50)
    public final SessionInfo2 getSession() {
        return this.session;
    }

    @ProtoField(tag = 2)
    public final AppInfo getApp() {
        return this.app;
    }

    @ProtoField(tag = 1)
    public final DeviceInfo getDevice() {
        return this.device;
    }
}
