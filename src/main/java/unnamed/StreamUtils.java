/*
 * Static helpers for several jobs: keeping several values per key in an open-addressing hash map,
 * binary search over sorted lists, choosing a pager's snap offset from velocity and scroll
 * position, index and range precondition checks, and factories that wrap files, sockets and
 * streams as Sink or Source objects. In the map helpers a key holds one plain value until a
 * second, different instance arrives, and then it holds a ValueChain. The file, socket and stream
 * factories read Platform.bits before building anything. A ResultCache shared by all callers is
 * created on first lookup, under the class lock.
 */
package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.unit.LayoutDirection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.List;
import java.util.Objects;

public class StreamUtils {
    /**
     * Stays null until the first lookupCached call and is only read or assigned while holding the
     * StreamUtils.class monitor.
     */
    private static ResultCache cache;

    public static final boolean isPositionForward(PagerState state, float velocity) {
        return StreamUtils.isForwardMotion(state, velocity);
    }

    /**
     * The first value for a key is stored as is. A different instance turns the entry into a
     * ValueChain of both, and later values are appended to that chain, duplicates included. For
     * example, adding "a" then "b" gives a chain [a, b], while adding the same "a" instance twice
     * leaves the plain "a".
     */
    public static final void addValue(OpenHashMap map, Object key, Object value) {
        int i = map.indexOf(key);
        boolean absent = i < 0;
        Object existing = absent ? null : map.values[i];
        // An absent key leaves existing null, so the stored value is the new one unchanged.
        if (existing != null) {
            if (existing instanceof ValueChain) {
                ((ValueChain) existing).add(value);
                value = existing;
            } else if (existing != value) {
                ValueChain valueChain = new ValueChain<>(null);
                valueChain.add(existing);
                valueChain.add(value);
                value = valueChain;
            } else {
                value = existing;
            }
        }
        if (absent) {
            // A negative index encodes the insertion slot.
            i = ~i;
            map.keys[i] = key;
            map.values[i] = value;
        } else {
            map.values[i] = value;
        }
    }

    public static final Sink appendingSink(File file) throws FileNotFoundException {
        // Reading the field makes sure Platform is initialized.
        int ignored = Platform.bits;
        return new OutputSink(new FileOutputStream(file, true), new Timeout());
    }

    /**
     * The invoker maps each element to a comparison result: negative means the element sorts
     * before the target, zero means a match, positive means after. For example, results [-1, -1,
     * 1] narrow low to 2 and high to 1, giving -(2 + 1) = -3, which encodes insertion point 2.
     */
    public static int binarySearchBy(List list, OffsetDiffInvoker harmonyConverter) {
        int size = list.size();
        Objects.requireNonNull(list);
        rangeCheck(list.size(), 0, size);
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int intValue = ((Number) harmonyConverter.invoke(list.get(mid))).intValue();
            if (intValue < 0) {
                low = mid + 1;
            } else if (intValue <= 0) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return -(low + 1);
    }

    /**
     * Same search as binarySearchBy, but ComparableUtils.compare(element, target) supplies the
     * ordering, so the list must be sorted in that order.
     */
    public static int binarySearch(List list, Comparable comparable) {
        int size = list.size();
        Objects.requireNonNull(list);
        rangeCheck(list.size(), 0, size);
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int compare = ComparableUtils.compare((Comparable) list.get(mid), comparable);
            if (compare < 0) {
                low = mid + 1;
            } else if (compare <= 0) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return -(low + 1);
    }

    /**
     * Each call returns a new BufferSink.
     */
    public static final Sink createBuffer() {
        return new BufferSink();
    }

