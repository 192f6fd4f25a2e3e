/*
 * A script-callable function that logs an event: it evaluates its three arguments as name,
 * timestamp and parameters, then hands them to the event store.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class EventLogger extends InternalFunction {

	private final EventStore store;

	public EventLogger(EventStore store) {
		super("internal.eventLogger");
		this.store = store;
	}

	@Override
	public final ScriptValue call(ScriptContext context, List list) {
		// The argument count is checked against 3 before any argument is evaluated.
		ScriptUtil.checkArgumentCount(list, 3, this.name);
		String eventName =
			context.evaluator.evaluate(context, (ScriptValue) list.get(0)).asString();
		// The evaluated number goes through toInteger and is then widened to long.
		long timestamp =
			(long) ScriptUtil.toInteger(context.evaluator.evaluate(context, (ScriptValue) list.get(1)).asNumber());
		ScriptValue params = context.evaluator.evaluate(context, (ScriptValue) list.get(2));
		// Parameters that do not evaluate to an object become an empty map rather than failing.
		HashMap paramMap = params instanceof ObjectValue ? ScriptUtil.toMap((ObjectValue) params) : new HashMap();
		this.store.logEvent(eventName, timestamp, paramMap);
		return ScriptValue.UNDEFINED;
	}
}
