package unnamed;

import java.util.ArrayList;

/**
 * Script scope with named values, plus a helper that runs a method call on a scope: a stored
 * function value wins, then the built-in hasOwnProperty, and anything else is reported as an
 * error.
 */
public interface JsScope {
    static JsValue callFunction(JsScope scope, JsStringValue call, ScriptContext interpreter, ArrayList args) {
        if (scope.hasValue(call.asString())) {
            JsValue value = scope.getValue(call.asString());
            if (value instanceof JsFunction) {
                return ((JsFunction) value).invoke(interpreter, args);
            }
            ScriptErrors.fail(StringConcat.concat(call.asString(), " is not a function"));
            return null;
        }

        // Reached only when the scope holds no value by that name, so a stored hasOwnProperty
        // entry shadows this built-in.
        if ("hasOwnProperty".equals(call.asString())) {
            ArgumentChecks.requireCount(args, 1, "hasOwnProperty");
            // The single argument is evaluated first, and its string form is the key tested.
            JsValue prop = interpreter.evaluator.evaluate(interpreter, (JsValue) args.get(0));
            if (scope.hasValue(prop.asString())) {
                return JsValue.TRUE;
            } else {
                return JsValue.FALSE;
            }
        }

        ScriptErrors.fail(AesCmacFactory.concatStrings("Object has no function ", call.asString()));
        return null;
    }

    JsValue getValue(String key);

    void setValue(String name, JsValue value);

    boolean hasValue(String key);

}