    /**
     * Returns forwardOffset or backwardOffset. A fling at or above 400 dp, converted with the
     * pager's density, picks by the sign of velocity. A slower release decides by the page
     * fraction, the position against targetOffset, or the smaller offset.
     */
    public static final float computeSnapOffset(PagerState pagerState, LayoutDirection layoutDirection, float velocity, float backwardOffset, float forwardOffset) {
        boolean isForwardMotion = StreamUtils.isForwardMotion(pagerState, velocity);
        // Flip the direction for horizontal layouts that are not left-to-right.
        if (pagerState.layoutInfo().orientation() != Orientation.Vertical && layoutDirection != LayoutDirection.Ltr) {
            isForwardMotion = !isForwardMotion;
        }
        int pageSize = pagerState.layoutInfo().pageSize();
        // The position is measured in pages, with zero pages when pageSize is 0 to avoid dividing
        // by zero. A position of 130 px with 100 px pages gives 1.3 and a fraction of 0.3. At -130
        // px the cast truncates toward zero, giving a fraction of -0.3, so the fraction is
        // compared via Math.abs.
        float mainAxisPosition = pageSize == 0 ? 0.0f : StreamUtils.getMainAxisPosition(pagerState) / pageSize;
        float fraction = mainAxisPosition - ((int) mainAxisPosition);
        // 0: below the fling threshold, 1: forward fling, 2: backward fling
        int flingDirection = 0;
        // The negated comparison makes a NaN velocity count as a fling, and because NaN > 0 is
        // false it takes direction 2.
        if (!(Math.abs(velocity) < pagerState.density().toPx(400.0f))) {
            flingDirection = velocity > 0.0f ? 1 : 2;
        }
        if (flingDirection == 0) {
            if (Math.abs(fraction) > 0.5f ? !isForwardMotion : Math.abs(mainAxisPosition) >= Math.abs(pagerState.targetOffset()) ? isForwardMotion : Math.abs(backwardOffset) < Math.abs(forwardOffset)) {
                return backwardOffset;
            }
        } else if (flingDirection != 1) {
            if (flingDirection == 2) {
                return backwardOffset;
            }
            return 0.0f;
        }
        return forwardOffset;
    }

