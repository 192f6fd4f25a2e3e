/*
 * Zero-argument action that reads ToggleDefaults.marker and then always returns Boolean.FALSE.
 */
package unnamed;

public final class FalseSupplier implements Action0 {
    @Override
    public final Object invoke() {
        int marker = ToggleDefaults.marker;
        return Boolean.FALSE;
    }
}
