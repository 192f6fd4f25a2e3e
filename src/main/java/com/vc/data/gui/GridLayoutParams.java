/*
 * Immutable holder for one grid's layout settings: total and visible column counts, a margin, an
 * alignment code, a horizontal-scroll flag and a layout code, all set once in the constructor.
 * Besides the fields it offers only a toString that prints every field except layout.
 */
package com.vc.data.gui;

@SuppressWarnings("FieldCanBeLocal")
public final class GridLayoutParams {

	private static final boolean			PRINT_LOG					= false;

	public final int						columnCount;
	public final int						visibleColumnCount;
	public final Margin					layoutMargin;
	public final int						alignRule;
	public final boolean					horizontalScroll;
	public final int						layout;

	public GridLayoutParams(int columnCount, int visibleColumnCount, Margin layoutMargin, int alignRule, boolean horizontalScroll, int layout) {
		super();
		this.columnCount = columnCount;
		this.visibleColumnCount = visibleColumnCount;
		this.layoutMargin = layoutMargin;
		this.alignRule = alignRule;
		this.horizontalScroll = horizontalScroll;
     	this.layout = layout;

		// This runs after all fields are assigned, but throwing here still means no instance with
		// a null margin is ever returned to the caller.
		if (layoutMargin == null) { // verify
			throw new NullPointerException("layoutMargin is null");
		}
	}


	@Override
	public String toString() {
		return new StringBuilder("GridLayoutParams [")
			.append("columnCount=").append(columnCount)
			.append(", visibleColumnCount=").append(visibleColumnCount)
			.append(", horizontalScroll=").append(horizontalScroll)
			.append(", layoutMargin=").append(layoutMargin)
			.append(", alignRule=").append(alignRule)
			.append(']')
			.toString();
	}
}
