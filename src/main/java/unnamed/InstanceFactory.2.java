/*
 * Creates a mutable instance from a LiteMessage prototype.
 */
package unnamed;

final class InstanceFactory implements InstanceSchema {
    @Override
    public final LiteMessage newInstance(Object obj) {
        return ((LiteMessage) obj).newMutableInstance();
    }

    public InstanceFactory() {
    }
}
