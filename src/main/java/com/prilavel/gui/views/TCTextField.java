/*
 * Wraps a Material TextInputLayout around a TCAutoCompleteTextView, both inflated from
 * tc_text_field, and configures them once in init from the TCTextField XML attributes. Colours
 * start from theme attributes and are replaced by any non-zero colours given in XML. setTheme then
 * applies them through updateUI and also blanks the text selection handles. The hint is either the
 * layout's floating label or a plain hint on the edit text, chosen by is_hint_animated, and
 * setHint follows the same choice. Back presses reported by the edit text hide the soft keyboard,
 * and setSuggestions feeds the drop-down list.
 */
package com.prilavel.gui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.OnBackPressedOnAutoCompleteTextView;
import com.vc.gui.views.TCAutoCompleteTextView;
import com.vc.gui.views.TextCursorGuiHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

public class TCTextField extends RelativeLayout
        implements ThemeChangeListener, OnBackPressedOnAutoCompleteTextView {

    private TextInputLayout textInputLayout;
    private TCAutoCompleteTextView textInputEditText;
    /**
     * These theme defaults are assigned before the constructor body calls init, and init replaces
     * each one that has a non-zero XML colour.
     */
    private int colorFocused = getColorAttr(R.attr.primary_1);
    private int colorUnfocused = getColorAttr(R.attr.secondaryText);
    private int textColor = getColorAttr(R.attr.primaryText);
    /**
     * Fixed in init; setHint reads it to decide where later hints go.
     */
    private boolean isHintAnimated = true;

    public TCTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TCTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void addTextChangedListener(TextWatcher textChangeListener) {
        textInputEditText.addTextChangedListener(textChangeListener);
    }

    public TCAutoCompleteTextView getAutoCompleteTextView() {
        return textInputEditText;
    }

    public EditText getEditTextField() {
        return textInputEditText;
    }

    public String getText() {
        return textInputEditText.getText().toString();
    }

    public void init(AttributeSet attrs) {
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.tc_text_field, this, false);
        addView(rootView);
        textInputLayout = rootView.findViewById(R.id.textInputLayout);
        textInputEditText = rootView.findViewById(R.id.textInputEditText);
        // Suggestions open after one typed character.
        textInputEditText.setThreshold(1);

        final TypedArray arr = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TCTextField);
        String hint = arr.getString(R.styleable.TCTextField_hint);
        int endIconMode = arr.getInt(R.styleable.TCTextField_fieldEndIconMode, TextInputLayout.END_ICON_NONE);
        // TYPE_NULL is 0, so the inputType != 0 check below means the attribute was not given.
        int inputType = arr.getInt(R.styleable.TCTextField_fieldInputType, InputType.TYPE_NULL);
        isHintAnimated = arr.getBoolean(R.styleable.TCTextField_is_hint_animated, true);
        boolean isSingleLine = arr.getBoolean(R.styleable.TCTextField_singleLine, false);
        // 0 also means "not set" for these colours, so the theme default stays unless a non-zero
        // colour is given.
        int focusedColor = arr.getColor(R.styleable.TCTextField_color_focused, 0);
        int unfocusedColor = arr.getColor(R.styleable.TCTextField_color_unfocused, 0);
        int imeOption = arr.getInt(R.styleable.TCTextField_imeOption, 0);
        int inputTextColor = arr.getInt(R.styleable.TCTextField_inputTextColor, 0);
        // -1 marks "not set". Only a positive radius reaches setBoxCornerRadii below.
        float cornerRadius = arr.getDimension(R.styleable.TCTextField_cornerRadius, -1f);
        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        arr.recycle();

        if (focusedColor != 0) {
            this.colorFocused = focusedColor;
        }
        if (unfocusedColor != 0) {
            this.colorUnfocused = unfocusedColor;
        }
        if (inputTextColor != 0) {
            this.textColor = inputTextColor;
        }

        textInputEditText.setSingleLine(isSingleLine);

        // With the floating label off, the hint is placed on the edit text itself instead.
        textInputLayout.setHintEnabled(isHintAnimated);
        if (!isHintAnimated) {
            textInputEditText.setHint(hint);
            // This uses the resolved colorUnfocused, the same colour that setHint uses.
            textInputEditText.setHintTextColor(colorUnfocused);
        } else {
            textInputLayout.setHint(hint);
            padTextUnderLabel();
        }
        if (imeOption != 0) {
            textInputEditText.setImeOptions(imeOption);
        }
        // setInputType may replace the typeface, so it is restored afterwards
        Typeface tf = textInputEditText.getTypeface();
        if (inputType != 0) {
            // TYPE_CLASS_TEXT is OR-ed in when no class is given, so a flag-only value such as a
            // password variation still gets a text class.
            textInputEditText.setInputType((inputType & InputType.TYPE_MASK_CLASS) == 0
                    ? inputType | InputType.TYPE_CLASS_TEXT : inputType);
        }
        textInputEditText.setTypeface(tf);
        // endIconMode defaults to END_ICON_NONE when the attribute is absent.
        textInputLayout.setEndIconMode(endIconMode);
        // Applies the resolved colours; it comes after setEndIconMode because setTheme tints the
        // end icon drawable that exists at that moment.
        updateUI();
        // Passes the current flag through the override below, so the inner layout and edit text
        // get the same save setting as this view.
        setSaveEnabled(isSaveEnabled());
        // Sends the edit text's back-press callback to onBackPressedOnTextViewClicked.
        textInputEditText.setBackPressedListener(this);

        if (cornerRadius > 0f) {
            textInputLayout.setBoxCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        }
    }

    @Override
    public void onBackPressedOnTextViewClicked() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds this field.
        imm.hideSoftInputFromWindow(textInputLayout.getWindowToken(), 0);
    }

    public void setError(String errorText) {
        // The error icon is removed so that only the text shows; passing null to setError clears a
        // shown error.
        textInputLayout.setErrorIconDrawable(null);
        textInputLayout.setError(errorText);
    }

    public void setFilters(InputFilter[] filters) {
        textInputEditText.setFilters(filters);
    }

    public void setHint(String hint) {
        if (!isHintAnimated) {
            textInputEditText.setHint(hint);
            textInputEditText.setHintTextColor(colorUnfocused);
        } else {
            textInputLayout.setHint(hint);
            padTextUnderLabel();
        }
    }

    /**
     * The filled box draws its floating label in the field's top 24dp, the room Material's filled fields give it above
     * their text: a field with a label starts its text below it, one without keeps its text where it is.
     */
    private void padTextUnderLabel() {
        if (!TextUtils.isEmpty(textInputLayout.getHint())) {
            textInputEditText.setPadding(textInputEditText.getPaddingLeft(), (int) (24 * getResources().getDisplayMetrics().density),
                    textInputEditText.getPaddingRight(), textInputEditText.getPaddingBottom());
        }
    }

    public void setOnClickListenerAndFocusable(View.OnClickListener clickListener, boolean isFocusable) {
        textInputEditText.setOnClickListener(clickListener);
        if (!isFocusable) {
            // A non-focusable field keeps its click listener, so it acts like a button; cursor
            // colour 0 is transparent.
            textInputEditText.setFocusable(isFocusable);
            TextCursorGuiHelper.setCursorColor(textInputEditText, 0);
        } else {
            // setFocusableInTouchMode(true) also makes the view focusable.
            textInputEditText.setFocusableInTouchMode(isFocusable);
            TextCursorGuiHelper.setCursorColor(textInputEditText, colorFocused);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        textInputEditText.setOnEditorActionListener(actionListener);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        super.setSaveEnabled(enabled);
        // The children are null until init finds them, so these checks allow calls made before
        // init has run.
        if (textInputLayout != null)
            textInputLayout.setSaveEnabled(enabled);
        if (textInputEditText != null)
            textInputEditText.setSaveEnabled(enabled);
    }

    public void setSuggestions(List<String> list) {
        if (list != null && list.size() > 0) {
            // Removes every null: each remove(null) drops one, and the loop repeats until a call
            // returns false. Example: [a, null, b, null] ends as [a, b]. The caller's list is
            // changed in place and backs the adapter. A list of only nulls leaves an empty
            // adapter.
            do {
                list.remove(null);
            } while (list.remove(null));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, list);
            textInputEditText.setAdapter(adapter);
        } else {
            // Null or empty input removes the adapter, so no suggestions show.
            textInputEditText.setAdapter(null);
        }
    }

    public void setText(String text) {
        textInputEditText.setText(text);
    }

    public void setTextSize(float size) {
        textInputEditText.setTextSize(size);
    }

    @Override
    public void setTheme() {
        // The first matching state wins. Focused gives colorFocused, disabled gives
        // colorUnfocused, and the empty set matches every other case.
        int[][] states = new int[][]{
                {android.R.attr.state_focused},
                {-android.R.attr.state_enabled},
                new int[]{}
        };
        int[] colors = new int[]{
                colorFocused,
                colorUnfocused,
                colorUnfocused
        };

        textInputLayout.setBoxStrokeColorStateList(new ColorStateList(states, colors));
        // The same state list also colours the floating label.
        textInputLayout.setDefaultHintTextColor(new ColorStateList(states, colors));
        textInputEditText.setTextColor(textColor);
        TextCursorGuiHelper.setCursorColor(textInputEditText, colorFocused);

        // Only an end icon present now is tinted; an icon set later keeps its own colour until
        // setTheme runs again.
        Drawable drawable = textInputLayout.getEndIconDrawable();
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(colorFocused, PorterDuff.Mode.SRC_IN));
        }
        // From API 29 the handles can be replaced through public setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textInputEditText.setTextSelectHandle(R.drawable.empty_drawable);
            textInputEditText.setTextSelectHandleLeft(R.drawable.empty_drawable);
            textInputEditText.setTextSelectHandleRight(R.drawable.empty_drawable);
        } else {
            // Below API 29 the handles are swapped by reflection on TextView's Editor fields; any
            // failure lands in the empty catch and leaves the default handles.
            try {
                Field mEditor = TextView.class.getDeclaredField("mEditor");
                mEditor.setAccessible(true);
                Object editor = mEditor.get(textInputEditText);
                Field mSelectHandleLeft = Objects.requireNonNull(editor).getClass().getDeclaredField("mSelectHandleLeft");
                Field mSelectHandleRight = editor.getClass().getDeclaredField("mSelectHandleRight");
                Field mSelectHandleCenter = editor.getClass().getDeclaredField("mSelectHandleCenter");
                mSelectHandleLeft.setAccessible(true);
                mSelectHandleRight.setAccessible(true);
                mSelectHandleCenter.setAccessible(true);

                Resources r = this.getResources();
                mSelectHandleLeft.set(editor, r.getDrawable(R.drawable.empty_drawable, null));
                mSelectHandleRight.set(editor, r.getDrawable(R.drawable.empty_drawable, null));
                mSelectHandleCenter.set(editor, r.getDrawable(R.drawable.empty_drawable, null));
            } catch (Exception ignored) {
            }
        }
    }

    public void updateUI() {
        // Only reruns setTheme, so it reflects the current colour fields and end icon.
        setTheme();
    }
}
