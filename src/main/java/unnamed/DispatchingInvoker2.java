/*
 * Action1 whose opcode, fixed at construction, chooses between two actions on the two stored
 * objects and the passed argument.
 */
package unnamed;

import java.util.Set;

public final class DispatchingInvoker2 implements Action1 {
    public final Object firstArg;
    public final Object secondArg;
    public final int opcode;

    public DispatchingInvoker2(int opcode, Object firstArg, Object secondArg) {
        this.opcode = opcode;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.opcode) {
            case 0:
                // Opcode 0 reads the first object as a Set and the second as a SetReducer, and
                // returns what SetReducer.h gives.
                return SetReducer.h((Set) this.firstArg, (SetReducer) this.secondArg, argument);
            default:
                // Every other opcode draws on the given DrawScope using density.a() and returns
                // Unit.a.
                androidx.compose.ui.graphics.c graphics = (androidx.compose.ui.graphics.c) this.firstArg;
                Density2 density = (Density2) this.secondArg;
                androidx.compose.ui.graphics.d.b((DrawScope) argument, graphics, density.a());
                return Unit.a;
        }
    }
}