    /**
     * Valid indices are 0 through size - 1.
     */
    public static final void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            IndexChecks.fail(Messages.format("index: ", index, ", size: ", size));
        }
    }

    /**
     * Also accepts index == size, one past the last element.
     */
    public static final void checkIndexInclusive(int index, int size) {
        if (index < 0 || index > size) {
            IndexChecks.fail(Messages.format("index: ", index, ", size: ", size));
        }
    }

    /**
     * Bounds are tested before ordering, so fromIndex -1 with toIndex -5 is reported as out of
     * bounds rather than inverted.
     */
    public static final void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            Preconditions.throwWithMessage(size, StringFormat.format(fromIndex, toIndex, "fromIndex: ", ", toIndex: ", ", size: "));
        } else if (fromIndex > toIndex) {
            ErrorLogger.error(Messages.format("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
        }
    }

    /**
     * offsetBits packs two floats into one long: the high 32 bits are read for horizontal pagers
     * and the low 32 bits for vertical ones.
     */
    private static final float getMainAxisPosition(PagerState pagerState) {
        return pagerState.layoutInfo().orientation() == Orientation.Horizontal ? Float.intBitsToFloat((int) (pagerState.offsetBits() >> 32)) : Float.intBitsToFloat((int) (pagerState.offsetBits() & 0xFFFFFFFF));
    }

    /**
     * True only when the error has a cause, has a message, and that message contains "getsockname
     * failed".
     */
    public static final boolean isGetsockNameFailure(AssertionError assertionError) {
        int ignored = Platform.bits;
        return (assertionError.getCause() == null || assertionError.getMessage() == null || !StringParser.contains(assertionError.getMessage(), "getsockname failed", false)) ? false : true;
    }

    /**
     * A reversed pager tests the negated velocity, otherwise the main-axis position is tested.
     * Motion counts as forward when that sign agrees with reverseLayout. For example, position -20
     * without reverseLayout gives true.
     */
    private static final boolean isForwardMotion(PagerState pagerState, float velocity) {
        boolean reverseLayout = pagerState.layoutInfo().reverseLayout();
        boolean positive = (pagerState.isReversed() ? -velocity : StreamUtils.getMainAxisPosition(pagerState)) > 0.0f;
        return (positive && reverseLayout) || (!positive && !reverseLayout);
    }

    /**
     * An empty list becomes UnitValues.EMPTY and one element becomes a singleton list. Longer
     * lists are returned unchanged.
     */
    public static final List compactList(List list) {
        int size = list.size();
        return size != 0 ? size != 1 ? list : CollectionUtils.singletonList(list.get(0)) : UnitValues.EMPTY;
    }

    /**
     * Checks run in order: inverted range, then a negative start, then an end past size.
     */
    private static final void rangeCheck(int size, int fromIndex, int toIndex) {
        if (fromIndex > toIndex) {
            ErrorLogger.error(Preconditions.formatPair(fromIndex, toIndex, "fromIndex (", ") is greater than toIndex (", ")."));
        } else if (fromIndex < 0) {
            IndexChecks.fail(NumberMessages.surround(fromIndex, "fromIndex (", ") is less than zero."));
        } else if (toIndex > size) {
            IndexChecks.fail(Preconditions.formatPair(toIndex, size, "toIndex (", ") is greater than size (", ")."));
        }
    }

    /**
     * Returns whether a value was removed. A chain loses the key only once it becomes empty. A
     * plain value is matched with equals, whereas addValue compares instances.
     */
    public static final boolean removeValue(OpenHashMap map, Object key, Object value) {
        Object existing = map.get(key);
        if (existing == null) {
            return false;
        }
        if (existing instanceof ValueChain) {
            ValueChain valueChain = (ValueChain) existing;
            boolean remove = valueChain.remove(value);
            if (remove && valueChain.isEmpty()) {
                map.remove(key);
            }
            return remove;
        } else if (!existing.equals(value)) {
            return false;
        } else {
            map.remove(key);
            return true;
        }
    }

    /**
     * Scans metadata as longs of eight one-byte slot tags, where slot index = group * 8 + slot. An
     * occupied slot is dropped when it holds this exact instance or a chain that this removal
     * empties.
     */
    public static final void removeAllValues(OpenHashMap map, Object value) {
        long[] metadata = map.metadata;
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                long word = metadata[group];
                // Skip groups whose slots are all empty or deleted.
                if ((((~word) << 7) & word & -9187201950435737472L) != -9187201950435737472L) {
                    // Groups before lastGroup scan 8 slots. When group equals lastGroup, ~0 >>> 31
                    // is 1, so only 7 are scanned and the loop ends at the return below.
                    int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                    for (int slot = 0; slot < slotCount; slot++) {
                        // A tag below 128, with its high bit clear, marks an occupied slot.
                        if ((word & 255) < 128) {
                            int index = (group << 3) + slot;
                            Object key = map.keys[index];
                            Object current = map.values[index];
                            boolean shouldRemove = true;
                            if (current instanceof ValueChain) {
                                ValueChain valueChain = (ValueChain) current;
                                valueChain.remove(value);
                                if (!valueChain.isEmpty()) {
                                    shouldRemove = false;
                                }
                            } else if (current != value) {
                                shouldRemove = false;
                            }
                            if (shouldRemove) {
                                // word is a local copy, so removing here does not alter the tags
                                // still to be scanned in this group.
                                map.removeAt(index);
                            }
                        }
                        // Moves the next slot's tag into the low byte.
                        word >>= 8;
                    }
                    if (slotCount != 8) {
                        return;
                    }
                }
                if (group != lastGroup) {
                    group++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * One SocketTimeout is shared by the returned SocketSink and the OutputSink it wraps.
     */
    public static final SocketSink openSocketSink(Socket socket) throws IOException {
        int ignored = Platform.bits;
        SocketTimeout socketTimeout = new SocketTimeout(socket);
        return new SocketSink(socketTimeout, new OutputSink(Objects.requireNonNull(socket.getOutputStream()), socketTimeout));
    }

    /**
     * Opens with append false, so existing content is truncated, unlike appendingSink.
     */
    public static Sink overwritingSink(File file) throws FileNotFoundException {
        int ignored = Platform.bits;
        return new OutputSink(new FileOutputStream(file, false), new Timeout());
    }

    static int mixHash(int i) {
        // The long product cast to int keeps only its low 32 bits, the same as an int multiply;
        // the bits are rotated left by 15 and multiplied again.
        return (int) (Integer.rotateLeft((int) (((long) i) * -862048943), 15) * 461845907);
    }

    static int hashOf(Object obj) {
        // A null object hashes as 0 before mixing.
        return mixHash(obj == null ? 0 : obj.hashCode());
    }

    public static final SocketSource openSocketSource(Socket socket) throws IOException {
        int ignored = Platform.bits;
        // One SocketTimeout is shared by the returned SocketSource and the InputSource it wraps.
        SocketTimeout socketTimeout = new SocketTimeout(socket);
        return new SocketSource(socketTimeout, new InputSource(Objects.requireNonNull(socket.getInputStream()), socketTimeout));
    }

    public static final Source openFileSource(File file) throws FileNotFoundException {
        int ignored = Platform.bits;
        // File reads get Timeout.NONE, whereas openStreamSource gives each stream a new Timeout.
        return new InputSource(new FileInputStream(file), Timeout.NONE);
    }

    public static final Source openStreamSource(InputStream inputStream) {
        int ignored = Platform.bits;
        return new InputSource(inputStream, new Timeout());
    }

    /**
     * The URL is turned into a RequestKey via the builder, and that key is looked up in the shared
     * cache. The method already holds the class monitor, so the inner block on the same monitor
     * re-enters it.
     */
    public static synchronized CachedResult lookupCached(String str) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url(str);
        requestBuilder.withDefaults();
        requestBuilder.withHeaders();
        RequestKey config = requestBuilder.build();
        CachedResult result;
        synchronized (StreamUtils.class) {
            if (cache == null) {
                cache = new ResultCache();
            }
            result = (CachedResult) cache.get(config);
        }
        return result;
    }
}
