/*
 * A single attach menu button. It picks its AttachType by comparing its view tag with localized
 * strings, and that type then chooses the icon pair and the title. The constructors run init in a
 * fixed order: type first, then views, then values, then title and icon, because setupValues
 * switches on the type and the setters need the inflated views. setActive swaps the icon, makes
 * the title bold, changes the text colour and sets the activated state that drives the selector
 * background. Clicks on the button or on its title are forwarded, together with the type, to the
 * BtnClickListener that the menu sets.
 */
package com.vc.gui.views.attach_menu;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;
import com.vc.data.enums.AttachType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;

public class AttachMenuButton extends FrameLayout implements View.OnClickListener, ThemeChangeListener {

    /**
     * Set by defineType from the tag; the tag must match one of the five strings, because
     * setupValues switches on this value.
     */
    AttachType type;
    Context context;
    /**
     * icon is shown while the button is inactive, pressedIcon while it is active.
     */
    Drawable icon, pressedIcon;
    String titleTxt = "";
    AppCompatImageView imageView;
    View selectedView;
    TextView tvTitle;
    /**
     * Whether the button is active; setIcon and setTextStyle read it.
     */
    boolean pressed = false;
    /**
     * Alpha on the 0–255 scale for the active background, so the primary colour shows at about a
     * quarter strength (64/255 ≈ 25%).
     */
    private final int BACKGROUND_ALPHA = 64;

    private BtnClickListener clickListener;

    public AttachMenuButton(@NonNull Context context) {
        super(context);
        if (!isInEditMode())
            init();
    }

    public AttachMenuButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init();
    }

    public AttachMenuButton(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init();
    }

    /**
     * Builds a two-state background. The activated state gets the primary colour at reduced alpha,
     * any other state gets the plain background colour, and both use the same corner radius.
     * setActivated in setActive switches between them.
     */
    private void changeSelectorColor(View view, int primaryColor, int bgColor) {
        StateListDrawable states = new StateListDrawable();

        GradientDrawable backgroudDrawable_activated = new GradientDrawable();
        backgroudDrawable_activated.setColor(primaryColor);
        // getColor returns a ColorStateList; withAlpha keeps its RGB and replaces only the alpha.
        backgroudDrawable_activated.setColor(backgroudDrawable_activated.getColor().withAlpha(BACKGROUND_ALPHA));
        backgroudDrawable_activated
                .setCornerRadius(getResources().getDimension(R.dimen.attach_menu_item_selected_view_bg_corners_radius));

        GradientDrawable backgroudDrawable_normal = new GradientDrawable();
        backgroudDrawable_normal.setColor(bgColor);
        backgroudDrawable_normal
                .setCornerRadius(getResources().getDimension(R.dimen.attach_menu_item_selected_view_bg_corners_radius));

        // StateListDrawable uses the first entry whose states match, so the activated entry is
        // added first and its negated twin covers every other case.
        states.addState(new int[]{android.R.attr.state_activated}, backgroudDrawable_activated);
        states.addState(new int[]{-android.R.attr.state_activated}, backgroudDrawable_normal);
        view.setBackground(states);
    }

    private void defineType() {
        // The tag is cast to String and compared with localized resources, so the layout tag must
        // use those same string resources, or type stays unset.
        String tag = (String) getTag();
        if (tag.equals(context.getString(R.string.gallery_str))) {
            type = AttachType.PHOTO;
        } else if (tag.equals(context.getString(R.string.file_str))) {
            type = AttachType.FILE;
        } else if(tag.equals(context.getString(R.string.contact_str))){
            type = AttachType.CONTACT;
        } else if(tag.equals(context.getString(R.string.location_str))){
            type = AttachType.LOCATION;
        } else if(tag.equals(context.getString(R.string.surveys_str))) {
            type = AttachType.SURVEY;
        }
    }

    private void init() {
        // context is cached first because defineType and setupValues read it directly.
        context = getContext();
        defineType();
        setupViews();
        setupValues();
        setTitleText();
        setIcon();
    }

    private void setTextColor(boolean activated) {
        tvTitle.setTextColor(activated ? getPrimaryTextColor() : getDisabledTextColor());
    }

    private void setTextStyle(){
        tvTitle.setTypeface(Typeface.defaultFromStyle(pressed ? Typeface.BOLD : Typeface.NORMAL));
    }

    private void setTitleText() {
        tvTitle.setText(titleTxt);
        // The title starts in the disabled colour; setActive(true) later switches it to the
        // primary colour.
        tvTitle.setTextColor(getDisabledTextColor());
    }

    private void setupValues() {
        switch (type) {
            case PHOTO:
                icon = context.getDrawable(R.drawable.gallery);
                pressedIcon = context.getDrawable(R.drawable.gallery_pressed);
                titleTxt = context.getString(R.string.gallery_str);
                break;
            case CONTACT:
                icon = context.getDrawable(R.drawable.contact);
                pressedIcon = context.getDrawable(R.drawable.contact_pressed);
                titleTxt = context.getString(R.string.contact_str);
                break;
            case FILE:
                icon = context.getDrawable(R.drawable.file);
                pressedIcon = context.getDrawable(R.drawable.file_pressed);
                titleTxt = context.getString(R.string.file_str);
                break;
            case LOCATION:
                icon = context.getDrawable(R.drawable.location);
                pressedIcon = context.getDrawable(R.drawable.location_pressed);
                titleTxt = context.getString(R.string.location_str);
                break;
            case SURVEY:
                icon = context.getDrawable(R.drawable.ic_poll);
                pressedIcon = context.getDrawable(R.drawable.ic_poll_pressed);
                titleTxt = context.getString(R.string.surveys_str);
                break;
        }
    }

    private void setupViews() {
        // Inflates into this view itself, so the click listener set on mainView and the one on the
        // title both lead to onClick.
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.attach_menu_button_layout, this);
        selectedView = mainView.findViewById(R.id.attach_menu_btn_selected_view);
        selectedView.setBackground(getContext().getDrawable(R.drawable.bg_attach_menu_item_selected_view));
        // The selector is built from the current primary and background colours when the button is
        // created.
        changeSelectorColor(selectedView, getPrimaryColor(), getBackgroundColor());
        imageView = mainView.findViewById(R.id.attach_menu_btn_iv);
        tvTitle = mainView.findViewById(R.id.attach_menu_btn_tv_title);
        mainView.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes only the type upward; setClickListener must have been called first, as AttachMenu
        // does for each button it keeps visible.
        clickListener.onClick(type);
    }

    public void setActive(boolean activate) {
        // pressed is set before setIcon and setTextStyle because both read it.
        pressed = activate;
        setIcon();
        setTextStyle();
        setTextColor(activate);
        // setActivated on a ViewGroup also reaches its children, so selectedView's state list
        // switches to the activated background.
        setActivated(activate);
    }

    public void setClickListener(BtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Implemented by AttachMenu to learn which type was tapped.
     */
    public interface BtnClickListener {
        void onClick(AttachType type);
    }

    public void setIcon() {
        imageView.setImageDrawable(pressed ? pressedIcon : icon);
    }

    @Override
    public void setTheme() {
        PreferencesManager.getInstance();
    }
}
