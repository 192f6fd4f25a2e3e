package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.vc.utils.ConfigurationHelper;

/**
 * TCAutoCompleteTextView is a custom AutoCompleteTextView with an additional feature:
 * - in AndroidTV mode intercepts the BACK key and picks the selected suggestion on ENTER/DPAD center
 *
 */
public class TCAutoCompleteTextView extends AppCompatAutoCompleteTextView
{
	private OnBackPressedOnAutoCompleteTextView backPressedListener;

	public TCAutoCompleteTextView(Context context) {
		super(context);
	}

	public TCAutoCompleteTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public TCAutoCompleteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onKeyPreIme (int keyCode, KeyEvent event)
	{
		// All custom handling is limited to Android TV and key-down events; other cases go to the
		// default behaviour.
		if (ConfigurationHelper.isAndroidTvMode() && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// Catching BACK key.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (backPressedListener != null))
			{
				// Returning true consumes BACK before the input method sees it, so the keyboard
				// does not close on its own.
				backPressedListener.onBackPressedOnTextViewClicked();
				return true;
			}

			// DPAD/ENTER keys (for suggestion list item pick on AndroidTV).
			if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) && isPopupShowing() && getListSelection() != ListView.INVALID_POSITION)
			{
				performCompletion();
				return true;
			}
		}

		return super.onKeyPreIme(keyCode, event);
	}

	public void setBackPressedListener(OnBackPressedOnAutoCompleteTextView listener)
	{
		// Null clears the listener, letting BACK fall through to the default handling.
		backPressedListener = listener;
	}

}
