/*
 * Builds one of three TV conference pop-up menus inside this FrameLayout, picked by the integer
 * passed to setUpMenu, and turns item clicks into EventConferenceButtonClick posts on the default
 * EventBus. setUpMenu stores the type, and configureView inflates the matching layout, wires that
 * type's items in initMenuItems and requests focus. The role-conference menu recolours its items
 * as focus moves, using one shared listener. The second-level menu keeps two TextViews that
 * configureSecondLevelViews, the replica lock methods and configurePodiumButton change later. The
 * podium item's tag, set by configurePodiumButton, decides which podium action onClick posts.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilavel.app.App;
import com.prilavel.utills.LibUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventConferenceButtonClick;

import de.greenrobot.event.EventBus;

/**
 * Both constructors only pass through to FrameLayout, so nothing is inflated until setUpMenu is
 * called.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TvAdditionalConferenceMenu  extends FrameLayout implements View.OnClickListener {

    //Menu types

    public static final int ADDITIONAL_MENU_TYPE_NORMAL = 0;

    public static final int ADDITIONAL_MENU_TYPE_ROLE_CONFERENCE = 1;

    /**
     * This type inflates a layout holding the say-replica and podium TextViews, and initMenuItems
     * only stores them. The podium item gets its click listener only when
     * configureSecondLevelViews is called with SECOND_LVL_MENU_PODIUM.
     */
    public static final int ADDITIONAL_MENU_TYPE_SECOND_LEVEL = 2;

    //Second lvl

    public static final int SECOND_LVL_MENU_SAY_REPLICA = 3;

    /**
     * Values 3 and 4 are arguments for configureSecondLevelViews, not setUpMenu. Each one shows
     * one second-level item and hides the other.
     */
    public static final int SECOND_LVL_MENU_PODIUM = 4;

    /**
     * Stays -1 until setUpMenu runs. configureView and initMenuItems both switch on it, so it must
     * be set before either of them runs.
     */
    private int mMenuType = -1;


    public TvAdditionalConferenceMenu(@NonNull Context context) {
        super(context);
    }

    public TvAdditionalConferenceMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call inflates again into this same FrameLayout, so the new layout is added as another
     * child next to any earlier one.
     */
    public void setUpMenu(int menuType) {
        mMenuType = menuType;
        configureView();
    }

    public void configureView() {
        int layoutId = -1;
        switch(mMenuType) {
            case ADDITIONAL_MENU_TYPE_NORMAL:
                layoutId = R.layout.additional_menu_change_layout_mode_dialog;
                break;
            case ADDITIONAL_MENU_TYPE_ROLE_CONFERENCE:
                layoutId = R.layout.additional_menu_role_conference_dialog;
                break;
            case ADDITIONAL_MENU_TYPE_SECOND_LEVEL:
                layoutId = R.layout.additional_menu_second_level_dialog;
                break;
        }
        // With this as root, inflate attaches the layout as a child and returns this view itself.
        // The v used below is therefore the menu, and findViewById searches the whole inflated
        // tree.
        View v = LayoutInflater.from(getContext()).inflate(layoutId, this);

        initMenuItems(v);

        // Focus is requested on the menu container once its items are wired, so D-pad navigation
        // starts inside the menu.
        v.requestFocus();
    }

    private void initMenuItems(View v) {
        switch(mMenuType) {
            case ADDITIONAL_MENU_TYPE_NORMAL:
                v.findViewById(R.id.firstType).setOnClickListener(mChangeLayoutModeClickListener);
                v.findViewById(R.id.secondType).setOnClickListener(mChangeLayoutModeClickListener);
                v.findViewById(R.id.thirdType).setOnClickListener(mChangeLayoutModeClickListener);
                break;
            case ADDITIONAL_MENU_TYPE_ROLE_CONFERENCE:
                View sayReplica = v.findViewById(R.id.say_replica);
                // The say-replica item is hidden when the current user's id equals the conference
                // owner id. Its click and focus listeners are still set below either way.
                if (LibUtils.getInstance().getConferenceOwner().equals(MyProfile.getMyId()))
                    sayReplica.setVisibility(GONE);
                else
                    sayReplica.setVisibility(VISIBLE);
                View podium = v.findViewById(R.id.podium);
                sayReplica.setOnClickListener(this);
                podium.setOnClickListener(this);
                View changeLayout = v.findViewById(R.id.change_layout_mode);
                changeLayout.setOnClickListener(this);
                //Configuring background for the items
                setBackground(sayReplica, false);
                setBackground(changeLayout, false);
                setBackground(podium, false);

                // One shared listener repaints whichever item gains or loses focus. It takes over
                // from the unfocused colour applied just above.
                sayReplica.setOnFocusChangeListener(mOnFocusChangeListener);
                podium.setOnFocusChangeListener(mOnFocusChangeListener);
                changeLayout.setOnFocusChangeListener(mOnFocusChangeListener);
                break;
            case ADDITIONAL_MENU_TYPE_SECOND_LEVEL:
                // These fields stay null for the other menu types. configureSecondLevelViews,
                // lockReplicaButton, unlockReplicaButton and configurePodiumButton all depend on
                // this branch having run.
                mSayReplicaSecondLvl = (TextView) v.findViewById(R.id.say_replica_second_lvl);
                mRequestPodiumSecondLvl = (TextView) v.findViewById(R.id.podium_second_lvl);
                break;
        }
    }

    /**
     * Both colours are cached in static fields shared by every instance and loaded lazily on first
     * use. A value of 0 means the colour has not been read yet.
     */
    private static int sFocusedViewColor;
    private static int sNormalViewColor;
    private void setBackground(View v, boolean isFocused) {
        if (sFocusedViewColor == 0)
            sFocusedViewColor = App.getAppContext().getResources().getColor(R.color.tv_main_dark_gray_color_focused);
        if (sNormalViewColor == 0)
            sNormalViewColor = App.getAppContext().getResources().getColor(R.color.tv_main_dark_gray_color);
        // The null check comes after the colours are loaded, so the cache fills even when the view
        // is missing. A null view only logs and returns.
        if (v == null) {
            Log.i("TvAdditionalConfMenu", "setBackground(), view is null");
            return;
        }
        v.setBackgroundColor(isFocused ? sFocusedViewColor : sNormalViewColor);
    }

    private View.OnClickListener mChangeLayoutModeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Intentionally does nothing
        }

    };

    /**
     * The view whose focus changed is passed in, so this single instance serves all three
     * role-conference items.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            setBackground(view, hasFocus);
        }
    };


    private TextView mSayReplicaSecondLvl;
    private TextView mRequestPodiumSecondLvl;

    /**
     * Only the podium case attaches the click listener, so the podium item reacts to clicks only
     * after a call with SECOND_LVL_MENU_PODIUM. Any other kind changes nothing.
     */
    public void configureSecondLevelViews(int kind) {
        switch (kind) {
            case SECOND_LVL_MENU_SAY_REPLICA:
                mSayReplicaSecondLvl.setVisibility(VISIBLE);
                mRequestPodiumSecondLvl.setVisibility(GONE);
                break;
            case SECOND_LVL_MENU_PODIUM:
                mRequestPodiumSecondLvl.setOnClickListener(this);
                mRequestPodiumSecondLvl.setVisibility(VISIBLE);
                mSayReplicaSecondLvl.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Ids not listed here post no event.
        switch (v.getId()) {
            case R.id.change_layout_mode:
                EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_SHOW_CHANGE_LAYOUT_SECOND_LEVEL_DIALOG));
                break;
            case R.id.podium:
                EventBus.getDefault().post(new EventConferenceButtonClick(5));
                break;
            case R.id.say_replica:
                EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_SHOW_REPLICA_SECOND_LEVEL_DIALOG));
                break;
            case R.id.podium_second_lvl:
                // The tag is set by configurePodiumButton, and before that it is null, so a click
                // posts nothing. Example: after configurePodiumButton(false) the tag is
                // TAG_GO_ON_PODIUM. A click then posts ACTION_GO_ON_PODIUM and, for the conference
                // owner, switches the button to its leave state.
                String tag = (String) v.getTag();
                if (tag != null) {
                    if (tag.equals(TAG_GO_ON_PODIUM)) {
                        EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_GO_ON_PODIUM));
                        //Owner manually configures GoOnOrLeavePodium button
                        if (LibUtils.getInstance().getConferenceOwner().equals(MyProfile.getMyId()))
                            configurePodiumButton(true);
                    } else if (tag.equals(TAG_LEAVE_PODIUM)) {
                        EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_LEAVE_PODIUM));
                        //Owner manually configures GoOnOrLeavePodium button
                        if (LibUtils.getInstance().getConferenceOwner().equals(MyProfile.getMyId()))
                            configurePodiumButton(false);
                    }
                }
                break;
        }
    }

    /**
     * Swaps the left icon and text colour and clears clickability. unlockReplicaButton restores
     * the normal icon, colour and clickability. Both need the second-level menu to have been set
     * up.
     */
    public void lockReplicaButton() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_tv_say_replica_locked);
        mSayReplicaSecondLvl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mSayReplicaSecondLvl.setTextColor(getResources().getColor(R.color.replica_locked));
        mSayReplicaSecondLvl.setClickable(false);
    }

    public void unlockReplicaButton() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_tv_say_replica);
        mSayReplicaSecondLvl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mSayReplicaSecondLvl.setTextColor(getResources().getColor(R.color.tv_main_text_color));
        mSayReplicaSecondLvl.setClickable(true);
    }

    /**
     * true shows the leave label and icon and sets the tag to TAG_LEAVE_PODIUM. false shows the
     * go-to label and icon and sets the tag to TAG_GO_ON_PODIUM. The tag therefore names the
     * action the next click will request.
     */
    public void configurePodiumButton(boolean onPodium) {
        Drawable icon;
        if (onPodium) {
            icon = getContext().getResources().getDrawable(R.drawable.ic_tv_go_off_podium);
            mRequestPodiumSecondLvl.setText(getContext().getResources().getString(R.string.leave_the_podium));
            mRequestPodiumSecondLvl.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mRequestPodiumSecondLvl.setTag(TAG_LEAVE_PODIUM);
        } else {
            icon = getContext().getResources().getDrawable(R.drawable.ic_tv_on_podium);
            mRequestPodiumSecondLvl.setText(getContext().getResources().getString(R.string.go_to_the_podium));
            mRequestPodiumSecondLvl.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mRequestPodiumSecondLvl.setTag(TAG_GO_ON_PODIUM);
        }
    }

    /**
     * onClick compares the tag against these two strings with equals. Any other tag value posts
     * nothing.
     */
    private static final String TAG_GO_ON_PODIUM = "goOnPodium";

    private static final String TAG_LEAVE_PODIUM = "leavePodium";
}
