/*
 * Reports the boolean flag "measurement.edpb.service", default false, whose flag object is built
 * once when the class loads.
 */
package unnamed;

public final class EdpbFlagReader implements EdpbFlags {
    public static final FlagValue edpbFlag = new FlagFactory(FlagProvider.current()).configured().cached().createFlag("measurement.edpb.service", false);

    @Override
    public final boolean isEnabled() {
        return ((Boolean) edpbFlag.get()).booleanValue();
    }
}
