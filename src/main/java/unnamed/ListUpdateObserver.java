package unnamed;

/**
 * Receives list changes: ranges inserted, removed or changed with a payload, and moves between
 * positions.
 */
public interface ListUpdateObserver {
    void onInserted(int position, int count);

    void onRemoved(int position, int count);

    void onChanged(int position, int count, Object payload);

    void onMoved(int fromPosition, int toPosition);
}
