/*
 * Shows a row of page indicator dots. addDots appends flat dot images. setSelected gives the dot
 * at the given index a thick image tinted with the primary colour and resets every other dot to
 * the flat image. The index is remembered so that setTheme, called on a theme change, reapplies
 * the highlight with the current colour. addDots never clears existing children, so calling it
 * twice doubles the dots.
 */
package com.prilavel.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilavel.videochat.R;
import com.vc.gui.logic.ThemeChangeListener;

public class PagerDotsView extends LinearLayout implements ThemeChangeListener {

	/**
	 * Defaults to 0, so a theme change before any setSelected call highlights the first dot.
	 */
	private int selectedIndex = 0;

	public PagerDotsView(Context context) {
		this(context,null);
	}

	public PagerDotsView(Context context, AttributeSet attrs){
		this(context,attrs,0);
	}

	public PagerDotsView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	public void addDots(int numberOfDots){

		for(int i = 0; i < numberOfDots; i++){
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

			// Margins are raw pixels, not dp, so the spacing changes with screen density.
			params.leftMargin = 10;
			params.topMargin = 10;
			params.rightMargin = 10;
			params.bottomMargin = 10;

			ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.pager_dot);
			addView(dot,params);
		}
	}

	public void setSelected(int index){

		int childCount = getChildCount();
		selectedIndex = index;

		// An index outside 0 to childCount - 1 leaves every dot flat, although it is still stored
		// for setTheme.
		for(int i = 0; i < childCount; i++){
			if(index == i){
				ImageView toSelect = (ImageView)getChildAt(i);
				// A drawable is fetched on each call; if it comes back null, that dot keeps its
				// previous image.
				Drawable thickDot = getContext().getDrawable(R.drawable.pager_dot_thick);
				if(thickDot != null) {
					thickDot.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN));
					toSelect.setImageDrawable(thickDot);
				}
			}
			else{
				ImageView flatDot = (ImageView)getChildAt(i);
				flatDot.setImageResource(R.drawable.pager_dot);
			}
		}
		
	}

	@Override
	public void setTheme() {
		setSelected(selectedIndex);
	}
}
