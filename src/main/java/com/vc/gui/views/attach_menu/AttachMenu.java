/*
 * Shows a row of attach-type buttons for one chat, keeps one of them highlighted, and announces
 * each change of selection through AsyncEvent. The constructors build nothing:
 * setChatIdAndInitView must be called first, because the chat id decides whether the survey button
 * is hidden while the buttons are collected, and init inflates the layout that setTheme reads.
 * Each button kept visible reports clicks back to onClick. onClick moves the highlight using
 * attachMenuButtonMap and posts EventChangeAttachView with the new type.
 */
package com.vc.gui.views.attach_menu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.prilavel.media.R;
import com.vc.data.enums.AttachType;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventChangeAttachView;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.webtools.util.WebToolsUtil;

import java.util.HashMap;

public class AttachMenu extends FrameLayout implements AttachMenuButton.BtnClickListener, ThemeChangeListener {

    private View rootView;
    /**
     * The PHOTO button starts active, so the layout must contain a PHOTO button that ends up in
     * attachMenuButtonMap, or setDefaultActiveMenuButton finds nothing to activate.
     */
    private final AttachType DEFAULT_ATTACH_MENU_TYPE = AttachType.PHOTO;
    /**
     * Type of the button currently highlighted; onClick uses it to find the button it must switch
     * off.
     */
    private AttachType activeType;
    /**
     * Holds only the buttons left visible, so a hidden survey button is never looked up or
     * activated.
     */
    private final HashMap<AttachType, AttachMenuButton> attachMenuButtonMap = new HashMap<>();
    private String chatId;
    /**
     * Weight of one button in the container's weightSum. For example, if the sum were 125 and the
     * survey button were hidden, it would drop to 100, so the remaining buttons share the whole
     * row.
     */
    private static final int BUTTON_WEIGHT = 25;

    public AttachMenu(@NonNull Context context) {
        super(context);
    }

    public AttachMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Skipped in the layout editor preview, where rootView stays null.
     */
    private void init() {
        if (isInEditMode())
            return;
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.attach_menu_layout, this);
        // Buttons must be collected into the map before the default one can be activated.
        setupMenuButtons(rootView.findViewById(R.id.buttons_container));
        setDefaultActiveMenuButton();
        setTheme();
    }

    private void setDefaultActiveMenuButton() {
        attachMenuButtonMap.get(DEFAULT_ATTACH_MENU_TYPE).setActive(true);
        activeType = DEFAULT_ATTACH_MENU_TYPE;
    }

    private void setupMenuButtons(LinearLayoutCompat buttonsContainer) {
        for (int i = 0; i <= buttonsContainer.getChildCount(); i++) {
            View childView = buttonsContainer.getChildAt(i);
            if (childView instanceof AttachMenuButton) {
                AttachMenuButton attachMenuButton = (AttachMenuButton) childView;
                // Reads chatId, so setChatIdAndInitView has to store it before init reaches this
                // line; a hidden survey button gets no click listener and no map entry.
                if (attachMenuButton.type == AttachType.SURVEY && shouldHideSurveys(chatId)) {
                    attachMenuButton.setVisibility(View.GONE);
                    buttonsContainer.setWeightSum(buttonsContainer.getWeightSum() - BUTTON_WEIGHT);
                } else {
                    attachMenuButton.setClickListener(this);
                    attachMenuButtonMap.put(attachMenuButton.type, attachMenuButton);
                }
            }
        }
    }

    /**
     * Surveys are hidden if the web tools report them unavailable, or if the chat is a
     * peer-to-peer or favourites chat.
     */
    private boolean shouldHideSurveys(String chatId) {
        return !WebToolsUtil.INSTANCE.areSurveysAvailable()
                || ChatManagerHelper.isP2PChat(chatId)
                || ChatManagerHelper.isFavouriteChat(chatId);
    }

    @Override
    public void onClick(AttachType type) {
        // A click on the button that is already active is ignored, so no repeated event is posted.
        if (type == activeType)
            return;
        attachMenuButtonMap.get(activeType).setActive(false);
        activeType = type;
        attachMenuButtonMap.get(activeType).setActive(true);
        // Other views learn of the switch only through this event.
        AsyncEvent.Post(new EventChangeAttachView(activeType));
    }

    public void setChatIdAndInitView(String chatId) {
        // Stored before init because shouldHideSurveys reads it while the buttons are set up.
        this.chatId = chatId;
        init();
    }

    @Override
    public void setTheme() {
        // Draws a 40 by 4 dp bar with 1 dp rounded corners, tinted with the theme's secondaryText
        // attribute, as the scroll indicator background.
        int strokeWidth = MeasurementsHelper.dpToPx(1);
        int height = MeasurementsHelper.dpToPx(4);
        int width = MeasurementsHelper.dpToPx(40);

        // RoundRectShape takes eight radii, an x and y pair for each of the four corners.
        float[] r = {strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth};

        RoundRectShape rr = new RoundRectShape(r, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.setIntrinsicHeight(height);
        drawable.setIntrinsicWidth(width);
        drawable.getPaint().setColor(getColorAttr(R.attr.secondaryText));
        rootView.findViewById(R.id.scroll_indicator).setBackground(drawable);
    }
}
