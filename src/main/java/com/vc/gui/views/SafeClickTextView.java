/*
 * A text view that catches any exception thrown while handling touches, logs it and reports the
 * touch as consumed instead of crashing. It also picks a text size on every setText: 48sp when the
 * text is only emoji and 16sp otherwise, but only once the emoji sizer reports load state 1.
 * openLink shows a URL in WebActivity.
 */
package com.vc.gui.views;

import emoji.EmojiTextSizer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.vc.gui.activities.WebActivity;
import com.vc.intent.CustomIntent;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class SafeClickTextView extends AppCompatTextView{
	private static final float sSelectedAlpha = 0.55f;
	private static final float sUnSelectedAlpha = 1.0f;
	
	public SafeClickTextView(Context context) {
		super(context);
	}

	public SafeClickTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SafeClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Dims the view to 55% opacity while focused and restores full opacity when focus leaves.
	 */
	public void handleFocusChanges(boolean hasFocus){
		setAlpha(hasFocus ? sSelectedAlpha : sUnSelectedAlpha);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try{
			result = super.onTouchEvent(event);
		}catch (Exception e) {
			AppLogger.printStackTraceI(e);
			// Returning true marks the failed event as consumed, so it is not passed on to parent
			// views.
			result = true;
		}
		
		return result;
	}
	
	public void openLink (String link, Context context){
        // The intent is built against the application context but started from the caller's
        // context.
        Intent urlIntent = new Intent(VCEngine.appInfo().getAppCtx(),WebActivity.class);
        urlIntent.putExtra(CustomIntent.EXTRA_URL,link);
        context.startActivity(urlIntent);
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// When the load state is anything other than 1, the current text size is left unchanged.
		if(EmojiTextSizer.getInstance().getLoadState()==1) {
			if(EmojiTextSizer.getInstance().isOnlyEmoji(text))
				setTextSize(TypedValue.COMPLEX_UNIT_SP,48);
			else
				setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		}
		super.setText(text, type);
	}
}
