/*
 * Leanback card that shows either the new-conference or the join-conference texts, chosen by the
 * int passed to updateUi. The constructor inflates the layout and installs a focus listener that
 * scales the card and recolours the title bar. updateUi looks up the child views each time it is
 * called, so the text setters and the background recolouring depend on it having run first.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;
import com.vc.gui.logic.ThemeChangeListener;

import androidx.leanback.widget.BaseCardView;

public class StartConferenceCardView extends BaseCardView implements ICardView, ThemeChangeListener {

    /**
     * Card type values compared in updateUi; only NEW_CONFERENCE_CARD is tested, so any other
     * value, not only JOIN_CONFERENCE_CARD, gives the join card.
     */
    public static final int NEW_CONFERENCE_CARD = 555;
    public static final int JOIN_CONFERENCE_CARD = 666;

    private FrameLayout titleContainer;
    private TextView cardTitle;
    private TextView cardDescription;
    private TextView nextButton;
    private int cardType;

    public StartConferenceCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.tv_conference_card_view, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        setOnFocusChangeListener((view, hasFocus) -> {
            // A focused card grows to 110 percent over 150 ms and shrinks back to normal size when
            // it loses focus.
            float scaleFactor = hasFocus ? 1.1f : 1f;

            view.animate()
                    .scaleX(scaleFactor)
                    .scaleY(scaleFactor)
                    .setDuration(150)
                    .start();

            updateCardBackgroundColor(hasFocus);
        });
    }

    private void initJoinConferenceCard() {
        cardTitle.setText(getResources().getString(com.prilavel.media.R.string.join_the_conference));
        cardDescription.setText(getResources().getString(com.prilavel.media.R.string.tv_card_join_conf_description));
        nextButton.setText(getResources().getString(com.prilavel.media.R.string.join));
    }

    private void initNewConferenceCard() {
        cardTitle.setText(getResources().getString(com.prilavel.media.R.string.tv_card_create_conf_name));
        cardDescription.setText(getResources().getString(com.prilavel.media.R.string.tv_card_create_conf_description));
        nextButton.setText(getResources().getString(com.prilavel.media.R.string.title_continue_btn));
    }

    private void updateCardBackgroundColor(boolean focused) {
        // The focused title bar uses the colour from getPrimaryColor; the unfocused bar uses the
        // fixed dark gray resource.
        int bgColor = focused ? getPrimaryColor() : getContext().getColor(R.color.tv_main_dark_gray_color);
        titleContainer.setBackgroundColor(bgColor);
    }

    @Override
    public void updateUi(Object data) {
        // data must be a non-null Integer; null throws on unboxing.
        cardType = (int) data;
        cardTitle = findViewById(R.id.title);
        cardDescription = findViewById(R.id.cardDescription);
        nextButton = findViewById(R.id.nextButton);
        titleContainer = findViewById(R.id.titleContainer);

        if (cardType == NEW_CONFERENCE_CARD) {
            initNewConferenceCard();
        } else {
            initJoinConferenceCard();
        }
    }
}
