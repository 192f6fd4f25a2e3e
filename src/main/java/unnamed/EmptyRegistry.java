/*
 * Holds a single shared registry whose entry map is always empty, so every extension lookup
 * returns null.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyRegistry {
    static final EmptyRegistry EMPTY_INSTANCE = new EmptyRegistry();
    private final Map entries = Collections.EMPTY_MAP;

    EmptyRegistry() {
    }

    public static EmptyRegistry getEmptyRegistry() {
        // reading the field makes sure ClassHolder is initialized
        int marker = ClassHolder.initMarker;
        return EMPTY_INSTANCE;
    }

    /**
     * The lookup key pairs the field number with the containing type, but since entries is empty
     * the result is always null.
     */
    public final Extension findExtension(int fieldNumber, ContainingType containingType) {
        ExtensionKey extensionKey = new ExtensionKey(fieldNumber, containingType);
        return (Extension) this.entries.get(extensionKey);
    }
}
