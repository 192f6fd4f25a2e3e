/*
 * A single dialer key built from an inflated layout that holds a title, regular, local and hidden
 * symbol rows, and an optional underline. XML attributes set the title, digit, hidden symbols,
 * underline and symbol text size, and the keyboard can later replace the symbols. Each symbol
 * setter re-runs a visibility check: hidden symbols, when present, take the place of the regular
 * and local rows, and the symbol area is gone when all three are empty. setTheme recolours the key
 * for the current theme except in TV mode, and setClickColor swaps colours between the pressed and
 * released states.
 */
package com.vc.gui.views.dialer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.activities.Call;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class DialerKeyboardButton extends RelativeLayout implements ThemeChangeListener {

    public DialerKeyboardButton(Context context) {
        super(context);
        init(context, null);
    }

    public DialerKeyboardButton(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context, attrs);
    }

    public DialerKeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Child views found in init; mDigit stays -1 when no digit attribute is given.
     */
    private TextView mButtonTitle;
    private TextView mButtonSymbols;
    private TextView mLocalButtonSymbols;
    private View mSymbolsView;
    private TextView mHiddenSymbols;
    private View mSymbolsLine;
    private View container;
    private int mDigit = -1;

    /**
     * The symbol area is shown when any of the three symbol texts is non-empty.
     */
    private void checkSymbolsLineVisibility() {
        String symbols = getButtonSymbols();
        String symbolsLocal = getLocalButtonSymbols();
        String hidden = getHiddenSymbols();
        if ((symbols != null && !symbols.equals("")) || (symbolsLocal != null && !symbolsLocal.equals(""))
                || (hidden != null && !hidden.equals(""))) {
            mSymbolsView.setVisibility(View.VISIBLE);
        } else {
            mSymbolsView.setVisibility(View.GONE);
        }

        if (hidden != null && !hidden.equals("")) {
            mHiddenSymbols.setVisibility(View.VISIBLE);
            mButtonSymbols.setVisibility(View.GONE);
            mLocalButtonSymbols.setVisibility(View.GONE);
        } else {
            // Without hidden symbols, the regular and local symbol rows are shown again.
            mHiddenSymbols.setVisibility(View.GONE);
            mButtonSymbols.setVisibility(View.VISIBLE);
            mLocalButtonSymbols.setVisibility(View.VISIBLE);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated without attaching and then added, so container holds the inflated root that
        // setTheme colours.
        container = LayoutInflater.from(context).inflate(R.layout.dialer_keyboard_button, this, false);
        addView(container);
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);

        // A 2 dp inset on every side separates the inflated content from the key's own background.
        int padding = MeasurementsHelper.dpToPx(2);
        setPadding(padding, padding, padding, padding);

        // Lookups search through the container added above, so they must come after addView.
        mButtonTitle = findViewById(R.id.buttonTitle);
        mButtonSymbols = findViewById(R.id.buttonSymbols);
        mLocalButtonSymbols = findViewById(R.id.localButtonSymbols);
        mHiddenSymbols = findViewById(R.id.hiddenSymbols);
        mSymbolsView = findViewById(R.id.symbolsView);
        mSymbolsLine = findViewById(R.id.symbolsLine);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DialerKeyboardButton, 0, 0);

            String title = attributes.getString(R.styleable.DialerKeyboardButton_buttonTitle);
            String hiddenSymbolsCaption = attributes.getString(R.styleable.DialerKeyboardButton_hiddenSymbols);

            if (hiddenSymbolsCaption != null) {
                mHiddenSymbols.setText(hiddenSymbolsCaption);
            }

            // The title is set even when the attribute is absent; a digit attribute then
            // overwrites it below.
            setButtonTitle(title);

            mDigit = attributes.getInteger(R.styleable.DialerKeyboardButton_buttonDigit, -1);
            if (mDigit != -1) {
                setDigit(mDigit); //Set digit as title, setDigit will convert int -> String
            }

            boolean showSymbolsLine = attributes.getBoolean(R.styleable.DialerKeyboardButton_underlineSymbols, false);
            mSymbolsLine.setVisibility(showSymbolsLine ? View.VISIBLE : View.GONE);

            // The dimension is read in pixels and applied as pixels, so density and font scale
            // are applied once.
            float textSize = attributes.getDimension(R.styleable.DialerKeyboardButton_symbolsTextSize, 0);
            if (textSize != 0) {
                mButtonSymbols.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mLocalButtonSymbols.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            attributes.recycle();
        }

        // Runs after the attributes are read, so visibility and colours match the initial texts.
        checkSymbolsLineVisibility();
        setTheme();
    }

    public String getButtonSymbols() {
        return mButtonSymbols.getText().toString();
    }

    public String getButtonTitle() {
        return mButtonTitle.getText().toString();
    }

    /**
     * Returns the first character of the title, for example "1" for a key with digit 1, or "" when
     * the title is empty.
     */
    public String getButtonValue() {
        String title = getButtonTitle();
        if (title == null || title.equals("")) {
            return "";
        }

        return title.substring(0, 1);
    }

    public int getDigit() {
        return mDigit;
    }

    public String getHiddenSymbols() {
        return mHiddenSymbols.getText().toString();
    }

    public String getLocalButtonSymbols() {
        return mLocalButtonSymbols.getText().toString();
    }

    public void setButtonSymbols(String symbols) {
        mButtonSymbols.setText(symbols);
        checkSymbolsLineVisibility();
    }

    public void setButtonTitle(String title) {
        mButtonTitle.setText(title);
    }

    /**
     * In the Call activity the colour is always light grey. Elsewhere false gives the primary text
     * colour for a press and true gives the secondary colour for a release. Local symbols are not
     * recoloured, and the title only changes for the "#" and "*" keys.
     */
    public void setClickColor(boolean animateRevert) {
        int text_color;
        if (getContext() instanceof Call) {
            text_color = getContext().getColor(R.color.TextLightGrayColor);
        } else if (animateRevert) {
            text_color = getSecondaryTextColor();
        } else {
            text_color = getPrimaryTextColor();
        }

        mButtonSymbols.setTextColor(text_color);
        mHiddenSymbols.setTextColor(text_color);
        if (!getButtonTitle().isEmpty() && (getButtonTitle().equals("#") || getButtonTitle().equals("*")))
            mButtonTitle.setTextColor(text_color);
    }

    /**
     * Only the title changes; the symbol rows are left as they are.
     */
    public void setDigit(int digit) {
        mDigit = digit;
        mButtonTitle.setText(String.valueOf(digit));
    }

    public void setHiddenSymbols(String symbols) {
        mHiddenSymbols.setText(symbols);
        checkSymbolsLineVisibility();
    }

    public void setLocalButtonSymbols(String symbols) {
        mLocalButtonSymbols.setText(symbols);
        checkSymbolsLineVisibility();
    }

    /**
     * Sets one colour on all four texts; initChildButtons uses it for TV keys, whose colours
     * setTheme leaves alone.
     */
    public void setSymbolsColor(int color) {
        mButtonTitle.setTextColor(color);
        mButtonSymbols.setTextColor(color);
        mLocalButtonSymbols.setTextColor(color);
        mHiddenSymbols.setTextColor(color);
    }

    @Override
    public void setTheme() {
        if (ConfigurationHelper.isAndroidTvMode()) {
            return;
        }
        container.setBackgroundColor(getBackgroundColor());
        mButtonSymbols.setTextColor(getSecondaryTextColor());
        if (!getButtonTitle().isEmpty()) {
            if (getButtonTitle().equals("#") || getButtonTitle().equals("*")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mButtonTitle.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                mButtonTitle.setLayoutParams(params);
                mButtonTitle.setTextColor(getPrimaryColor());
            } else {
                mButtonTitle.setTextColor(getPrimaryColor());
            }
        } else {
            mButtonTitle.setTextColor(getPrimaryColor());
        }
        if (getBackground() instanceof StateListDrawable) {
            new StateDrawablesHelper((StateListDrawable) getBackground(), getBackgroundColor(),
                    getBackgroundColor(), getDisabledLightColor()).applyColors();
        }
    }
}
