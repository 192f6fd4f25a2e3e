/*
 * Leanback card showing one chat preview from an ABPeerItem: avatar, display name, formatted
 * last-message date and a subtitle built from the chat data. Both constructors inflate the same
 * layout under a themed wrapper and make the card focusable. updateUi finds the child views on
 * every call and overwrites each field, so a reused card keeps no values from its previous item.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.ChatUtils;
import com.vc.utils.convertvalues.DateTimeHelper;

import androidx.leanback.widget.BaseCardView;

public class TvChatPreviewCardView extends BaseCardView implements ICardView, ThemeChangeListener {

    public TvChatPreviewCardView(Context context) {
        super(context);
        LayoutInflater.from(new ContextThemeWrapper(getContext(), 2132149127)).inflate(R.layout.tv_chat_preview_card, this);
        setFocusable(true);
    }

    public TvChatPreviewCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(new ContextThemeWrapper(getContext(), 2132149127)).inflate(R.layout.tv_chat_preview_card, this);
        setFocusable(true);
    }

    @Override
    public void updateUi(Object data) {
        // data must be an ABPeerItem; anything else throws at the cast.
        ABPeerItem item = (ABPeerItem) data;

        String name = item.getItemDisplayName();
        long lastDateMillis = item.getLastDate();
        // The subtitle is built from the item's chat data, with this view passed along to
        // ChatUtils.
        SpannableStringBuilder lastMessage = ChatUtils.createChatSubTitleFromMessage(item.getChatData(), this);
        ImageView avatar = findViewById(R.id.chat_avatar);

        // Without an avatar bitmap, the image view is removed from layout (GONE) rather than left
        // blank.
        if (item.getAvatar() != null) {
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageBitmap(item.getAvatar());
        } else {
            avatar.setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.chat_name)).setText(name);
        TextView textView = findViewById(R.id.chat_last_date);
        // A zero timestamp means no date, so the text is cleared.
        if (lastDateMillis != 0) {
            // The date is formatted with the app context and the msg_yesterday_time string
            // resource.
            textView.setText(DateTimeHelper.getAppFormattedDateTime(lastDateMillis, App.getAppContext(), com.prilavel.media.R.string.msg_yesterday_time));
        } else {
            textView.setText("");
        }
        ((TextView)findViewById(R.id.chat_last_message)).setText(lastMessage);
    }
}
