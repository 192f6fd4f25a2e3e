/*
 * Adapts a GestureData callback to GraphNode input: a GestureNode has its data passed to the
 * delegate and the Boolean result returned; any other node is logged and yields null.
 */
package unnamed;

public final class GestureNodeInvoker implements Action1 {
    public final Action1 delegate;

    public GestureNodeInvoker(Action1 action1) {
        this.delegate = action1;
    }

    @Override
    public final Object invoke(Object obj) {
        GraphNode graphNode = (GraphNode) obj;
        if (graphNode instanceof GestureNode) {
            GestureData gestureData = ((GestureNode) graphNode).getGestureData();
            return (Boolean) this.delegate.invoke(gestureData);
        }
        DebugLogger.debug("Node is not a GestureNode instance");
        return null;
    }
}
