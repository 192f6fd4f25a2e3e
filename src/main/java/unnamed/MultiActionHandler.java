/*
 * Single-argument callback whose variant selects the action. 0 binds a content emitter at index 0,
 * and 2 returns a property node's value after a null check. 1 and any other value only cast their
 * argument and return Unit.
 */
package unnamed;

public final class MultiActionHandler implements Action1 {
    public final int variant;

    public MultiActionHandler(int i) {
        this.variant = i;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                ItemBinder.bind((ContentEmitter) obj, 0);
                return Unit.INSTANCE;
            case 1:
                ((Long) obj).longValue();
                return Unit.INSTANCE;
            case 2:
                PropertyNode node = (PropertyNode) obj;
                node.getClass();
                return node.value();
            // The cast still throws ClassCastException for a non-ActionEvent argument; nothing
            // else happens.
            default:
                ActionEvent event = (ActionEvent) obj;
                return Unit.INSTANCE;
        }
    }
}
