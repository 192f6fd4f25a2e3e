/*
 * Binds result arguments, settings and a logger. When accept is given a ResultHandler, it calls
 * that handler's handleResult with the args' first and second values plus the settings and logger.
 */
package unnamed;

public final class ResultConsumerAdapter implements Consumer2 {

    public final ResultHandler.ResultArgs args;
    public final Logger2 logger;
    public final SettingsHolder settings;

    public ResultConsumerAdapter(ResultHandler.ResultArgs args, SettingsHolder settings, Logger2 logger) {
        this.args = args;
        this.settings = settings;
        this.logger = logger;
    }

    /**
     * p0 must be a ResultHandler, or the cast throws ClassCastException.
     */
    @Override
    public final void accept(Object p0) {
        ((ResultHandler) p0).handleResult(args.first, args.second, settings, logger);
    }
}
