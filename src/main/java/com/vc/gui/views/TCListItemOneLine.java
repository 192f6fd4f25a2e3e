/*
 * A single-line list row that inflates its layout into this RelativeLayout and holds references to
 * its text line, two icons, action button, checkbox and call button. Callers then switch those
 * children on and off and fill them through the show, hide and configure methods. One of the two
 * init methods must run exactly once, from a constructor, before any other call, because every
 * other method uses the references it binds. Colors kept in fields are applied only by setTheme,
 * which onMeasure runs through updateUI on every measure pass, so a stored color shows up at the
 * next layout rather than at once.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;

public class TCListItemOneLine extends RelativeLayout implements ThemeChangeListener {

    private ImageView mIcon1;
    private ImageView mIcon2;
    private ImageView mButton1;
    private TextView mLine1;
    private CheckBox mCheckbox;

    private String mLine1Text;

    /**
     * Tint for both icons and the first button. While it is 0, setTheme uses the icon_color
     * attribute instead, so passing 0 (fully transparent) means "theme default", not "invisible".
     */
    private int iconColor;
    /**
     * Color for the text line. While it is 0, setTheme falls back to the primaryText attribute.
     */
    private int textColor;
    /**
     * Fill for the container's background states. While it is 0, setTheme uses
     * getBackgroundColor() instead.
     */
    private int backgroundColor = 0;

    /**
     * Only its background is ever changed, through setContactInfoBackground.
     */
    private View mContactInfo;
    private View mContainer;
    private CallBtnView callBtnView;

    /**
     * A row created in code goes through the no-argument init, which reads no XML attributes. Its
     * icons and button therefore keep what the layout gives them, and iconColor stays 0.
     */
    public TCListItemOneLine(Context context) {
        super(context);
        init();
    }

    public TCListItemOneLine(Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TCListItemOneLine(Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init() {
        // Inflating with attachToRoot false returns the inflated root itself, which is then added
        // by hand. mContainer is therefore the layout's root, not this view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tc_list_item_one_line, this, false);
        mContainer = v;
        addView(this.mContainer);

        // setTheme casts this background to StateListDrawable on every pass, so this resource must
        // remain a state list or the cast throws.
        mContainer.setBackground(getContext().getDrawable(R.drawable.rippled_state_list_background));

        this.mLine1 = this.mContainer.findViewById(R.id.tv_line_1);
        this.mCheckbox = this.mContainer.findViewById(R.id.checkbox);
        mContactInfo = mContainer.findViewById(R.id.contactInfo);
        this.mButton1 = this.mContainer.findViewById(R.id.button_1);
        callBtnView = this.mContainer.findViewById(R.id.call_btn);
        this.mIcon1 = this.mContainer.findViewById(R.id.icon_1);
        this.mIcon2 = this.mContainer.findViewById(R.id.icon_2);

        // Always the regular family here; init(attrs) can pick the medium one instead.
        mLine1.setTypeface(Typeface.create(getContext().getString(R.string.font_fontFamily), Typeface.NORMAL));
    }

    /**
     * Only stored. It takes effect when setTheme next runs.
     */
    public void configureBackground(int color) {
        backgroundColor = color;
    }

    /**
     * @param missedCallCount - if missedCallCount is not positive - then the count is not displayed
     */
    public void configureCallBtn(int missedCallCount, View.OnClickListener listener) {
        callBtnView.setVisibility(View.VISIBLE);
        // Any stored value other than the VIDEO constant's name, including an unknown one, gets
        // the handset icon. The comparison is case-sensitive.
        @NonNull String type = PreferencesManager.getInstance().getPreferredCallType();
        int callDrawable = R.drawable.ic_camera_icon;
        if (!type.equals(CallTypePolicy.VIDEO.toString()))
            callDrawable = R.drawable.ic_call_ab;
        callBtnView.setIconImage(callDrawable);
        // Example: a count of 3 shows the circle with "3" in it; 0 or -1 hides both the circle and
        // the count.
        if (missedCallCount > 0) {
            callBtnView.getCircle().setVisibility(View.VISIBLE);
            callBtnView.getTvCallCount().setVisibility(View.VISIBLE);
            callBtnView.getTvCallCount().setText(String.valueOf(missedCallCount));
        } else {
            callBtnView.getCircle().setVisibility(GONE);
            callBtnView.getTvCallCount().setVisibility(GONE);
        }
        // Visibility, icon, badge and listener are all reset on each call, so a reused row shows
        // nothing left over from its previous use.
        callBtnView.setOnClickListener(listener);
    }

    public void configureFirstButton(@DrawableRes int iconRes, View.OnClickListener listener) {
        mButton1.setVisibility(VISIBLE);
        mButton1.setImageResource(iconRes);
        mButton1.setOnClickListener(listener);
    }

    public CheckBox getCheckbox() {
        return mCheckbox;
    }

    public void hideCallBtn() {
        callBtnView.setVisibility(View.GONE);
    }

    public void hideCheckBox() {
        mCheckbox.setVisibility(GONE);
        // The cast needs tv_line_1 to sit directly inside a ConstraintLayout in the inflated
        // layout. The value 0 is ConstraintLayout's PARENT_ID, so the text moves to the parent's
        // start edge.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLine1.getLayoutParams();
        layoutParams.startToStart = 0;
        mLine1.setLayoutParams(layoutParams);
    }

    public void hideFirstButton() {
        mButton1.setVisibility(GONE);
    }

    public void hideFirstIcon() {
        mIcon1.setVisibility(GONE);
    }

    public void hideSecondIcon() {
        mIcon2.setVisibility(GONE);
    }


    /**
     * Binds the same children as init() and then reads three styleable groups in turn, obtaining
     * and recycling each TypedArray before the next one.
     */
    public void init(@Nullable AttributeSet attrs) {
        // Inflate root view
        // fixme: copy-paste
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tc_list_item_one_line, this, false);
        mContainer = v;
        addView(this.mContainer);

        mContainer.setBackground(getContext().getDrawable(R.drawable.rippled_state_list_background));

        // Find references to UI elements
        this.mLine1 = this.mContainer.findViewById(R.id.tv_line_1);
        this.mCheckbox = this.mContainer.findViewById(R.id.checkbox);
        mContactInfo = mContainer.findViewById(R.id.contactInfo);
        this.mButton1 = this.mContainer.findViewById(R.id.button_1);
        callBtnView = this.mContainer.findViewById(R.id.call_btn);
        this.mIcon1 = this.mContainer.findViewById(R.id.icon_1);
        this.mIcon2 = this.mContainer.findViewById(R.id.icon_2);

        // Set attributes

        TypedArray contactInfoA = getContext()
                .obtainStyledAttributes(attrs,
                        R.styleable.TCListItemOneLine);


        // A resource attribute that is absent reads as 0.
        int icon1Src = contactInfoA.getResourceId(R.styleable.TCListItemOneLine_icon_1_src, 0);
        int icon2Src = contactInfoA.getResourceId(R.styleable.TCListItemOneLine_icon_2_src, 0);
        // Read now and kept in a local, because contactInfoA is recycled before the font is chosen
        // at the end.
        boolean isMenuItem = contactInfoA.getBoolean(R.styleable.TCListItemOneLine_is_menu_item, false);
        this.mIcon1.setImageResource(icon1Src);
        this.mIcon2.setImageResource(icon2Src);

        // A TypedArray must not be read after recycle, so every value needed later has already
        // been copied into a local.
        contactInfoA.recycle();

        TypedArray listItemA = getContext()
                .obtainStyledAttributes(attrs,
                        R.styleable.ListItem);


        int button1Src = listItemA.getResourceId(R.styleable.ListItem_button_1_src, 0);
        // This is null when the attribute is missing, and TextView shows null as empty text.
        String textLine1Str = listItemA.getString(R.styleable.ListItem_text_line_1);

        mLine1.setText(textLine1Str);
        mButton1.setImageResource(button1Src);

        listItemA.recycle();

        TypedArray themedViewA = getContext()
                .obtainStyledAttributes(attrs,
                        R.styleable.ThemedView);

        // The reference is resolved through getColorAttr only when it is non-zero. Without it
        // iconColor stays 0, and setTheme falls back to the icon_color attribute.
        int colorFilterRes = themedViewA.getResourceId(R.styleable.ThemedView_colorFilterAttr, 0);
        if (colorFilterRes != 0) {
            iconColor = getColorAttr(colorFilterRes);
        }

        themedViewA.recycle();

        // Menu items use the medium font
        if (isMenuItem) {
            mLine1.setTypeface(Typeface.create(getContext().getString(R.string.font_fontFamily_medium), Typeface.NORMAL));
        } else {
            mLine1.setTypeface(Typeface.create(getContext().getString(R.string.font_fontFamily), Typeface.NORMAL));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // Calling updateUI here reapplies every color on each measure pass; this is how stored
        // colors and theme changes reach the children. It also overwrites any color set directly
        // through setFirstLineTextColor.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateUI();
    }

    public void setCheckboxCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        // setSelected calls setChecked, so this listener also fires when selection changes from
        // code, not only from a tap.
        mCheckbox.setOnCheckedChangeListener(listener);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    public void setContactInfoBackground(Drawable background) {
        mContactInfo.setBackground(background);
    }
    public void setContainerPadding(int padding) {
        mContainer.setPadding(padding, padding, padding, padding);
    }
    public void setFirstLineTextColor(int color) {
        mLine1.setTextColor(color);
    }

    public void setIconColor(@ColorInt int color) {
        iconColor = color;
    }

    /**
     * Unlike the color setters, this applies the tint at once instead of waiting for setTheme. A
     * disabled checkbox also stops responding to taps.
     */
    public void setIsDisabled(boolean disabled) {
        mCheckbox.setEnabled(!disabled);

        if (disabled){
            mCheckbox.setButtonTintList(ColorStateList.valueOf(getColorAttr(R.attr.disabledIcon)));
        }else {
            mCheckbox.setButtonTintList(ColorStateList.valueOf(getColorAttr(R.attr.primaryText)));
        }
    }
    boolean isSelected;

    /**
     * Stores the flag and mirrors it on the checkbox. Because super is not called, the view's own
     * selected state is left unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        mCheckbox.setChecked(selected);
    }

    public void setTextColor(@ColorInt int color) {
        textColor = color;
    }

    public void setTextFirstLine(CharSequence text) {
        mLine1.setText(text);
    }

    /**
     * Each branch uses the stored color when it is non-zero and the theme attribute otherwise.
     * Example: setTextColor(0xFF112233) followed by a measure pass paints the line that color,
     * while setTextColor(0) sends it back to primaryText.
     */
    @Override
    public void setTheme() {

        if (textColor != 0) {
            mLine1.setTextColor(textColor);
        } else {
            mLine1.setTextColor(getColorAttr(R.attr.primaryText));
        }

        if (iconColor != 0) {
            // SRC_IN keeps each drawable's shape and alpha but replaces its colors with the tint.
            mIcon1.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            mIcon2.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            mButton1.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        } else {
            mIcon1.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
            mIcon2.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
            mButton1.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
        }
        if (backgroundColor != 0) {
            // A new helper is built on each pass over the container's background. The chosen color
            // goes into the first two color arguments and the theme's disabled light color into
            // the third.
            StateDrawablesHelper drawablesHelper = new StateDrawablesHelper((StateListDrawable) mContainer.getBackground(),
                    backgroundColor,
                    backgroundColor,
                   getDisabledLightColor());
            drawablesHelper.applyColors();
        } else {
            StateDrawablesHelper drawablesHelper1 = new StateDrawablesHelper((StateListDrawable) mContainer.getBackground(), getBackgroundColor(), getBackgroundColor(), getDisabledLightColor());
            drawablesHelper1.applyColors();
        }
    }

    public void showCheckBox() {
        mCheckbox.setVisibility(VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLine1.getLayoutParams();
        // UNSET removes the parent anchor that hideCheckBox set, so the startToEnd constraint on
        // the checkbox takes over. That reference needs the checkbox to have an id.
        layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.startToEnd = mCheckbox.getId();
        mLine1.setLayoutParams(layoutParams);
    }


    public void showFirstIcon(@DrawableRes int iconRes) {
        mIcon1.setVisibility(VISIBLE);
        mIcon1.setImageResource(iconRes);
    }

    public void showSecondIcon(@DrawableRes int iconRes) {
        mIcon2.setVisibility(VISIBLE);
        mIcon2.setImageResource(iconRes);
    }

    /**
     * Public way to reapply every color right away instead of waiting for the next measure pass.
     */
    public void updateUI() {
        setTheme();
    }
}
