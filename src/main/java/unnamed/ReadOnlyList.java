package unnamed;

import com.google.firebase.components.Component;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ReadOnlyList
extends ReadOnlyCollection
implements List,
RandomAccess {
    private static final ReadOnlyListIterator EMPTY_ITERATOR = new ReadOnlyListIteratorImpl(ArrayBackedList.EMPTY, 0);

    public static ReadOnlyList ofBarcode() {
        Object[] arrobject = new Object[]{"barcode"};
        NullChecks.checkElementsNotNull(1, arrobject);
        return new ArrayBackedList(1, arrobject);
    }

    public static ReadOnlyList ofNine(Object object, Component component, Component component2, Component component3, Component component4, Component component5, Component component6, Component component7, Component component8) {
        Object[] arrobject = new Object[]{object, component, component2, component3, component4, component5, component6, component7, component8};
        NullChecks.checkElementsNotNull(9, arrobject);
        return new ArrayBackedList(9, arrobject);
    }

    @Override
    @Deprecated
    public final void add(int n, Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int n, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    int copyInto(Object[] arrobject) {
        int n = this.size();
        for (int i = 0; i < n; ++i) {
            arrobject[i] = this.get(i);
        }
        return n;
    }

    @Override
    public final boolean contains(Object object) {
        boolean bl = this.indexOf(object) >= 0;
        return bl;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof List)) {
            return false;
        }
        List list = (List)object;
        int n3 = this.size();
        if (n3 != list.size()) {
            return false;
        }
        if (list instanceof RandomAccess) {
            for (int n2 = 0; n2 < n3; ++n2) {
                Object object2 = this.get(n2);
                Object v = list.get(n2);
                if (object2 != v && (object2 == null || !object2.equals(v))) {
                    return false;
                }
            }
            return true;
        }
        // Lists without random access are compared element by element through iterators
        ReadOnlyListIterator listIterator = this.listIterator(0);
        Iterator iterator = list.iterator();
        Object object2;
        Object v;
        do {
            ReadOnlyListIteratorImpl iteratorImpl = (ReadOnlyListIteratorImpl)listIterator;
            if (!iteratorImpl.hasNext()) {
                return !iterator.hasNext();
            }
            if (!iterator.hasNext()) {
                return false;
            }
            object2 = iteratorImpl.next();
            v = iterator.next();
        } while (object2 == v || object2 != null && object2.equals(v));
        return false;
    }

    @Override
    public ReadOnlyList subList(int n, int n2) {
        Preconditions3.checkPositionIndexes(n, n2, this.size());
        int n3 = n2 - n;
        n2 = this.size();
        if (n3 == n2) {
            return this;
        }
        if (n3 == 0) {
            return ArrayBackedList.EMPTY;
        }
        return new SubListView(this, n, n3);
    }

    @Override
    public final int hashCode() {
        int n = this.size();
        int n2 = 1;
        for (int i = 0; i < n; ++i) {
            n2 = n2 * 31 + this.get(i).hashCode();
        }
        return n2;
    }

    @Override
    public final int indexOf(Object object) {
        if (object == null) {
            return -1;
        }
        int n = this.size();
        for (int i = 0; i < n; ++i) {
            if (!object.equals(this.get(i))) continue;
            return i;
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return this.listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object object) {
        if (object == null) {
            return -1;
        }
        for (int i = this.size() - 1; i >= 0; --i) {
            if (!object.equals(this.get(i))) continue;
            return i;
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return this.listIterator(0);
    }

    @Override
    public final ReadOnlyListIterator listIterator(int n) {
        Preconditions3.checkPositionIndex(n, this.size());
        if (this.isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new ReadOnlyListIteratorImpl(this, n);
    }

    @Override
    @Deprecated
    public final Object remove(int n) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final Object set(int n, Object object) {
        throw new UnsupportedOperationException();
    }
}
