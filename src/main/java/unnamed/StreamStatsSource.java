/*
 * Exposes a flat set of read-only statistics through getters that take no parameters. Most return
 * long values, fifteen return String, and two, isEnabledK and isBaseEnabled, return boolean. The
 * declarations impose no call order and tie no value to another.
 */
package unnamed;

public interface StreamStatsSource {
    long getMetricA();

    long getMetricB();

    String getLabelC();

    long getMetricD();

    long getMetricE();

    long getMetricF();

    long getMetricG();

    long getMetricH();

    long getMetricI();

    long getMetricJ();

    String getLabelK();

    long getMetricL();

    long getMetricM();

    long getMetricN();

    String getLabelO();

    long getMetricP();

    long getMetricQ();

    long getMetricR();

    long getMetricS();

    long getMetricT();

    long getMetricU();

    String getLabelV();

    long getMetricW();

    long getMetricX();

    long getMetricY();

    String getLabelZ();

    String getNameA();

    long getCounterA0();

    long getCounterB();

    long getCounterB0();

    long getCounterC();

    long getCounterC0();

    String getNameD();

    long getCounterD0();

    long getCounterE();

    long getCounterE0();

    long getCounterF();

    String getNameF0();

    long getCounterG();

    long getCounterG0();

    String getNameH();

    long getCounterH0();

    long getCounterI();

    long getCounterI0();

    long getCounterJ();

    long getCounterJ0();

    boolean isEnabledK();

    long getCounterK0();

    String getNameL();

    String getNameL0();

    long getCounterM();

    long getCounterM0();

    long getCounterN();

    long getCounterN0();

    long getCounterO();

    long getCounterO0();

    long getCounterP();

    long getCounterQ();

    long getCounterR();

    long getCounterS();

    long getCounterT();

    long getCounterU();

    long getCounterV();

    String getNameW();

    long getCounterX();

    long getCounterY();

    long getCounterZ();

    /**
     * The last eight getters share the Base prefix: four return long, one returns boolean and
     * three return String.
     */
    long getBaseMetricA();

    long getBaseMetricB();

    boolean isBaseEnabled();

    String getBaseLabelH();

    long getBaseMetricI();

    long getBaseMetricJ();

    String getBaseLabelK();

    String getBaseLabelL();
}
