/*
 * List iterator over an IndexedList that reads elements through list.get. The cursor sits between
 * elements: next reads at index and then advances, while previous steps back and then reads.
 * Positions run from 0 to the size captured at construction.
 */
package unnamed;

final class IndexedListIterator extends ListIteratorBase {
  private final int size;
  private int index;
  private final IndexedList list;

  IndexedListIterator(IndexedList list, int index) {
    super(3);
    int size = list.size();
    IndexChecks.checkPositionIndex(index, size);
    // size is fixed here, so hasNext does not follow later changes to the list's length.
    this.size = size;
    this.index = index;
    this.list = list;
  }

  protected final Object elementAt(int index) {
    return list.get(index);
  }

  @Override
  public final boolean hasNext() {
    return index < size;
  }

  @Override
  public final boolean hasPrevious() {
    return index > 0;
  }

  @Override
  public final Object next() {
    if (hasNext()) {
      return elementAt(index++);
    }
    IllegalStateThrower.throwException();
    return null;
  }

  @Override
  public final int nextIndex() {
    return index;
  }

  @Override
  public final Object previous() {
    if (hasPrevious()) {
      return elementAt(--index);
    }
    IllegalStateThrower.throwException();
    return null;
  }

  @Override
  public final int previousIndex() {
    // At the start, index 0 gives -1, and after one next call it gives 0.
    return index - 1;
  }
}
