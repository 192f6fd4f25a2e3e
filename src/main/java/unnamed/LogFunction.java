/*
 * Script function named log that evaluates its arguments and passes a message to the runtime
 * logger, with debug and verbose flags fixed at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LogFunction extends ScriptFunction {
    final ScriptRuntime logger;
    final boolean debugEnabled;
    final boolean verboseEnabled;

    public LogFunction(ScriptRuntime runtime, boolean debug, boolean verbose) {
        super("log");
        this.logger = runtime;
        this.debugEnabled = debug;
        this.verboseEnabled = verbose;
    }

    @Override
    public final ScriptValue invokeLog(EvalContext context, List list) {
        ScriptValue arg1;
        ScriptArgs.checkArgCount(list, 1, "log");
        int i3 = 2;
        List params;

        // With one argument, that argument is the message and is logged at level 3. With two or
        // more, the first is a numeric level and the second is the message.
        if (list.size() == 1) {
            String str = context.evaluator.evaluate(context, (ScriptValue) list.get(0)).stringValue();
            list = Collections.EMPTY_LIST;
            ScriptRuntime runtime = logger;
            runtime.getLogger().log(3, str, list, debugEnabled, verboseEnabled);
        } else {
            arg1 = (ScriptValue) list.get(0);
            i3 = ScriptArgs.toInt(context.evaluator.evaluate(context, arg1).numberValue());
            // Maps the script's level argument to the logger's level.
            byte level = i3 != 2 ? (i3 != 3 ? (i3 != 5 ? (i3 != 6 ? (byte) 3 : (byte) 2) : (byte) 5) : (byte) 1) : (byte) 4;
            String str2 = context.evaluator.evaluate(context, (ScriptValue) list.get(1)).stringValue();
            if (list.size() == 2) {
                list = Collections.EMPTY_LIST;
                logger.getLogger().log(level, str2, list, debugEnabled, verboseEnabled);
            } else {
                params = new ArrayList();
                // Only arguments 2 to 4 become parameters, so at most three are passed; seven
                // arguments yield parameters from indexes 2, 3 and 4.
                for (i3 = 2; i3 < Math.min(list.size(), 5); ++i3) {
                    Evaluator interpreter = context.evaluator;
                    ScriptValue hit = (ScriptValue) list.get(i3);
                    params.add(interpreter.evaluate(context, hit).stringValue());
                }
                this.logger.getLogger().log(level, str2, (List)params, debugEnabled, verboseEnabled);
            }
        }

        return ScriptValue.UNDEFINED;
    }
}
