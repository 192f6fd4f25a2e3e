package com.vc.gui.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Container whose children keep whatever bounds they already have.
 */
public class TransparentVideoWindow extends RelativeLayout
{
	public TransparentVideoWindow(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Intentionally does not lay out its children.
	}
}
