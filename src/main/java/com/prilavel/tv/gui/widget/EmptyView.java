/*
 * Fills a reused placeholder row for empty lists. updateUi takes an Integer type, and
 * configureView switches on it to set which of the avatar and icon is shown and the action
 * button's label, visibility and click handler, then returns the icon and text that updateUi
 * applies to the views. Types 2 and 4 wire the button either to opening search or to posting a
 * sticky new-chat event, while types 5 and 8 hide it. The child views are looked up once in init,
 * right after inflation in the constructor, and configureView relies on that lookup having run.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventStartNewChat;
import com.vc.gui.views.AvatarView;

import org.greenrobot.eventbus.EventBus;

public class EmptyView extends FrameLayout implements ICardView {

    private final Context mContext;

    private AvatarView mAvatarView;
    private ImageView mEmptyRowIcon;
    private TextView mEmptyRowText;
    private ButtonWithFrame mActionButton;


    public EmptyView(Context context) {
        super(context);
        mContext = context;
        // The layout is inflated under a themed wrapper so its attributes resolve against that
        // style, and it is attached to this view; init then finds the child views from the
        // returned root.
        init(LayoutInflater.from(new ContextThemeWrapper(getContext(), 2132149127)).inflate(R.layout.tv_empty_view, this));
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(LayoutInflater.from(new ContextThemeWrapper(getContext(), 2132149127)).inflate(R.layout.tv_empty_view, this));
    }

    /**
     * Static so it can serve as a method-reference listener; it starts SearchActivity from the
     * application context with a search_rule extra of 2 and ignores the clicked view.
     */
    public static void onSearchClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("search_rule", 2L);
        TvUtils.startActivity(App.getAppContext(), SearchActivity.class, bundle);
    }

    /**
     * Posted sticky so a subscriber that registers after the click still receives the event.
     */
    public static void onNewChatClick(View v) {
        EventBus.getDefault().postSticky(new EventStartNewChat());
    }

    /**
     * Returns (icon, text); a type matching no case returns (null, null) and changes no
     * visibility, so updateUi leaves the previous content in place.
     */
    private Pair<Drawable, String> configureView(int type) {
        Drawable icon = null;
        String text = null;
        switch (type) {
            // call history
            case 5:
                mAvatarView.setVisibility(View.GONE);
                mEmptyRowIcon.setVisibility(View.VISIBLE);
                icon = App.getAppContext().getDrawable(R.drawable.ic_call_history_is_empty);
                text = getResources().getString(com.prilavel.media.R.string.call_history_is_empty);
                mActionButton.setVisibility(View.INVISIBLE);
                break;
            // address book
            case 2:
                mAvatarView.setVisibility(View.GONE);
                mEmptyRowIcon.setVisibility(View.VISIBLE);
                icon = App.getAppContext().getDrawable(R.drawable.ic_adress_book_is_empty);
                text = getResources().getString(com.prilavel.media.R.string.address_book_is_empty_txt);
                mActionButton.setInnerText(getResources().getString(com.prilavel.media.R.string.menu_add_user));
                // Types 2 and 4 set the button VISIBLE here, since a view reused after type 5
                // or 8 has its button hidden.
                mActionButton.setVisibility(View.VISIBLE);
                setAppropriateClickListener(type);
                break;
            // chats
            case 4:
                mAvatarView.setVisibility(View.GONE);
                mEmptyRowIcon.setVisibility(View.VISIBLE);
                icon = App.getAppContext().getDrawable(R.drawable.ic_chat_history_is_empty_new);
                text = getResources().getString(com.prilavel.media.R.string.chat_history_empty);
                mActionButton.setInnerText(getResources().getString(com.prilavel.media.R.string.start_a_chat));
                mActionButton.setVisibility(View.VISIBLE);
                setAppropriateClickListener(type);
                break;
            // own profile
            case 8:
                mAvatarView.setVisibility(View.VISIBLE);
                mEmptyRowIcon.setVisibility(View.GONE);
                mActionButton.setVisibility(View.INVISIBLE);
                // Own profile shows the avatar and the display name with no icon, so the returned
                // icon is null and the old icon drawable is left untouched, though its view is
                // gone.
                mAvatarView.setRoundedBitmapById(MyProfile.getMyId());
                text = MyProfile.GetInfo().GetDisplayName();
                break;
        }

        return new Pair<>(icon, text);
    }

    private void init(View root) {
        mAvatarView = root.findViewById(R.id.avatar_view);
        mEmptyRowIcon = root.findViewById(R.id.empty_row_icon);
        mEmptyRowText = root.findViewById(R.id.empty_row_text);
        mActionButton = root.findViewById(R.id.action_btn);
    }

    /**
     * Only types 2 and 4 set a listener; other types keep whatever listener an earlier bind set,
     * but their button is hidden.
     */
    private void setAppropriateClickListener(int type){
        switch (type){
            case 2:
                mActionButton.setOnClickListener(EmptyView::onSearchClick);
                break;
            case 4:
                mActionButton.setOnClickListener(EmptyView::onNewChatClick);
                break;
        }
    }

    @Override
    public void updateUi(Object data) {
        // data must be an Integer; null or any other type throws at the cast.
        Pair<Drawable, String> pair = configureView((Integer) data);

        // Null parts of the pair are skipped rather than cleared, so for type 8 the icon view
        // keeps its last image.
        if (pair.first != null && mEmptyRowIcon != null) {
            mEmptyRowIcon.setImageDrawable(pair.first);
        }
        if (pair.second != null && mEmptyRowText != null) {
            mEmptyRowText.setText(pair.second);
        }
    }
}
