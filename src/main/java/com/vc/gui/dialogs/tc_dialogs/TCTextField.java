/*
 * Builds an input field out of other views: it inflates tc_text_field into itself, keeps the inner
 * TextInputLayout and TCAutoCompleteTextView, and passes calls for text, hint, input type and
 * listeners on to them. The focused, unfocused and text colors start from theme attributes and may
 * be replaced by XML attributes. Any of them still zero after that is set from the theme again.
 * Each color setter calls updateUI, which re-applies every color through setTheme. setTheme builds
 * state lists for the box stroke and hint, tints the cursor and end icon, and blanks the text
 * selection handles. Many setters return this so calls can be chained.
 */
package com.vc.gui.dialogs.tc_dialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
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

public class TCTextField extends RelativeLayout implements ThemeChangeListener, OnBackPressedOnAutoCompleteTextView {

    /**
     * Read by setHint to choose where the hint goes; only the constructors and init assign it, so
     * setHintAnimated leaves it as it was.
     */
    private boolean isHintAnimated;
    /**
     * These two colors feed the state lists built in setTheme; a value of 0 counts as unset.
     */
    private int colorFocused;
    private int colorUnfocused;
    private int endIconMode;
    private int imeOption;
    private int inputType;
    private int textColor;
    private String hint;
    private boolean isSingleLine;
    private TCAutoCompleteTextView textInputEditText;
    private com.google.android.material.textfield.TextInputLayout textInputLayout;

    public TCTextField(Context context) {
        // The one-argument constructor wraps the context in a fixed theme resource before calling
        // super; the constructors that take attributes use the context as given.
        super(new ContextThemeWrapper(context, 2132149054), null);
        // These defaults hold until init, which may replace them from XML attributes.
        colorFocused = getColorAttr(R.attr.primary_1);
        colorUnfocused = getColorAttr(R.attr.secondaryText);
        textColor = getColorAttr(R.attr.primaryText);
        isHintAnimated = true;
        init(null);
    }

