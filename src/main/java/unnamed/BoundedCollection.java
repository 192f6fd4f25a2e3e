/*
 * SortedMapOwner subclass that passes its capacity argument straight to the parent. Its trimExtras
 * override checks the extension-field keys of its entries before delegating to the parent's
 * trimExtras.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class BoundedCollection extends SortedMapOwner {
    @Override
    public final void trimExtras() {
        // The entry checks run only while the map is still mutable; an immutable map goes straight
        // to the parent's trimExtras.
        if (!this.isImmutable()) {
            if (this.arrayEntryCount() > 0) {
                ((ExtensionField)((SortedEntry)this.arrayEntryAt(0)).getKey()).isRepeated();
                throw null;
            }
            final Iterator iterator = this.overflowEntries().iterator();
            if (iterator.hasNext()) {
                ((ExtensionField)((Map.Entry)iterator.next()).getKey()).isRepeated();
                throw null;
            }
        }
        super.trimExtras();
    }

    public BoundedCollection(final int n) {
        super(n);
    }
}
