/*
 * Builds a composite text input: it inflates a layout holding a Material TextInputLayout, an
 * auto-complete edit text and an optional leading image, then configures them from XML attributes
 * and theme colours. Both init methods inflate the layout and look up the children before anything
 * else. Each ends in updateUI, which applies the colour state lists, text colour, cursor colour
 * and end-icon tint from the three colour fields. In the attribute path those fields are
 * overwritten from attrs first, so the theme sees the final values. Suggestions feed an
 * ArrayAdapter to the edit text, and on Android TV focusing the edit text opens the drop-down
 * unless setDropDown(false) was called. A length-cap filter and a character filter are held as
 * package-visible fields, and this class never installs them itself.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import java.util.List;

public class TCTextField extends RelativeLayout implements ThemeChangeListener {
    private static final String TAG = TCTextField.class.getSimpleName();

    /**
     * Checked with String.contains one character at a time, so every character in this string
     * counts as illegal, including the backslashes and bars between entries.
     */
    private static final String ILLEGAL_CHARTERS = "\\\\|!|#|\\$|&|\\(|\\)|\\.|@|_|\"|=|\\+|:|;|%|\\^|\\[|\\]|\\{|\\}|~|\\||<|>|\'|";
    /**
     * Maximum total text length accepted by displayNameLengthFilter.
     */
    private static final int DISPLAY_NAME_LENGTH = 200;
    private TextInputEditTextWithoutHandle textInputEditText;
    private TextInputLayout textInputLayout;
    private ImageView imageView;
    private View group;
    /**
     * Defaults are resolved from theme attributes when the field initializers run, right after the
     * RelativeLayout super constructor; init(attrs) may replace them with non-zero XML colours.
     */
    private int colorFocused = getColorAttr(R.attr.primary_1);
    private int colorUnfocused = getColorAttr(R.attr.secondaryTextColor);
    private int textColor = getColorAttr(R.attr.primaryTextColor);
    private boolean isHintAnimated = true;
    /**
     * Set by each constructor before init, so init can decide whether to install the TV-only focus
     * listener.
     */
    private boolean isTvMode = false;
    /**
     * Read each time the edit text gains focus on TV, so setDropDown takes effect on the next
     * focus without reinstalling the listener.
     */
    private boolean needDropDown = true;

    /**
     * Code-only constructor: it calls init() without attributes, so hint, colours, image, input
     * type and the outer focus forwarding stay at their defaults.
     */
    public TCTextField(Context context) {
        super(context);
        tvModeOn(context);
        init();
    }

    public TCTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvModeOn(context);
        init(attrs);
    }

    public TCTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tvModeOn(context);
        init(attrs);
    }

    private void tvModeOn(Context context) {
        isTvMode = ConfigurationHelper.isAndroidTvMode(context);
    }

    public void addTextChangedListener(TextWatcher watcher){
        textInputEditText.addTextChangedListener(watcher);
    }

    public EditText getEditTextField(){
        return textInputEditText;
    }

    public String getText() {
        return textInputEditText.getText().toString();
    }

    /**
     * Attribute-free setup: inflating with attachToRoot false and then calling addView places the
     * inflated root as a child of this layout before the children are looked up.
     */
    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tc_text_field, this, false);
        addView(v);
        textInputLayout = v.findViewById(R.id.textInputLayout);
        textInputEditText = v.findViewById(R.id.textInputEditText);
        imageView = v.findViewById(R.id.image);


        // A threshold of 1, together with enoughToFilter always returning true in the edit text,
        // lets suggestions be filtered even when nothing has been typed.
        textInputEditText.setThreshold(1);

        if (isTvMode) {
            textInputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Shows the suggestion list as soon as the field gains focus, unless
                    // setDropDown(false) was called.
                    if (hasFocus && needDropDown) {
                        textInputEditText.showDropDown();
                    }

                }
            });
        }

        updateUI();
    }

    public void setDropDown(boolean needDropDown) {
        this.needDropDown = needDropDown;
    }

    public void setError(String error) {
        textInputLayout.setError(error);
    }

    public void setFilters(InputFilter[] filters) {
        textInputEditText.setFilters(filters);
    }

    public void setHint(String hint) {
        // Follows the same split as init(attrs): without the animated hint, the hint goes on the
        // edit text in the unfocused colour; otherwise it goes on the TextInputLayout, which
        // floats it.
        if (!isHintAnimated) {
            textInputEditText.setHint(hint);
            textInputEditText.setHintTextColor(colorUnfocused);
        } else {
            textInputLayout.setHint(hint);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        textInputEditText.setOnEditorActionListener(listener);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        super.setSaveEnabled(enabled);
        // The guards cover calls made before init has looked up the children.
        if (textInputLayout != null) {
            textInputLayout.setSaveEnabled(enabled);
        }
        if (textInputEditText != null) {
            textInputEditText.setSaveEnabled(enabled);
        }
    }

    public void setSuggestions(List<String> data) {
        // A null or empty list clears the adapter, so no drop-down appears.
        if (data == null || data.size() <= 0) {
            textInputEditText.setAdapter(null);
        } else {
            // Each remove call drops one null, so the loop clears every null entry from the
            // caller's own list in place before the adapter wraps it.
            while (data.remove(null)) {}
            ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, data);
            textInputEditText.setAdapter(arrayAdapter);
        }
    }

    public void setText(String text) {
        textInputEditText.setText(text);
    }

    @Override
    public void setTheme() {
        // The dark theme is detected by comparing the saved theme name with "THEME_DARK"; it only
        // affects the cursor colour below.
        boolean isDarkTheme = new PreferencesManager(VCEngine.appInfo().getAppCtx()).getSavedTheme(true).equals("THEME_DARK");
        // States are matched in order and the first match wins: focused, then not enabled (the
        // minus sign negates the state), then the empty set as the fallback. A focused field
        // therefore takes colorFocused, and a field that is neither focused nor disabled takes
        // colorUnfocused.
        int color[][] = new int[][]{new int[]{android.R.attr.state_focused}, new int[]{-android.R.attr.state_enabled}, new int[]{}};
        textInputLayout.setBoxStrokeColorStateList(new ColorStateList(
                color, new int[]{colorFocused, getColorAttr(R.attr.disabled), colorUnfocused}));
        textInputLayout.setDefaultHintTextColor(new ColorStateList(
                color, new int[]{colorFocused, getColorAttr(R.attr.disabled), colorUnfocused}));
        textInputEditText.setTextColor(textColor);
        // In the dark theme the cursor matches the text colour; otherwise it uses the focus
        // colour.
        textInputEditText.setCursorColor(isDarkTheme ? textColor : colorFocused);


        Drawable d = textInputLayout.getEndIconDrawable();
        // Null when no end icon is set; otherwise the icon is tinted with the focus colour.
        if (d != null) {
            d.setColorFilter(new PorterDuffColorFilter(colorFocused, PorterDuff.Mode.SRC_IN));
        }

    }

    /**
     * Both init methods end here, after the colour fields hold their final values.
     */
    public void updateUI() {
        setTheme();
    }

    /**
     * XML setup: after inflation it reads the TCTextField styleable and overrides the defaults,
     * and only then calls updateUI, so the theme uses the XML colours.
     */
    public void init(AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tc_text_field, this, false);
        addView(v);
        textInputLayout = v.findViewById(R.id.textInputLayout);
        textInputEditText = v.findViewById(R.id.textInputEditText);
        imageView = v.findViewById(R.id.image);

        textInputEditText.setThreshold(1);

        if (isTvMode) {
            textInputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus && needDropDown) {
                        textInputEditText.showDropDown();
                    }

                }
            });
        }

        // Focus given to the outer layout is forwarded to the edit text, so requestFocus on this
        // view reaches the input.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textInputEditText.requestFocus();
                }
            }
        });

        Context context = getContext();
        // Missing attributes fall back to 0, or to the given boolean, and a value of 0 is treated
        // below as "not set".
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCTextField);
        CharSequence hint = a.getString(R.styleable.TCTextField_hint);
        int endIconMode = a.getInt(R.styleable.TCTextField_fieldEndIconMode, 0);
        int textFieldType = a.getInt(R.styleable.TCTextField_fieldInputType, 0);
        isHintAnimated = a.getBoolean(R.styleable.TCTextField_is_hint_animated, true);
        boolean singleLine = a.getBoolean(R.styleable.TCTextField_singleLine, false);
        int tmpColorFocused = a.getColor(R.styleable.TCTextField_color_focused, 0);
        int tmpColorUnfocused = a.getColor(R.styleable.TCTextField_color_unfocused, 0);
        int imeOption = a.getInt(R.styleable.TCTextField_imeOption, 0);
        int tmpTextColor = a.getInt(R.styleable.TCTextField_inputTextColor, 0);
        int imageResourceId = a.getResourceId(R.styleable.TCTextField_image, 0);
        // The TypedArray is returned to the pool straight after reading; no value is read from it
        // later.
        a.recycle();

        if (imageResourceId != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, imageResourceId));
            float scale = context.getResources().getDisplayMetrics().density;
            // Leaves room for the leading image: 48dp on the left and 8dp on the right, so at
            // density 2.0 that is 96px and 16px. Top and bottom padding become 0.
            textInputEditText.setPadding((int) (48 * scale), 0, (int) (8 * scale), 0);
        }

        // A colour given as exactly 0 (fully transparent) cannot be told apart from an absent
        // attribute, so it keeps the theme default.
        if (tmpColorFocused != 0) {
            colorFocused = tmpColorFocused;
        }

        if (tmpColorUnfocused != 0) {
            colorUnfocused = tmpColorUnfocused;
        }

        if (tmpTextColor != 0) {
            textColor = tmpTextColor;
        }

        textInputEditText.setSingleLine(singleLine);

        // With the layout's hint disabled, the hint is shown inside the edit text instead and does
        // not float.
        textInputLayout.setHintEnabled(isHintAnimated);
        if (!isHintAnimated) {
            textInputEditText.setHint(hint);
            textInputEditText.setHintTextColor(colorUnfocused);
        } else {
            textInputLayout.setHint(hint);
        }

        // A value of 0 keeps the edit text's own IME options.
        if (imeOption != 0) {
            textInputEditText.setImeOptions(imeOption);
        }

        // Any non-zero type gives a text field with the password variation.
        if (textFieldType != 0) {
            textInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Set before updateUI, so the end icon drawable already exists when setTheme tints it.
        textInputLayout.setEndIconMode(endIconMode);

        updateUI();
        // Pushes this view's current save flag down to both children through the overridden
        // setSaveEnabled.
        setSaveEnabled(isSaveEnabled());
    }

    /**
     * Checks the length the text would have after the change. An insertion that would make it
     * longer than 200 characters is replaced with "" and rejected as a whole.
     */
    InputFilter displayNameLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Length after the edit is the current length minus the replaced span plus the
            // inserted span. For example, with 198 chars and 1 replaced by 4, 198 - 1 + 4 = 201 >
            // 200, so the insertion is dropped; returning null keeps the input unchanged.
            if (dest.length() - (dend - dstart) + (end - start) > DISPLAY_NAME_LENGTH) {
                return "";
            }
            return null;
        }
    };

    /**
     * Drops each character found in ILLEGAL_CHARTERS from inserted text and keeps the rest; unlike
     * the length filter, it never rejects an insertion as a whole.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Spannable input is edited in place and returned, which keeps its spans; any other
            // source is copied character by character into a new plain String.
            if (source instanceof SpannableStringBuilder) {
                AppLogger.i(TAG, "SpannableStringBuilder source:" + source + "; start: " + start + "; end: " + end + "; dest: " + dest + "; dstart: " + dstart + "; dend: " + dend + ";");
                SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
                // Walks from the end so that deleting at i does not shift indices still to be
                // checked. For example, with "a#b" and start 0, index 2 is kept, index 1 is
                // deleted, and index 0 is then checked unchanged.
                for (int i = end - 1; i >= start; i--) {
                    char currentChar = source.charAt(i);
                    if (ILLEGAL_CHARTERS.contains(Character.toString(currentChar))) {
                        sourceAsSpannableBuilder.delete(i, i + 1);
                    }
                }
                return source;
            } else {
                AppLogger.i(TAG, "source:" + source + "; start: " + start + "; end: " + end + "; dest: " + dest + "; dstart: " + dstart + "; dend: " + dend + ";");
                StringBuilder filteredStringBuilder = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (!ILLEGAL_CHARTERS.contains(Character.toString(currentChar))) {
                        filteredStringBuilder.append(currentChar);
                    }
                }
                return filteredStringBuilder.toString();
            }
        }
    };
}
