/*
 * Reports the boolean flag measurement.integration.disable_firebase_instance_id, which is created
 * once in a static field with default false and unboxed on each call.
 */
package unnamed;

public final class MeasurementFlags implements InstanceIdFlags {
    public static final FlagValue DISABLE_INSTANCE_ID_FLAG = new FlagFactory(FlagProvider.getSource()).withDefaults().withoutOverrides()
            .createFlag("measurement.integration.disable_firebase_instance_id", false);

    @Override
    public final boolean isInstanceIdDisabled() {
        return (Boolean) DISABLE_INSTANCE_ID_FLAG.get();
    }
}
