/*
 * Adapts SelectionFilter.matches to ItemPredicate. The filter and its listener are bound at
 * construction, so each apply tests one FilterItem against them.
 */
package unnamed;

public final class FilterPredicate implements ItemPredicate {
    public final SelectionFilter.Listener listener;
    public final SelectionFilter owner;

    public FilterPredicate(SelectionFilter selectionFilter, SelectionFilter.Listener filterListener) {
        this.owner = selectionFilter;
        this.listener = filterListener;
    }

    @Override // unnamed.ItemPredicate
    public final boolean apply(Object obj) {
        return SelectionFilter.matches(this.owner, this.listener, (FilterItem) obj);
    }
}
