/*
 * ListIterator over a WrappedList that passes each call to the underlying list iterator. Each call
 * first checks the iterator is still valid. Adding an element also raises the multimap's total
 * size and, if the list was empty, puts the list back into the multimap's backing map.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

final class WrappedListIterator extends WrappedIterator implements ListIterator {
   final WrappedList owner;

   public WrappedListIterator(WrappedList owner, int i) {
      // Starts the underlying iterator at index i of the delegate list.
      super(owner, ((List)owner.delegate).listIterator(i));
      this.owner = owner;
   }

   WrappedListIterator(WrappedList owner) {
      super(owner);
      this.owner = owner;
   }

   public final void add(Object obj) {
      WrappedList owner = this.owner;
      // Emptiness is read before the add, because afterwards the list is never empty and the
      // re-registration below would never happen.
      boolean isEmpty = owner.isEmpty();
      validateIterator();
      ((ListIterator)delegateIterator).add(obj);
      MapBackedMultimap multimap = owner.multimap;
      // The multimap keeps a total across all keys; one add raises it by one, e.g. from 5 to 6.
      MapBackedMultimap.setTotalSize(multimap, MapBackedMultimap.totalSize(multimap) + 1);
      if (isEmpty) {
         // An empty wrapped list may not be in the backing map, so its first element registers it
         // again.
         owner.addToMap();
      }

   }

   public final boolean hasPrevious() {
      validateIterator();
      return ((ListIterator)delegateIterator).hasPrevious();
   }

   public final int nextIndex() {
      validateIterator();
      return ((ListIterator)delegateIterator).nextIndex();
   }

   public final Object previous() {
      validateIterator();
      return ((ListIterator)delegateIterator).previous();
   }

   public final int previousIndex() {
      validateIterator();
      return ((ListIterator)delegateIterator).previousIndex();
   }

   /**
    * Replacing an element leaves the count unchanged, so the total size is not touched.
    */
   public final void set(Object obj) {
      validateIterator();
      ((ListIterator)delegateIterator).set(obj);
   }
}
