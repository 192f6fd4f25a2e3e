/*
 * Keeps one process-wide catalog of key managers and primitive wrappers as a snapshot held in an
 * AtomicReference. Lookups read whichever snapshot is current and take no lock. Each registration
 * copies the current snapshot into a builder, adds one entry and publishes a new snapshot, so a
 * reader holds either the old reference or the new one.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

public final class PrimitiveCatalog {
    private static PrimitiveCatalog INSTANCE = new PrimitiveCatalog();
    /**
     * The first snapshot comes from a default builder, so lookups made before any registration go
     * to that snapshot.
     */
    private final AtomicReference<PrimitiveCatalogSnapshot> registry = new AtomicReference<>(new PrimitiveCatalogSnapshot(new PrimitiveCatalogSnapshot.Builder()));

    PrimitiveCatalog() {
    }

    public static PrimitiveCatalog getInstance() {
        return INSTANCE;
    }

    public final <WrapperPrimitiveT> Class<?> getPrimitiveClass(Class<WrapperPrimitiveT> primitiveType) throws GeneralSecurityException {
        return this.registry.get().inputClassOf(primitiveType);
    }

    public final <KeyT extends CryptoKey, PrimitiveT> PrimitiveT getPrimitive(KeyT key, Class<PrimitiveT> primitiveClass) throws GeneralSecurityException {
        return this.registry.get().primitiveOf(key, primitiveClass);
    }

    /**
     * The synchronized keyword makes the read, copy and set steps atomic with respect to the other
     * register method. Without it, two concurrent registrations could copy the same snapshot, and
     * one addition would be lost when the later set overwrites the earlier one.
     */
    public final synchronized <KeyT extends CryptoKey, PrimitiveT> void registerKeyManager(ValueProvider<KeyT, PrimitiveT> manager) throws GeneralSecurityException {
        PrimitiveCatalogSnapshot.Builder builder;
        builder = new PrimitiveCatalogSnapshot.Builder(this.registry.get());
        builder.addProvider(manager);
        this.registry.set(new PrimitiveCatalogSnapshot(builder));
    }

    public final synchronized <InputPrimitiveT, WrapperPrimitiveT> void registerPrimitiveWrapper(WrapperSpec<InputPrimitiveT, WrapperPrimitiveT> wrapper) throws GeneralSecurityException {
        PrimitiveCatalogSnapshot.Builder builder;
        builder = new PrimitiveCatalogSnapshot.Builder(this.registry.get());
        builder.addWrapper(wrapper);
        this.registry.set(new PrimitiveCatalogSnapshot(builder));
    }

    /**
     * The wrapper is resolved against the snapshot that is current when the call reads it, so
     * later registrations do not affect a call already in progress.
     */
    public final <InputPrimitiveT, WrapperPrimitiveT> WrapperPrimitiveT wrapPrimitive(PrimitiveBundle<InputPrimitiveT> primitiveSet, Class<WrapperPrimitiveT> wrapperClass) throws GeneralSecurityException {
        return this.registry.get().wrap(primitiveSet, wrapperClass);
    }
}
