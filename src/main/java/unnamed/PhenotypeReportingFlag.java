/*
 * Reads a flag, created once at class load with default true, that tells whether phenotype
 * experiment reporting is enabled.
 */
package unnamed;

public final class PhenotypeReportingFlag implements PhenotypeFlags {
    public static final FlagValue enabledFlag;

    static {
        enabledFlag = new FlagFactory(FlagProvider.defaultSource()).withDefaults().withOverrides()
                .createFlag("measurement.experiment.enable_phenotype_experiment_reporting", true);
    }

    @Override
    public final boolean isPhenotypeReportingEnabled() {
        return ((Boolean)enabledFlag.get()).booleanValue();
    }
}
