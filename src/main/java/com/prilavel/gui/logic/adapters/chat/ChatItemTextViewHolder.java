/*
 * Binds one text chat message into a list row: the message text with clickable links, the reply or
 * forward header above it, and the theme colors. bind runs the parent chain, which stores the
 * item, then initUi looks up the views and installs touch handling, setItemText sets and linkifies
 * the text, setupItemMode fills the header from the item's ModeContent, and setTheme colors the
 * views before handing over to the parent. A touch on a link reaches link handling only outside
 * selection mode and only when it is lifted within 200 ms. A plain tap on the text is forwarded to
 * the message cloud's click.
 */
package com.prilavel.gui.logic.adapters.chat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.camera.video.z_2;

import com.prilavel.gui.models.chat.listitems.ChatItem;
import com.prilavel.gui.models.chat.listitems.TextItem;
import com.prilavel.videochat.R;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class ChatItemTextViewHolder extends ChatItemViewHolder implements BindingViewHolder {

    private TextView messageText, tvReplyItemText, tvForwardFrom;
    /**
     * itemModeView is the reply header; clicking it reports the bound message's reply id, and
     * verticalView is the bar drawn beside it.
     */
    private View itemModeView, verticalView;

    // touch-down time; only a short tap is passed on to the link handler
    private long time = 0l;

    private ChatItemTextViewHolder(View view, ItemClickListener itemClickListener, ItemLongClickListener longClickListener, ReplyClickListener replyClickListener) {
        super(view, itemClickListener, longClickListener);
        this.replyClickListener = replyClickListener;
    }

    /**
     * Only when the system font scale exceeds 1.0, bottom padding grows with a quarter of how far
     * the text size exceeds 16dp. At a text size of 48px against 40px (16dp at 2.5 density), size
     * is 8, paddingBottom is 2, and 2px is applied.
     */
    private void configureMessageTextPadding() {
        Resources resources = z_2.a();
        if (resources.getConfiguration().fontScale > 1.0) {
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    16, resources.getDisplayMetrics());
            double size = messageText.getTextSize() - textSize;

            // The px difference is truncated to an int and applied as px.
            int paddingBottom = (int) (0.25 * size);
            messageText.setPadding(messageText.getPaddingLeft(), messageText.getPaddingTop(), messageText.getPaddingRight(),
                    paddingBottom);
        }
    }

    /**
     * The holder must only be bound with a TextItem, otherwise this cast throws
     * ClassCastException.
     */
    private TextItem getTextItem() {
        return (TextItem) chatItem;
    }

    /**
     * Selection mode is known only through a ChatItemsListAdapter, so with any other adapter, or
     * none, this returns false and links stay active.
     */
    private boolean isSelectedMode() {
        if (getBindingAdapter() instanceof ChatItemsListAdapter) {
            return ((ChatItemsListAdapter)getBindingAdapter()).isSelectedMode();
        }
        return false;
    }

    /**
     * Taps on the text go to the cloud's own listener, so text and bubble react the same way;
     * callOnClick does nothing if the cloud has no listener.
     */
    private void onCloudClick(View v){
        itemCloud.callOnClick();
    }

    /**
     * Sends the reply id of the message bound at the time of the click to the listener supplied
     * through newInstance.
     */
    private  void onReplyClick(View v) {
        replyClickListener.onReplyViewClick(jniChatItem.replyId);
    }

    public static ChatItemTextViewHolder newInstance(View view, ItemClickListener itemClickListener, ItemLongClickListener longClickListener, ReplyClickListener replyClickListener) {
        return new ChatItemTextViewHolder(view, itemClickListener, longClickListener, replyClickListener);
    }

    @Override
    public void bind(ChatItem item) {
        super.bind(item);
        initUi();
        setItemText();
        setupItemMode();
        setTheme();
    }

    public TextView getTextView() {
        return messageText;
    }

    @Override
    public void initUi() {
        super.initUi();

        messageText = itemView.findViewById(R.id.tv_item_text);
        configureMessageTextPadding();
        messageText.setMovementMethod(new LinkMovementMethod(){
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                // In selection mode the handler returns false, so no link opens and the touch is
                // left to the text view's own click and long-click handling, which drive
                // selection.
                if (isSelectedMode()) {
                    return false;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        time = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // With the down at 1000 ms and the up at 1150 ms, 150 < 200 so the link
                        // under the finger opens; an up at 1300 ms is ignored, which keeps a long
                        // press from also opening a link. Resetting time to 0 means an up with no
                        // recorded down is skipped.
                        if (time > 0 && System.currentTimeMillis() - time < 200) {
                            time = 0l;
                            return super.onTouchEvent(widget, buffer, event);
                        } else {
                            return false;
                        }
                    }
                    // Other actions, such as move or cancel, are not consumed.
                    return false;
                }
            }
        });
        messageText.setOnClickListener(this::onCloudClick);
        messageText.setOnLongClickListener(this);
        // Linkify runs in setItemText, after the new text is set in bind.

        itemModeView = itemView.findViewById(R.id.item_mode_view);
        verticalView = itemView.findViewById(R.id.item_mode_vertical_view);
        tvForwardFrom = itemView.findViewById(R.id.tv_forward_from);
        tvReplyItemText = itemView.findViewById(R.id.tv_reply_item_text);
        itemModeView.setOnClickListener(this::onReplyClick);
        itemModeView.setOnLongClickListener(this);

        // On TV the text has to be focusable and clickable to be reached with a remote, and it is
        // made selectable there as well.
        if (ConfigurationHelper.isAndroidTvMode()) {
            messageText.setFocusable(true);
            messageText.setClickable(true);
            messageText.setTextIsSelectable(true);
        }
    }

    public void setItemText() {
        messageText.setText(getTextItem().getText());
        // Linkify.ALL adds spans for every pattern type it knows, such as web addresses, email
        // addresses and phone numbers, on the text that was just set.
        Linkify.addLinks(messageText, Linkify.ALL);
    }

    @Override
    public void setTheme() {
        messageText.setTextColor(getPrimaryTextColor());
        // The reply and header views are checked for null here before they are colored.
        if (tvReplyItemText != null)
            tvReplyItemText.setTextColor(getPrimaryTextColor());
        if (verticalView != null) {
            verticalView.setBackgroundColor(getPrimaryColor());
        }
        if (itemModeView != null) {
            // The header background is the chat_item_mode_bg drawable tinted with the primary
            // color.
            Drawable d = VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.chat_item_mode_bg, getPrimaryColor());
            itemModeView.setBackground(d);
        }
        // The parent runs last and tints the cloud and tail, then ChatViewHolder computes the
        // selection colors.
        super.setTheme();
    }

    @Override
    protected void setupItemMode() {
        ChatItem.ModeContent modeContent = getTextItem().getModeContent();
        // One reply-visibility value drives both the header and its vertical bar, so they show and
        // hide together.
        itemModeView.setVisibility(modeContent.getReplyVisibility());
        verticalView.setVisibility(modeContent.getReplyVisibility());
        tvForwardFrom.setVisibility(modeContent.getAuthorVisibility());
        tvReplyItemText.setVisibility(modeContent.getReplyTextVisibility());
        tvForwardFrom.setText(modeContent.getAuthor());
        tvReplyItemText.setText(modeContent.getReplyText());
        // Only the start padding changes, to the forward padding from ModeContent; top, end and
        // bottom keep their current values.
        tvForwardFrom.setPaddingRelative(modeContent.getForwardPadding(), tvForwardFrom.getPaddingTop(),
                tvForwardFrom.getPaddingEnd(), tvForwardFrom.getPaddingBottom());
    }
}
