/*
 * Immutable frame registered with NamedOption under the id "CTOC". It holds an element id, ordered
 * and top-level flags, child element ids and nested NamedOption children. equals compares all of
 * these, and compares both arrays element by element.
 */
package unnamed;

import java.util.Arrays;

public final class ChapterTocFrame extends NamedOption  {

    public final String elementId;

    public final boolean ordered;

    public final boolean topLevel;

    public final String[] childElementIds;
    private final NamedOption[] children;

    public ChapterTocFrame(String elementId, boolean isOrdered, boolean isTopLevel, String[] childElementIds, NamedOption[] subFrames) {
        super("CTOC");
        this.elementId = elementId;
        this.ordered = isOrdered;
        this.topLevel = isTopLevel;
        this.childElementIds = childElementIds;
        this.children = subFrames;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ChapterTocFrame.class == obj.getClass()) {
            ChapterTocFrame other = (ChapterTocFrame) obj;
            return this.ordered == other.ordered && this.topLevel == other.topLevel && this.elementId.equals(other.elementId) && Arrays.equals(this.childElementIds, other.childElementIds) && Arrays.equals(this.children, other.children);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Only the two flags and elementId feed the hash; equal frames share all three, so the
        // hash stays consistent with equals. Example: ordered true and topLevel false give
        // (528*31+0)*31 = 507408, to which elementId.hashCode() is added.
        int result = ((527 + (this.ordered ? 1 : 0)) * 31 + (this.topLevel ? 1 : 0)) * 31;

        return this.elementId.hashCode() + result;
    }
}
