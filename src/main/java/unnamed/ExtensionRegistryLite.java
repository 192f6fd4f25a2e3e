/*
 * Registry of lite message extensions, keyed by containing-type identity and field number, with a
 * lazily created process-wide instance. getInstance first tries a static getEmptyRegistry method
 * on the class held by RegistryClassHolder, and falls back to the immutable EMPTY_REGISTRY_LITE.
 * findLiteExtensionByNumber looks an extension up through a freshly built RegistryKey.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistryLite {
    /**
     * Backed by Collections.EMPTY_MAP, so every lookup on it returns null.
     */
    static final ExtensionRegistryLite EMPTY_REGISTRY_LITE = new ExtensionRegistryLite(0);
    private final Map<RegistryKey, LiteMessageBase.Extension<?, ?>> registryMap;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built registry
     * to other threads.
     */
    private static volatile ExtensionRegistryLite instance;

    private static final class RegistryKey {
        private final Object value;

        RegistryKey(int number, ContainingMessage containingType) {
            this.value = containingType;
            this.number = number;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof RegistryKey)) {
                return false;
            }
            RegistryKey registryKey = (RegistryKey) obj;
            // Compares the containing type by reference rather than equals(), so two equal but
            // distinct objects give different keys.
            return this.value == registryKey.value && this.number == registryKey.number;
        }

        @Override
        public final int hashCode() {
            // Hashes by identity to match equals. For example, identity hash 2 with number 5 gives
            // 2*65535+5 = 131075; overflow simply wraps.
            return (System.identityHashCode(this.value) * 65535) + this.number;
        }

        private final int number;
    }

    ExtensionRegistryLite() {
        this.registryMap = new HashMap<>();
    }

    public static ExtensionRegistryLite getInstance() {
        ExtensionRegistryLite extensionRegistryLite;
        ExtensionRegistryLite current = instance;
        if (current == null) {
            synchronized (ExtensionRegistryLite.class) {
                extensionRegistryLite = instance;
                if (extensionRegistryLite == null) {
                    Class<?> cls = RegistryClassHolder.registryClass;
                    extensionRegistryLite = null;
                    if (cls != null) {
                        try {
                            // Any reflection failure is swallowed and leaves the value null, which
                            // the next check replaces with the empty registry.
                            extensionRegistryLite = (ExtensionRegistryLite) cls.getDeclaredMethod("getEmptyRegistry", new Class[0]).invoke(null, new Object[0]);
                        } catch (Exception ignored) {
                        }
                    }
                    if (extensionRegistryLite == null) {
                        extensionRegistryLite = EMPTY_REGISTRY_LITE;
                    }
                    instance = extensionRegistryLite;
                }
            }
            return extensionRegistryLite;
        }
        return current;
    }

    public final LiteMessageBase.Extension findLiteExtensionByNumber(int number, ContainingMessage containingType) {
        return this.registryMap.get(new RegistryKey(number, containingType));
    }

    ExtensionRegistryLite(int unused) {
        this.registryMap = Collections.EMPTY_MAP;
    }
}
