/*
 * A named script function whose call ignores its context and arguments and returns the function
 * itself.
 */
package unnamed;

import java.util.List;

final class NoopFunction extends NamedFunction {
    public NoopFunction(String name) {
        super(name);
    }

    @Override
    public final ScriptValue call(ScriptContext context, List arguments) {
        return this;
    }
}
