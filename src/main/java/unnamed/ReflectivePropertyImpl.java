/*
 * Concrete LegacyReflectiveProperty that only forwards its five constructor arguments to the
 * superclass.
 */
package unnamed;

public final class ReflectivePropertyImpl extends LegacyReflectiveProperty {
    public ReflectivePropertyImpl(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
