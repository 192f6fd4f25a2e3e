/*
 * Computes two instants around the sun's transit on the day of a given time, using a latitude, a
 * longitude and an epoch-millisecond time. At those instants the sun stands at a fixed altitude
 * below the horizon, and the given time is then classified against them. Results go into the
 * public fields of a lazily created shared instance. Callers must therefore call calculate and
 * read polarState, riseTime and setTime before the next calculate.
 */
package unnamed;

final class SunTimesCalculator
{
    private static SunTimesCalculator instance = null;
    /**
     * Holds 0 or 1 and is set on every path through calculate.
     */
    public int polarState;
    public long riseTime;
    public long setTime;

    public SunTimesCalculator()
    {
    }

    public final void calculate( double latitude, double longitude, long time )
    {
        // days since 2000-01-01 12:00 UTC
        float daysSinceEpoch = ( time - 946728000000L ) / 8.64E7f;
        float meanAnomaly = 0.01720197f * daysSinceEpoch + 6.24006f;
        double anomaly = meanAnomaly;
        double center1 = Math.sin( anomaly ) * 0.03341960161924362d + anomaly;
        double center2 = Math.sin( 2.0f * meanAnomaly ) * 0.00034906598739326d + center1;
        double solarLongitude = Math.sin( meanAnomaly * 3.0f ) * 5.236000106378924E-6d + center2 + 1.796593063d + 3.141592653589793d;
        double longitudeOffset = -longitude / 360.0d;
        // Math.round snaps the estimate to a whole day number before the small correction and the
        // longitude offset are added back.
        double transitDay = Math.round( daysSinceEpoch - 0.0009f - longitudeOffset ) + 0.0009f + longitudeOffset;
        double transit1 = Math.sin( anomaly ) * 0.0053d + transitDay;
        double solarTransit = Math.sin( 2.0d * solarLongitude ) * -0.0069d + transit1;
        double sinLongitude = Math.sin( solarLongitude );
        // declination from the earth's axial tilt
        double declination = Math.asin( Math.sin( 0.4092797040939331d ) * sinLongitude );
        double latitudeRad = 0.01745329238474369d * latitude;
        // sun 6 degrees below the horizon
        double sinAltitude = Math.sin( -0.10471975803375244d );
        double sinLatitude = Math.sin( latitudeRad );
        double numerator = sinAltitude - Math.sin( declination ) * sinLatitude;
        double cosLatitude = Math.cos( latitudeRad );
        double cosHourAngle = numerator / ( Math.cos( declination ) * cosLatitude );
        // At or above 1, the sun never reaches the target altitude that day, so both times become
        // -1 and polarState is set to 1.
        if( cosHourAngle >= 1.0d )
        {
            this.polarState = 1;
            this.riseTime = -1L;
            this.setTime = -1L;
            return;
        }
        // At the opposite bound, the times are also -1, but polarState is set to 0.
        if( cosHourAngle <= -1.0d )
        {
            this.polarState = 0;
            this.riseTime = -1L;
            this.setTime = -1L;
            return;
        }
        // acos returns 0 to pi, so dividing by two pi gives a fraction of a day from 0 to 0.5. For
        // example, a cosHourAngle of 0 gives 0.25, which puts the two times a quarter day either
        // side of the transit.
        double hourAngle = (float) ( Math.acos( cosHourAngle ) / 6.283185307179586d );
        // riseTime adds the half-span to the transit and setTime subtracts it, so setTime never
        // exceeds riseTime. Both are mapped back to epoch milliseconds with the offset and scale
        // used at the start.
        this.riseTime = Math.round( ( solarTransit + hourAngle ) * 8.64E7d ) + 946728000000L;
        this.setTime = Math.round( ( solarTransit - hourAngle ) * 8.64E7d ) + 946728000000L;
        // polarState becomes 0 only when time lies strictly between setTime and riseTime;
        // otherwise it is 1.
        if( this.setTime < time && this.riseTime > time )
        {
            this.polarState = 0;
        } else
        {
            this.polarState = 1;
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static SunTimesCalculator getInstance()
    {
        if( instance == null )
        {
            instance = new SunTimesCalculator();
        }
        return instance;
    }
}
