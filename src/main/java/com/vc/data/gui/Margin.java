package com.vc.data.gui;

/**
 * The four margins, in pixels, of a participants grid.
 */
public final class Margin {

	public final int left;
	public final int top;
	public final int right;
	public final int bottom;

	public Margin(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public String toString() {
		return "Margin [" + left + ", " + top + ", " + right + ", " + bottom + "]";
	}
}
