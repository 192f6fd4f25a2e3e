package com.vc.gui.dialogs.tc_dialogs.elements.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

/**
 * {@link TCTextField} - Custom EditText with animated hint,
 * clear text button, icon etc.
 */
public class TCTextField extends RelativeLayout
        implements ThemeChangeListener, OnBackPressedOnAutoCompleteTextView {

    private int endIconMode;
    private int imeOption, inputType;
    /**
     * These defaults are read from the theme while the object is being built. init may replace
     * them with XML values, and any value that is still 0 afterwards falls back to the theme.
     */
    private int colorFocused = getColorAttr(R.attr.primary_1);
    private int textColor = getColorAttr(R.attr.primaryText);
    private int colorUnfocused = getColorAttr(R.attr.secondaryText);
    private boolean isHintAnimated = true, isSingleLine;
    private String hint;
    private TextInputLayout textInputLayout;
    private TCAutoCompleteTextView textInputEditText;

    public TCTextField(Context context) {
        // A code-built field has no XML attributes, so init keeps the default values.
        super(new ContextThemeWrapper(context, 2132149316), null);
        init(null);
    }

    public TCTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TCTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Adds a text change listener to the text input view.
     *
     * @param watcher The TextWatcher to be added.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        textInputEditText.addTextChangedListener(watcher);
    }

    public TCAutoCompleteTextView getAutoCompleteTextView() {
        return textInputEditText;
    }

    public EditText getEditTextField() {
        return textInputEditText;
    }

    /**
     * Retrieves the text from the input field.
     *
     * @return The text input by the user.
     */
    public String getText() {
        return textInputEditText.getText().toString();
    }

    /**
     * Initializes the {@link TCTextField} by setting up the necessary UI components and attributes.
     * This method inflates the layout, retrieves references to UI elements, and applies any custom attributes defined in the XML.
     *
     * @param attrs The attribute set from the XML layout file.
     */
    public void init(AttributeSet attrs) {
        // The layout is inflated with attachToRoot set to false and then added by hand, so this
        // view holds it as its child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tc_text_field, this, false);
        addView(view);
        textInputLayout = view.findViewById(R.id.textInputLayout);
        textInputEditText = view.findViewById(R.id.textInputEditText);
        // With a threshold of 1, suggestions start to appear after the first character is typed.
        textInputEditText.setThreshold(1);
        TextCursorGuiHelper.setCursorColor(textInputLayout, getPrimaryColor());

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.TCTextField
            );

            hint = attributes.getString(R.styleable.TCTextField_hint);
            endIconMode = attributes.getInt(R.styleable.TCTextField_fieldEndIconMode, 0);
            inputType = attributes.getInt(R.styleable.TCTextField_fieldInputType, 0);
            isHintAnimated = attributes.getBoolean(R.styleable.TCTextField_is_hint_animated, true);
            isSingleLine = attributes.getBoolean(R.styleable.TCTextField_singleLine, false);
            // A color of 0 here means "not set" and is replaced by the theme color below. Because
            // of that, a fully transparent color given in XML can't be told apart from no color
            // and ends up themed.
            colorFocused = attributes.getColor(R.styleable.TCTextField_color_focused, 0);
            colorUnfocused = attributes.getColor(R.styleable.TCTextField_color_unfocused, 0);
            imeOption = attributes.getInt(R.styleable.TCTextField_imeOption, 0);
            // This is read with getInt, so only literal color values in XML come through. Any
            // value that resolves to 0 falls back to the primary text color.
            textColor = attributes.getInt(R.styleable.TCTextField_inputTextColor, 0);
            attributes.recycle();
        }

        colorFocused = colorFocused == 0 ? getPrimaryColor() : colorFocused;
        colorUnfocused = colorUnfocused == 0 ? getSecondaryTextColor() : colorUnfocused;
        textColor = textColor == 0 ? getPrimaryTextColor() : textColor;

        textInputEditText.setSingleLine(isSingleLine);

        textInputLayout.setHintEnabled(isHintAnimated);

        // When the hint is not animated it is drawn by the edit text, so it needs its own color.
        // When it is animated, TextInputLayout draws it as a floating label.
        if (!isHintAnimated) {
            textInputEditText.setHint(hint);
            textInputEditText.setHintTextColor(colorUnfocused);
        } else {
            textInputLayout.setHint(hint);
            padTextUnderLabel();
        }

        if (imeOption != 0) {
            textInputEditText.setImeOptions(imeOption);
        }

        // The typeface is saved before setInputType and put back afterwards, because changing the
        // input type can switch the font, for example to monospace for password types.
        Typeface typeface = textInputEditText.getTypeface();

        if (inputType != 0) {
            // TYPE_CLASS_TEXT is OR-ed in when no class is given, so an XML value that carries only
            // variation flags still ends up as a text class.
            textInputEditText.setInputType((inputType & InputType.TYPE_MASK_CLASS) == 0
                    ? inputType | InputType.TYPE_CLASS_TEXT : inputType);
        }


        textInputEditText.setTypeface(typeface);

        textInputLayout.setEndIconMode(endIconMode);

        // The end icon mode has to be set before updateUI. setTheme styles the end icon only when
        // a drawable exists.
        updateUI();

        // Passing the current flag down makes the inner layout and the edit text match this view's
        // save state.
        setSaveEnabled(isSaveEnabled());

        textInputEditText.setBackPressedListener(this);
    }

    @Override
    public void onBackPressedOnTextViewClicked() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard when back is pressed while the text view has focus.
        imm.hideSoftInputFromWindow(textInputLayout.getWindowToken(), 0);
    }

    /**
     * Sets the hint text for the input field.
     *
     * @param editTextHint The hint text to be displayed.
     */
    public TCTextField setEditTextHint(String editTextHint) {
        setHint(editTextHint);
        return this;
    }

    /**
     * Sets the end icon mode for the input field.
     *
     * @param endIconMode The mode to set for the end icon.
     */
    public TCTextField setEndIconMode(int endIconMode) {
        this.textInputLayout.setEndIconMode(endIconMode);
        updateUI();
        return this;
    }

    /**
     * Sets an error message for the input field.
     *
     * @param error The error message to be displayed.
     */
    public void setError(String error) {
        textInputLayout.setError(error);
    }

    /**
     * Sets input filters for the text input field.
     *
     * @param filters An array of {@link InputFilter} to apply to the input field.
     */
    public void setFilters(InputFilter[] filters) {
        textInputEditText.setFilters(filters);
    }

    /**
     * Sets the focused color for the input field.
     *
     * @param color The color to be used when the field is focused.
     */
    public TCTextField setFocusedColor(int color) {
        this.colorFocused = color;
        updateUI();
        return this;
    }

    /**
     * Sets the hint for the text input field.
     *
     * @param hint The hint text to be displayed in the input field.
     */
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

    /**
     * Sets whether the hint should be animated or not.
     *
     * @param hintAnimated true to enable hint animation, false to disable it.
     */
    public TCTextField setHintAnimated(boolean hintAnimated) {
        // This does not update isHintAnimated. A later call to setHint still routes the text by
        // the value chosen in init.
        textInputLayout.setHintEnabled(hintAnimated);
        return this;
    }

    /**
     * Sets the input method editor (IME) options for the text input field.
     *
     * @param imeOptions The IME options to be applied to the input field.
     */
    public TCTextField setImeOption(int imeOptions) {
        textInputEditText.setImeOptions(imeOptions);
        return this;
    }

    /**
     * Sets the input type for the text input field.
     *
     * @param inputType The input type to be applied (e.g., InputType.TYPE_CLASS_TEXT).
     */
    public TCTextField setInputType(int inputType) {
        textInputEditText.setInputType(inputType);
        return this;
    }

    /**
     * Sets the maximum length for the text input field.
     *
     * @param maxLen The maximum number of characters allowed in the input field.
     */
    public TCTextField setMaxLength(int maxLen) {
        // This replaces every filter set through setFilters, and setFilters replaces this length
        // limit in turn.
        textInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        return this;
    }

    /**
     * Sets the OnClickListener for the input field and controls whether it can be focused.
     *
     * @param onClickListener The {@link OnClickListener} to handle click events on the input field.
     * @param focusable       A boolean indicating whether the input field should be focusable.
     */
    public void setOnClickListenerAndFocusable(OnClickListener onClickListener, boolean focusable) {
        textInputEditText.setOnClickListener(onClickListener);
        // When focusable is true, only focus in touch mode is set. Making the cursor transparent
        // hides it when the field can't be focused.
        if (!focusable) {
            textInputEditText.setFocusable(focusable);
            TextCursorGuiHelper.setCursorColor(textInputEditText, Color.TRANSPARENT);
        } else {
            textInputEditText.setFocusableInTouchMode(focusable);
            TextCursorGuiHelper.setCursorColor(textInputEditText, colorFocused);
        }
    }

    /**
     * Sets a listener for editor actions.
     *
     * @param onEditorActionListener The listener to handle editor actions.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        textInputEditText.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        super.setSaveEnabled(enabled);
        // This method is also called from the superclass constructor, before init has assigned the
        // child fields, which is why each one is checked for null.
        if (textInputLayout != null) {
            textInputLayout.setSaveEnabled(enabled);
        }
        if (textInputEditText != null) {
            textInputEditText.setSaveEnabled(enabled);
        }
    }

    /**
     * Sets whether the text input field should be single-line or multi-line.
     *
     * @param singleLine true to allow only a single line of text, false for multi-line.
     */
    public TCTextField setSingleLine(boolean singleLine) {
        textInputEditText.setSingleLine(singleLine);
        return this;
    }

    /**
     * Sets the starting text for the input field.
     *
     * @param startText The text to be set in the input field initially.
     */
    public TCTextField setStartText(String startText) {
        setText(startText);
        return this;
    }

    /**
     * Sets a list of suggestions for the text input field.
     *
     * @param suggestionsList A list of strings representing the suggestions to display.
     */
    public void setSuggestions(List<String> suggestionsList) {
        if (suggestionsList != null && !suggestionsList.isEmpty()) {
            TextFieldSuggestionsAdapter adapter = new TextFieldSuggestionsAdapter(
                    getContext(),
                    R.layout.suggestions_list_item,
                    suggestionsList
            );
            textInputEditText.setAdapter(adapter);
        } else {
            textInputEditText.setAdapter(null);
        }
    }

    /**
     * Sets the text in the input field.
     *
     * @param text The text to be displayed in the input field.
     */
    public void setText(String text) {
        textInputEditText.setText(text);
    }

    /**
     * Sets a listener to track changes in the text of the input field.
     *
     * @param watcher The TextWatcher to handle text changes.
     */
    public TCTextField setTextChangedListener(TextWatcher watcher) {
        addTextChangedListener(watcher);
        return this;
    }

    /**
     * Sets the color of the text in the input field.
     *
     * @param color The color to be used for the text.
     */
    public TCTextField setTextColor(int color) {
        this.textColor = color;
        updateUI();
        return this;
    }

    @Override
    public void setTheme() {
        // ColorStateList uses the first state set that matches, so the order matters. Focused gets
        // colorFocused, disabled gets colorUnfocused, and the empty set is the catch-all that also
        // gets colorUnfocused.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_enabled},
                new int[]{
                        // default
                }
        };

        // This array has to stay the same length as states and in the same order.
        int[] colors = new int[]{
                colorFocused,
                colorUnfocused,
                colorUnfocused
        };

        ColorStateList stateList = new ColorStateList(states, colors);

        textInputLayout.setBoxStrokeColorStateList(stateList);
        textInputLayout.setDefaultHintTextColor(stateList);

        textInputEditText.setTextColor(textColor);
        TextCursorGuiHelper.setCursorColor(textInputEditText, colorFocused);

        if (textInputLayout.getEndIconDrawable() != null) {
            View endIconView = textInputLayout.findViewById(R.id.text_input_end_icon);
            // This is posted so that it runs after the end icon view has been laid out. The
            // focused state gets an oval background, and every other state is transparent.
            endIconView.post(() -> {
                StateListDrawable stateListDrawable = new StateListDrawable();

                GradientDrawable selectedBackgroundDrawable = new GradientDrawable();
                selectedBackgroundDrawable.setShape(GradientDrawable.OVAL);
                selectedBackgroundDrawable.setColor(getContext().getColor(R.color.SecondaryDark));

                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, selectedBackgroundDrawable);
                stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));

                endIconView.setBackground(stateListDrawable);
                textInputLayout.setEndIconTintList(new ColorStateList(states, colors));
            });
        }

        // From API level Q the selection handles can be replaced through public setters. Below
        // that, the private Editor fields are swapped by reflection instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            textInputEditText.setTextSelectHandle(R.drawable.empty_drawable);
            textInputEditText.setTextSelectHandleLeft(R.drawable.empty_drawable);
            textInputEditText.setTextSelectHandleRight(R.drawable.empty_drawable);
        } else {
            // If a field name is missing or access is refused, the exception is swallowed and the
            // default handles stay in place.
            try {
                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                Object editor = fEditor.get(textInputEditText);
                Field fSelectHandleLeft = Objects.requireNonNull(editor).getClass().getDeclaredField("mSelectHandleLeft");
                Field fSelectHandleRight = editor.getClass().getDeclaredField("mSelectHandleRight");
                Field fSelectHandleCenter = editor.getClass().getDeclaredField("mSelectHandleCenter");
                fSelectHandleLeft.setAccessible(true);
                fSelectHandleRight.setAccessible(true);
                fSelectHandleCenter.setAccessible(true);
                Resources res = getResources();
                fSelectHandleLeft.set(editor, res.getDrawable(R.drawable.empty_drawable, null));
                fSelectHandleRight.set(editor, res.getDrawable(R.drawable.empty_drawable, null));
                fSelectHandleCenter.set(editor, res.getDrawable(R.drawable.empty_drawable, null));
            } catch (Exception ignored) {
                // for reflection
            }
        }
    }

    /**
     * Sets the color to be used when the field is unfocused.
     *
     * @param color The color to be applied to the input field when it is not focused.
     */
    public TCTextField setUnfocusedColor(int color) {
        this.colorUnfocused = color;
        updateUI();
        return this;
    }

    /**
     * Updates the user interface of the TCTextField, applying the theme and adjusting visual elements.
     * This method ensures that the UI reflects the current theme settings.
     */
    public void updateUI() {
        // Every setter that changes a color or the end icon goes through this method, so the whole
        // theme is rebuilt from the current fields.
        setTheme();
    }
}