    public TCTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorFocused = getColorAttr(R.attr.primary_1);
        colorUnfocused = getColorAttr(R.attr.secondaryText);
        textColor = getColorAttr(R.attr.primaryText);
        isHintAnimated = true;
        init(attrs);
    }

    public TCTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        colorFocused = getColorAttr(R.attr.primary_1);
        colorUnfocused = getColorAttr(R.attr.secondaryText);
        textColor = getColorAttr(R.attr.primaryText);
        isHintAnimated = true;
        init(attrs);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        textInputEditText.addTextChangedListener(textWatcher);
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
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attach false and added by hand, so view is the layout's own root, which
        // the two findViewById calls below search.
        View view = inflater.inflate(R.layout.tc_text_field, this, false);
        addView(view);
        textInputLayout = view.findViewById(R.id.textInputLayout);
        textInputEditText = view.findViewById(R.id.textInputEditText);
        // A threshold of 1 shows suggestions from the first typed character.
        textInputEditText.setThreshold(1);

        if (attrs != null) {
            // Attributes missing from the XML take the defaults below: 0 for ints and colors, true
            // for hint animation, false for single line, and a null hint.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TCTextField);
            hint = typedArray.getString(R.styleable.TCTextField_hint);
            endIconMode = typedArray.getInt(R.styleable.TCTextField_fieldEndIconMode, 0);
            inputType = typedArray.getInt(R.styleable.TCTextField_fieldInputType, 0);
            isHintAnimated = typedArray.getBoolean(R.styleable.TCTextField_is_hint_animated, true);
            isSingleLine = typedArray.getBoolean(R.styleable.TCTextField_singleLine, false);
            // An absent color attribute reads as 0 and overwrites the theme default set in the
            // constructor; the checks after this block restore it.
            colorFocused = typedArray.getColor(R.styleable.TCTextField_color_focused, 0);
            colorUnfocused = typedArray.getColor(R.styleable.TCTextField_color_unfocused, 0);
            imeOption = typedArray.getInt(R.styleable.TCTextField_imeOption, 0);
            textColor = typedArray.getInt(R.styleable.TCTextField_inputTextColor, 0);
            typedArray.recycle();
        }

        // Because zero means unset, a fully transparent 0x00000000 given through attributes falls
        // back to the theme color.
        colorFocused = (colorFocused == 0) ? getColorAttr(R.attr.primary_1) : colorFocused;
        colorUnfocused = (colorUnfocused == 0) ? getColorAttr(R.attr.secondaryText) : colorUnfocused;
        textColor = (textColor == 0) ? getPrimaryTextColor() : textColor;

        textInputEditText.setSingleLine(isSingleLine);
        // With animation off, the layout's floating hint is disabled and the hint is shown as a
        // plain hint on the edit text, in the unfocused color.
        textInputLayout.setHintEnabled(isHintAnimated);

        if (!isHintAnimated) {
            textInputEditText.setHint(hint);
            textInputEditText.setHintTextColor(colorUnfocused);
        } else {
            textInputLayout.setHint(hint);
        }

        // Zero keeps the IME options the edit text was inflated with.
        if (imeOption != 0) textInputEditText.setImeOptions(imeOption);

        // Saved because setInputType can change the typeface, since password types switch to
        // monospace; e.g. an attribute value of 0x80 (password variation, no class) becomes 0x81
        // below and would otherwise lose the inflated typeface.
        Typeface typeface = textInputEditText.getTypeface();

        // TYPE_CLASS_TEXT is OR-ed into a non-zero input type from attributes that has no class.
        if (inputType != 0) textInputEditText.setInputType((inputType & InputType.TYPE_MASK_CLASS) == 0
                ? inputType | InputType.TYPE_CLASS_TEXT : inputType);

        textInputEditText.setTypeface(typeface);

        // An unset attribute gives 0, which TextInputLayout treats as no end icon.
        textInputLayout.setEndIconMode(endIconMode);

        // Runs after the end icon mode is set, so setTheme can tint the icon that mode created.
        updateUI();
        // Re-applies the current flag so the override below passes it on to the inner layout and
        // edit text.
        setSaveEnabled(isSaveEnabled());
        // Routes the edit text's back-press callback to onBackPressedOnTextViewClicked, which
        // hides the keyboard.
        textInputEditText.setBackPressedListener(this);
    }

    @Override
    public void onBackPressedOnTextViewClicked() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions, for the window that holds the
        // layout.
        imm.hideSoftInputFromWindow(textInputLayout.getWindowToken(), 0);
    }

    /**
     * Puts the hint where setHint does: on the edit text when animation is off, else on the layout.
     */
    public TCTextField setEditTextHint(String s) {
        setHint(s);
        return this;
    }

    public TCTextField setEndIconMode(int endIconMode) {
        textInputLayout.setEndIconMode(endIconMode);
        // Re-applies the theme so an icon created by the new mode gets the focused-color tint.
        updateUI();
        return this;
    }

    public void setError(String error) {
        textInputLayout.setError(error);
    }

    public void setFilters(InputFilter[] filterArray) {
        textInputEditText.setFilters(filterArray);
    }

    public TCTextField setFocusedColor(int i) {
        this.colorFocused = i;
        updateUI();
        return this;
    }

    public void setHint(String hint) {
        if (!isHintAnimated) {
            textInputEditText.setHint(hint);
            textInputEditText.setHintTextColor(colorUnfocused);
        } else textInputLayout.setHint(hint);
    }

    public TCTextField setHintAnimated(boolean isAnimated) {
        // Changes only the layout's hint mode; isHintAnimated keeps its value, so later setHint
        // calls still route by the mode set in init.
        textInputLayout.setHintEnabled(isAnimated);
        return this;
    }

    public TCTextField setImeOption(int imeOptions) {
        textInputEditText.setImeOptions(imeOptions);
        return this;
    }

    public TCTextField setInputType(int inputType) {
        // Unlike init, this passes the value on unchanged, with no text class added and the
        // typeface not kept.
        textInputEditText.setInputType(inputType);
        return this;
    }

    public TCTextField setMaxLength(int length) {
        // Replaces every existing filter, including any set through setFilters, with one length
        // limit.
        textInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public void setOnClickListenerAndFocusable(View.OnClickListener onClickListener, boolean focusable) {
        textInputEditText.setOnClickListener(onClickListener);

        // Non-focusable turns off focus and makes the cursor transparent; focusable turns on
        // touch-mode focus, which also turns on focus, and gives the cursor the focused color.
        if (!focusable) {
            textInputEditText.setFocusable(focusable);
            TextCursorGuiHelper.setCursorColor(textInputEditText, Color.TRANSPARENT);
        } else {
            textInputEditText.setFocusableInTouchMode(focusable);
            TextCursorGuiHelper.setCursorColor(textInputEditText, colorFocused);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        textInputEditText.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    public void setSaveEnabled(boolean isEnabled) {
        super.setSaveEnabled(isEnabled);

        // The inner views are null until init assigns them, so these checks cover any call made
        // before then.
        if (textInputLayout != null) {
            textInputLayout.setSaveEnabled(isEnabled);
        }

        if (textInputEditText != null) {
            textInputEditText.setSaveEnabled(isEnabled);
        }
    }

    public TCTextField setSingleLine(boolean isSingleLine) {
        textInputEditText.setSingleLine(isSingleLine);
        return this;
    }

    public TCTextField setStartText(String text) {
        setText(text);
        return this;
    }

    public void setSuggestions(List<String> suggestions) {
        // Null or empty clears the adapter, so no dropdown is offered; any other list must support
        // remove, since nulls are removed from it in place.
        if (suggestions == null || suggestions.size() <= 0) {
            textInputEditText.setAdapter(null);
            return;
        }
        // Drop every null entry before handing the list to the adapter
        while (suggestions.remove(null)) {}
        // The adapter is built over the caller's list, which by now holds no null entries.
        ArrayAdapter<String> textViewAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions);
        textInputEditText.setAdapter(textViewAdapter);
    }

    public void setText(String text) {
        textInputEditText.setText(text);
    }

    public TCTextField setTextChangedListener(TextWatcher textWatcher) {
        // Adds rather than replaces, so watchers added earlier stay registered.
        addTextChangedListener(textWatcher);
        return this;
    }

    public TCTextField setTextColor(int color) {
        this.textColor = color;
        updateUI();
        return this;
    }

    @Override
    public void setTheme() {
        // A ColorStateList uses the first state set that matches, so focused wins even on a
        // disabled view, disabled gets the unfocused color, and the empty set is the fallback.
        int[][] statesArray = new int[][] {
                new int[] {android.R.attr.state_focused},
                new int[] {-android.R.attr.state_enabled},
                new int[] {}
        };

        int[] colorsForStatesArray = new int[] {
                colorFocused,
                colorUnfocused,
                colorUnfocused
        };

        // The box stroke and the default hint share one state list, so both follow the same focus
        // colors.
        textInputLayout.setBoxStrokeColorStateList(new ColorStateList(statesArray, colorsForStatesArray));
        textInputLayout.setDefaultHintTextColor(new ColorStateList(statesArray, colorsForStatesArray));

        textInputEditText.setTextColor(textColor);

        TextCursorGuiHelper.setCursorColor(textInputEditText, colorFocused);

        // There is an end icon only when the end icon mode is not none; SRC_IN recolors its pixels
        // to colorFocused and keeps their alpha.
        Drawable endIcon = textInputLayout.getEndIconDrawable();
        if (endIcon != null) endIcon.setColorFilter(new PorterDuffColorFilter(colorFocused, PorterDuff.Mode.SRC_IN));

        // From API 29 the three handles can be set by resource id; each is set to an empty
        // drawable, which hides them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textInputEditText.setTextSelectHandle(R.drawable.empty_drawable);
            textInputEditText.setTextSelectHandleLeft(R.drawable.empty_drawable);
            textInputEditText.setTextSelectHandleRight(R.drawable.empty_drawable);
        } else {
            // Older platforms have no public setter, so the editor's handle fields are replaced by reflection
            try {
                // If the editor is null, a field is missing on a given platform build, or access
                // is denied, the catch below ignores the exception and the default handles remain.
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editorObject = editorField.get(textInputEditText);

                Field textSelectHandleLeftField = Objects.requireNonNull(editorObject).getClass().getDeclaredField("mSelectHandleLeft");
                Field textSelectHandleRightField = editorObject.getClass().getDeclaredField("mSelectHandleRight");
                Field textSelectHandleField = editorObject.getClass().getDeclaredField("mSelectHandleCenter");

                textSelectHandleLeftField.setAccessible(true);
                textSelectHandleRightField.setAccessible(true);
                textSelectHandleField.setAccessible(true);

                Resources res = getResources();

                textSelectHandleLeftField.set(editorObject, res.getDrawable(R.drawable.empty_drawable, null));
                textSelectHandleRightField.set(editorObject, res.getDrawable(R.drawable.empty_drawable, null));
                textSelectHandleField.set(editorObject, res.getDrawable(R.drawable.empty_drawable, null));
            } catch (Exception ignored) {
            }
        }
    }

    public TCTextField setUnfocusedColor(int i) {
        this.colorUnfocused = i;
        updateUI();
        return this;
    }

    /**
     * Every color setter goes through here, so each change re-applies all state lists, the text
     * color and the tints at once.
     */
    public void updateUI() {
        setTheme();
    }
}
