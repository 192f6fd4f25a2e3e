/*
 * Script object named "internal.logger" that exposes log functions bound to this module's
 * ScriptLogger. There is a top-level log, plus a log member under each of the silent and
 * unmonitored sub-objects, and each of the three is built with a different pair of boolean flags.
 * Calling the module itself does nothing and yields UNDEFINED.
 */
package unnamed;

import java.util.List;

public final class InternalLoggerModule extends ScriptObject {

    private final ScriptLogger logger;

    public InternalLoggerModule(final ScriptLogger logger) {
        super("internal.logger");
        this.logger = logger;
        members.put("log", new LogFunction(this, false, true));
        // Each sub-object is stored first, then read back from members and cast to ScriptObject to
        // attach its log function. The same applies to unmonitored, so its NoopFunction must also
        // be a ScriptObject.
        members.put("silent", new SilentModule("silent"));
        ((ScriptObject) members.get("silent")).setMember("log", new LogFunction(this, true, true));
        members.put("unmonitored", new NoopFunction("unmonitored"));
        ((ScriptObject) members.get("unmonitored")).setMember("log", new LogFunction(this, false, false));
    }

    @Override
    public final ScriptValue call(final ScriptContext context, final List list) {
        return ScriptValue.UNDEFINED;
    }

    /**
     * Gives code in this package the logger passed to the constructor.
     */
    final ScriptLogger getLogger() {
        return this.logger;
    }
}
