/*
 * Shows one conference type as a focusable TV card. The constructors inflate the card layout into
 * the view and hook a focus listener, and updateUi later fills the title, description, participant
 * figure and icon from a ConferenceProperty. Focus scales the card and recolours the header strip
 * through updateCardBackgroundColor. Each updateUi call also builds a fresh Bundle with the type
 * code and mode flags, which a caller reads through getBundle after binding.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.prilavel.media.R;
import com.vc.data.ConferenceProperty;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.PropertiesChecker;

public class ConferenceTypeCardView extends BaseCardView implements ICardView, ThemeChangeListener {

    private TextView conferenceName;
    private TextView participantsCount;
    private ImageView conferenceIcon;
    private TextView conferenceDescription;
    private FrameLayout titleContainer;
    /**
     * Holds the extras built by the latest updateUi call. It is null until the first call and is
     * replaced, not merged, on each later one.
     */
    private Bundle bundle;

    public ConferenceTypeCardView(Context context) {
        super(context);
        init();
    }

    public ConferenceTypeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConferenceTypeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so every way the view is created ends with the same
     * children and focus behaviour.
     */
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the layout's children to the card, so the returned
        // view is the card itself and the lookups below search its new children.
        final View rootView = inflater.inflate(R.layout.tv_conference_type_card_view, this);

        conferenceName = rootView.findViewById(R.id.conferenceName);
        participantsCount = rootView.findViewById(R.id.participantsCount);
        conferenceIcon = rootView.findViewById(R.id.conferenceIcon);
        conferenceDescription = rootView.findViewById(R.id.conferenceDescription);
        titleContainer = rootView.findViewById(R.id.card_header);

        // FOCUS
        setOnFocusChangeListener((v, hasFocus) -> {
            // A focused card grows to 110% over 150 ms and shrinks back to normal size when focus
            // leaves. The header colour is changed in the same callback.
            float scale = hasFocus ? 1.1f : 1.0f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
            updateCardBackgroundColor(hasFocus);
        });
    }


    private void initAllOnScreenConfCard(int participantCount) {
        conferenceName.setText(getResources().getString(R.string.symmetric));
        conferenceDescription.setText(getResources().getString(
                R.string.all_to_screen_conf_descr));
        // Shows the podium count on both sides, so a podium of 4 reads "4*4".
        participantsCount.setText(participantCount + "*" + participantCount);
        conferenceIcon.setClipToOutline(true);
        conferenceIcon.setImageResource(R.drawable.ic_typeconf_symmetric);
    }

    private void initAutoselectConfCard(int participantCount, int maxMembersCount) {
        conferenceName.setText(getResources().getString(R.string.autoselect));
        conferenceDescription.setText(getResources().getString(
                R.string.smart_meeting_description));
        // Member limit first, then podium count: 30 members with a podium of 4 reads "30*4".
        participantsCount.setText(maxMembersCount + "*" + participantCount);
        conferenceIcon.setClipToOutline(true);
        conferenceIcon.setImageResource(R.drawable.ic_typeconf_autoselect);
    }

    private void initRoleConfCard(int participantCount, int maxMembersCount) {
        conferenceName.setText(getResources().getString(R.string.role_conf));
        conferenceDescription.setText(getResources().getString(
                R.string.role_conf_descr_new));
        participantsCount.setText(maxMembersCount + "*" + participantCount);
        conferenceIcon.setClipToOutline(true);
        conferenceIcon.setImageResource(R.drawable.ic_typeconf_moderated_role);
    }

    private void initVideoLectureConfCardView(int participantCount) {
        conferenceName.setText(getResources().getString(R.string.video_lecture));
        conferenceDescription.setText(getResources().getString(
                R.string.video_lecture_conf_descr));
        // The left side is fixed at one, so a podium count of 50 reads "1*50".
        participantsCount.setText("1*" + participantCount);
        conferenceIcon.setClipToOutline(true);
        conferenceIcon.setImageResource(R.drawable.ic_typeconf_lesson);
    }

    /**
     * Метод для обновления фона
     */
    private void updateCardBackgroundColor(boolean isSelected) {
        // A focused header takes the theme's primary colour from getPrimaryColor. An unfocused one
        // falls back to the fixed dark gray colour resource.
        int color = isSelected ? getPrimaryColor() :
                getContext().getColor(R.color.tv_main_dark_gray_color);

        titleContainer.setBackgroundColor(color);
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Обновляем карточку по свойствам конференции и заполняем Bundle
     */
    @Override
    public void updateUi(Object item) {
        // The item must be a ConferenceProperty; any other type makes this cast throw
        // ClassCastException.
        ConferenceProperty conferenceProperty = (ConferenceProperty) item;
        // A new Bundle per bind keeps a recycled card from carrying the previous item's autoselect
        // flag, because only the ROLE branch below adds that key.
        bundle = new Bundle();
        bundle.putInt("mConference_type", conferenceProperty.getType().toInt());
        bundle.putBoolean("isCreateConferenceMode", true);

        // Every branch passes the podium count, and only the role-based cards also use the member
        // limit. A type matching none of the cases leaves the views as they were and the bundle
        // with just its two keys.
        switch (conferenceProperty.getType()) {
            case ALL2ALL -> {
                initAllOnScreenConfCard(conferenceProperty.getMaxPodiumCount());
            }
            case ONE2ALL -> {
                initVideoLectureConfCardView(conferenceProperty.getMaxPodiumCount());
            }
            case ROLE -> {
                // The autoselect card replaces the role card only when VAD selection is supported
                // and the card's property has autoselect on.
                if (PropertiesChecker.getVADSelectorSupported() && conferenceProperty.isAutoSelector()) {
                    initAutoselectConfCard(conferenceProperty.getMaxPodiumCount(),
                            conferenceProperty.getMaxMembersCount());
                    bundle.putBoolean("isAutoselector", true);
                } else {
                    bundle.putBoolean("isAutoselector", false);
                    initRoleConfCard(conferenceProperty.getMaxPodiumCount(),
                            conferenceProperty.getMaxMembersCount());
                }
            }
        }
    }
}
