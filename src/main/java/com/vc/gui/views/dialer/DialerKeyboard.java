/*
 * Lays out a grid of dialer keys in equal cells separated by configurable row and column gaps, and
 * turns presses on those keys into click and long-click callbacks for a single listener.
 * Construction inflates the key layout, reads the gap attributes and then wires every key child.
 * In TV mode presses arrive as ordinary click and long-click events throttled by a shared
 * timestamp; otherwise a touch listener times each press itself with a countdown timer. onMeasure
 * gives each child an exact cell size, onLayout places the children row by row from those sizes,
 * and theme changes are passed down to each key.
 */
package com.vc.gui.views.dialer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.VibrationHelper;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class DialerKeyboard extends GridLayout implements ThemeChangeListener {

    private static final String TAG = "DialerKeyboard";

    public interface KeyboardListener {
        void onDialerButtonClick(String caption);

        void onDialerButtonLongClick(String caption);
    }

    /**
     * Kept from init so initChildButtons can check TV mode against this context.
     */
    private Context context;

    /**
     * Gaps in pixels between rows and between columns, read from layout attributes; they stay 0
     * when the view is created without attributes.
     */
    private int mRowSpace = 0;
    private int mColumnSpace = 0;

    private KeyboardListener mKeyboardListener;

    /**
     * Timer of the touch path; a new one is created on every ACTION_DOWN and is cancelled on a
     * short release or a cancelled press.
     */
    private CountDownTimer longClickTimer;

    /**
     * Time of the latest ACTION_DOWN, compared on ACTION_UP to tell a short tap from a long hold.
     */
    private long currTime = 0;

    public DialerKeyboard(Context context) {
        super(context);
        init(context, null);
    }

    public DialerKeyboard(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context, attrs);
    }

    public DialerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Upper-cases the string resource and splits it on hyphens, so entry i belongs to the key
     * whose digit is i; a value "abc-def" gives {"ABC", "DEF"}, and a missing resource gives null.
     */
    @Nullable
    protected String[] getCustomSymbols(int stringRes) {
        try {
            String str = getResources().getString(stringRes);
            String upperCaseStr = str.toUpperCase();
            return upperCaseStr.split("-");
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    protected void init(Context context, AttributeSet attrs) {
        // Inflation must come first, because initChildButtons walks the children this adds.
        LayoutInflater.from(context).inflate(R.layout.dialer_keyboard, this);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DialerKeyboard, 0, 0);

            mRowSpace = attributes.getDimensionPixelSize(R.styleable.DialerKeyboard_rowSpace, 0);
            mColumnSpace = attributes.getDimensionPixelSize(R.styleable.DialerKeyboard_columnSpace, 0);

            // The typed array is released once both gaps have been read.
            attributes.recycle();
        }

        this.context = context;
        initChildButtons();
    }

    /**
     * Wires each DialerKeyboardButton child and fills its symbol rows from the two alphabet
     * resources. Children of other types are skipped, and keys whose digit is -1 keep the symbols
     * from their own attributes. A list shorter than a key's digit leaves that key's symbols
     * unchanged; with four entries, digits 0 to 3 are filled and digit 4 is not.
     */
    protected void initChildButtons() {
        boolean isTVMode = ConfigurationHelper.isAndroidTvMode();
        String[] customSymbols = getCustomSymbols(R.string.dialer_alphabet);
        String[] customSymbolsLocal = getCustomSymbols(R.string.dialer_alphabet_local);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (!(child instanceof DialerKeyboardButton)) {
                continue;
            }

            // TV presses come from remote click events; all other devices go through the touch
            // listener, which handles long presses with its own timer.
            if (isTVMode) {
                child.setOnClickListener(mOnButtonClickListener);
                child.setOnLongClickListener(mOnButtonLongClickListener);
            } else {
                child.setOnTouchListener(mOnButtonTouchListener);
            }

            DialerKeyboardButton button = (DialerKeyboardButton) child;
            // TV keys must be focusable to be reached by remote navigation, and they take their
            // background and text colour from the application context.
            if (ConfigurationHelper.isAndroidTvMode(context)) {
                button.setFocusable(true);
                button.setClickable(true);
                button.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.tv_dialer_button_background));
                button.setSymbolsColor(VCEngine.appInfo().getAppCtx().getColor(R.color.tv_main_text_color));
            }
            int digit = button.getDigit();
            // -1 means the key has no buttonDigit attribute.
            if (digit == -1) {
                continue;
            }
            if (digit < customSymbols.length) {
                button.setButtonSymbols(customSymbols[digit]);
            }
            if (digit < customSymbolsLocal.length) {
                button.setLocalButtonSymbols(customSymbolsLocal[digit]);
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        int childLeft = 0;
        int childTop = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int rowNo = i / getColumnCount();
            final int columnNo = i % getColumnCount();

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // At the start of each row the left edge is reset and the bottom edge moves down one
            // cell; every row after the first also adds the row gap.
            if (columnNo == 0) {// first item in row
                childLeft = childWidth + getPaddingLeft();
                if (rowNo == 0) {// first row
                    childTop += childHeight;
                } else {
                    childTop += mRowSpace + childHeight;
                }
            } else {
                childLeft += mColumnSpace + childWidth;
            }
            child.layout(childLeft - childWidth, childTop - childHeight, childLeft, childTop);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The space left after padding and gaps is divided evenly and rounded to the nearest
        // pixel, for example (301 - 2*10) / 3 = 93.67, which rounds to 94.
        int cellWidth = (int) (((float) (
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (getColumnCount() - 1)
                        * mColumnSpace) / getColumnCount()) + 0.5f);
        int cellHeight = (int) (((float) (
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - (getRowCount() - 1)
                        * mRowSpace) / getRowCount()) + 0.5f);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final int rowNo = i / getColumnCount();
            final int columnNo = i % getColumnCount();

            // EXACTLY specs make every key fill its cell whatever its own layout params say.
            int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);

            // adjust width last column
            if (columnNo == getColumnCount() - 1) {
                // The last column takes whatever rounding left over, so the cells, gaps and padding end
                // exactly at the measured width. With 93-pixel cells the right edge falls at 3*93
                // + 2*10 = 299, so the last column grows by 1 to 94.
                int viewRightPoint = getPaddingLeft() + (columnNo + 1) * cellWidth + columnNo * mColumnSpace + getPaddingRight();
                int width = Math.abs(viewRightPoint - getMeasuredWidth());
                // When rounding up overshoots, the last column shrinks: with 94-pixel cells in a
                // 301-pixel view the right edge is 3*94 + 2*10 = 302, so the last column becomes
                // 93.
                if (viewRightPoint > getMeasuredWidth()) {
                    widthSpec = MeasureSpec.makeMeasureSpec(cellWidth - width, MeasureSpec.EXACTLY);
                } else if (viewRightPoint < getMeasuredWidth()) {
                    widthSpec = MeasureSpec.makeMeasureSpec(cellWidth + width, MeasureSpec.EXACTLY);
                }
            }

            // adjust height last row
            if (rowNo == getRowCount() - 1) {
                // The same correction applies vertically, so the last row's bottom edge meets the
                // bottom padding.
                int viewBottomPoint = getPaddingTop() + (rowNo + 1) * cellHeight + rowNo * mRowSpace + getPaddingBottom();
                int height = Math.abs(viewBottomPoint - getMeasuredHeight());
                if (viewBottomPoint > getMeasuredHeight()) {
                    heightSpec = MeasureSpec.makeMeasureSpec(cellHeight - height, MeasureSpec.EXACTLY);
                } else if (viewBottomPoint < getMeasuredHeight()) {
                    heightSpec = MeasureSpec.makeMeasureSpec(cellHeight + height, MeasureSpec.EXACTLY);
                }
            }

            View child = getChildAt(i);
            // GONE children are skipped only after their specs are built, so later children keep
            // the row and column of their index.
            if (child.getVisibility() == GONE) {
                continue;
            }

            child.measure(widthSpec, heightSpec);
        }

    }


    /**
     * Only one listener is held; setting another replaces it, and null stops all callbacks.
     */
    public void setKeyboardListener(KeyboardListener keyboardListener) {
        mKeyboardListener = keyboardListener;
    }

    /**
     * Last accepted TV click or long click, shared by both TV listeners; any further event within
     * firesIgnoredTime (200 ms) of it is dropped.
     */
    private long lastFireTime = 0;
    private final long firesIgnoredTime = 200;

    /**
     * A long press reports the hidden symbols and a short press reports the title; nothing happens
     * while no listener is set.
     */
    private void fireButtonClick(String caption, boolean longPress) {
        if (mKeyboardListener != null) {
            if (longPress) {
                mKeyboardListener.onDialerButtonLongClick(caption);
            } else {
                mKeyboardListener.onDialerButtonClick(caption);
            }
        }
    }

    /**
     * TV click path with throttling. After an accepted event at t=1000, a click at 1150 is
     * dropped, and one at 1200 passes because 200 is not below 200.
     */
    private void onButtonClick(View button) {
        long now = System.currentTimeMillis();
        if (now - lastFireTime < firesIgnoredTime) {
            return;
        }

        lastFireTime = now;
        fireButtonClick(((DialerKeyboardButton) button).getButtonTitle(), false);
    }

    private final OnTouchListener mOnButtonTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Touch path for non-TV devices; returning true on ACTION_DOWN keeps the rest of the
            // gesture coming to this listener.
            DialerKeyboardButton button = (DialerKeyboardButton) view;
            int longPressTimeout = ViewConfiguration.getLongPressTimeout();
            if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                // Passing false gives the pressed colour; ACTION_UP and ACTION_CANCEL restore the
                // released colour with true.
                button.setClickColor(false);
                // The tick interval equals the whole duration, so onTick has nothing to do, and
                // onFinish fires once after the system long-press timeout with the hidden symbols
                // and a vibration.
                longClickTimer = new CountDownTimer(longPressTimeout, longPressTimeout) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        fireButtonClick(button.getHiddenSymbols(), true);
                        VibrationHelper.INSTANCE.oneShot(100, -1);
                    }
                };
                longClickTimer.start();
                currTime = System.currentTimeMillis();
                return true;
            }

            // A release before the timeout is a short click, so the pending long press is
            // cancelled. A longer hold sends no short click, because the timer handles that press.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                button.setClickColor(true);
                long now = System.currentTimeMillis();
                long buttonHoldTime = now - currTime;

                if (buttonHoldTime < longPressTimeout) {
                    fireButtonClick(button.getButtonTitle(), false);
                    longClickTimer.cancel();
                }
                return true;
            }

            // A cancelled press (e.g. a parent taking the gesture to scroll) sends nothing: the
            // pending long press is dropped and the button gets its colour back.
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                button.setClickColor(true);
                longClickTimer.cancel();
                return true;
            }

            // All other actions are ignored.
            return false;
        }
    };

    /**
     * TV click path.
     */
    private final OnClickListener mOnButtonClickListener = view -> onButtonClick(view);

    /**
     * TV long-click path, sharing the click throttle; it returns false when throttled, so the long
     * click is not reported as consumed.
     */
    private final OnLongClickListener mOnButtonLongClickListener = view -> {
        long now = System.currentTimeMillis();
        if (now - lastFireTime < firesIgnoredTime) {
            return false;
        }

        lastFireTime = now;
        fireButtonClick(((DialerKeyboardButton) view).getHiddenSymbols(), true);
        return true;
    };

    @Override
    public void setTheme() {
        int childCount = getChildCount();
        setBackgroundColor(getBackgroundColor());
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child instanceof DialerKeyboardButton) {
                ((DialerKeyboardButton) child).setTheme();
            }
        }
    }
}
