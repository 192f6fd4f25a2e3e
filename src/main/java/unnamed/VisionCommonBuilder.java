/*
 * Builder that collects enableFirelog, firelogEventType and libraryName through R, S and T; U then
 * builds an l7b from them. R and S record their calls in initBits, and U names every missing
 * property when it cannot build.
 */
package unnamed;

import android.content.ServiceConnection;

import java.util.concurrent.Executor;

final class VisionCommonBuilder extends yi9 {
    private boolean enableFirelog;
    private int firelogEventType;
    private String libraryName;
    // Bit 1: enableFirelog set, bit 2: firelogEventType set.
    private byte initBits;

    public VisionCommonBuilder() {
        super(0);
    }

    public final yi9 R() {
        this.enableFirelog = true;
        // Sets bit 1 so that U can tell enableFirelog was set, since a false default would look
        // the same.
        this.initBits = (byte) (this.initBits | 1);
        return this;
    }

    public final yi9 S() {
        this.firelogEventType = 1;
        this.initBits |= 2;
        return this;
    }

    public final void T() {
        this.libraryName = "vision-common";
    }

    public final v7b U() {
        // Builds only when initBits is 3, meaning both R and S ran, and T has set libraryName; the
        // order of those calls does not matter.
        if (this.initBits == 3) {
            String name = this.libraryName;
            if (name != null) {
                return new l7b(this.firelogEventType, name, this.enableFirelog);
            }
        }
        // Lists each missing property with a leading space, e.g. only T missing gives "
        // libraryName".
        StringBuilder sb = new StringBuilder();
        if (this.libraryName == null) {
            sb.append(" libraryName");
        }
        if ((this.initBits & 1) == 0) {
            sb.append(" enableFirelog");
        }
        if ((this.initBits & 2) == 0) {
            sb.append(" firelogEventType");
        }
        String missing = String.valueOf(sb);
        // Hands the message to ig0.d and then returns null, so if ig0.d returns normally the
        // caller receives null.
        ig0.d("Missing required properties:".concat(missing));
        return null;
    }

    /**
     * These yi9 members are not supported by this builder and throw AbstractMethodError if called.
     */
    protected void E(n87 target, Object value) {
        throw new AbstractMethodError();
    }

    protected String F() {
        throw new AbstractMethodError();
    }

    protected tw1 P(cab config, bba handler, String tag, Executor executor) {
        throw new AbstractMethodError();
    }

    protected void Q(cab config, ServiceConnection connection, String tag) {
        throw new AbstractMethodError();
    }
}
