/*
 * List type whose implementations also offer raw element access, an unmodifiable view and
 * ByteSequence observers.
 */
package unnamed;

import java.util.List;

public interface ViewableList extends List
{
    Object getRaw(final int index);

    List<?> getUnderlyingElements();

    ViewableList getUnmodifiableView();

    void addObserver(final ByteSequence bytes);
}
