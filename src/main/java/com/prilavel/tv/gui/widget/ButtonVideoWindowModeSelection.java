/*
 * A focusable footer button for the TV conference screen whose inner container grows and changes
 * colour when focused. The focus, click and key listeners all sit on the inner container, not on
 * this layout. Gaining focus posts OnTvConferenceButtonFocusChange, a click posts
 * EventVideoModeChange with NORMAL and WINDOW_SELECTION, and a D-pad down press posts
 * EventVideoWindowModeButtonClickedDown. Focusability setters are passed on to the inner container
 * so the outer and inner views stay in step.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.enums.CallVideoMode;
import com.vc.events.EventVideoModeChange;
import com.vc.events.EventVideoWindowModeButtonClickedDown;
import com.vc.events.OnTvConferenceButtonFocusChange;

import org.greenrobot.eventbus.EventBus;

public class ButtonVideoWindowModeSelection extends RelativeLayout {

    private ImageView mIconView;
    private View mView;
    private TextView textView;

    /**
     * Focused and unfocused container sizes, read from dimension resources in init before the
     * layout is inflated.
     */
    private int minSizeW = 0;
    private int maxSizeH = 0;

    private int minSizeH = 0;
    private int maxSizeW = 0;


    public ButtonVideoWindowModeSelection(Context context) {
        super(context);
        init();
    }

    /**
     * The focused state takes the max size and the footer button colour; the unfocused state takes
     * the min size and the active button colour. Only a focus gain is posted, so listeners never
     * hear about focus loss from this button.
     */
    private void changeActiveState(boolean hasFocus) {
        RelativeLayout.LayoutParams params = (LayoutParams) mView.getLayoutParams();
        Drawable drawable = mIconView.getDrawable();
        if(hasFocus){
            params.width = maxSizeW;
            params.height = maxSizeH;
            drawable.setTint(getContext().getColor(R.color.tv_conference_footer_btn_color));
            textView.setTextColor(getContext().getColor(R.color.tv_conference_footer_btn_color));
        }
        else {
            params.width = minSizeW;
            params.height = minSizeH;
            drawable.setTint(getContext().getColor(R.color.tv_conference_footer_active_btn_color));
            textView.setTextColor(getContext().getColor(R.color.tv_conference_footer_active_btn_color));
        }
        mView.setLayoutParams(params);


        if (hasFocus) {
            EventBus.getDefault().post(new OnTvConferenceButtonFocusChange(mView.getId(), hasFocus));
        }
    }

    private void init() {
        maxSizeW = (int) getResources().getDimension(R.dimen.tv_conference_zoom_view_container_width);
        maxSizeH = (int) getResources().getDimension(R.dimen.tv_conference_zoom_view_container_heigth);

        minSizeW = (int) getResources().getDimension(R.dimen.tv_conference_zoom_view_width);
        minSizeH = (int) getResources().getDimension(R.dimen.tv_conference_zoom_view_height);

        View v = LayoutInflater.from(getContext()).inflate(R.layout.tv_conference_zoom_btn_view, this);
        mIconView = v.findViewById(com.prilavel.videochat.R.id.icon);
        mView = v.findViewById(R.id.tv_conference_center_btn_container);
        textView = v.findViewById(R.id.tv);

        // Listeners go on the inner container, which is the view that takes focus; requestFocus
        // below focuses it as soon as it is built.
        mView.setOnFocusChangeListener((focusedView, hasFocus) -> changeActiveState(hasFocus));
        mView.setOnClickListener(clickedView -> onCenterButtonClick(clickedView));
        mView.setOnKeyListener((keyView, keycode, e) -> onDpadDownKey(keyView, keycode, e));

        mView.requestFocus();
    }

    private static void onCenterButtonClick(View v) {
        EventBus.getDefault().post(new EventVideoModeChange(CallVideoMode.NORMAL, CallVideoMode.WINDOW_SELECTION));
    }

    /**
     * Acts only on the ACTION_DOWN of D-pad down and always returns false, so the key is not
     * consumed and normal focus movement still happens.
     */
    private static boolean onDpadDownKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    EventBus.getDefault().post(new EventVideoWindowModeButtonClickedDown());
                    break;
            }
        }
        return false;
    }

    public ButtonVideoWindowModeSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonVideoWindowModeSelection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Counts as visible only when both this layout and the inner container are VISIBLE.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE && mView.getVisibility() == View.VISIBLE;
    }

    /**
     * Focusability is mirrored onto the inner container, since that is where the focus and key
     * listeners live.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        mView.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
        mView.setFocusableInTouchMode(focusableInTouchMode);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
