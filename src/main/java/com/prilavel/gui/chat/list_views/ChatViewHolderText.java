/*
 * Binds a text chat message into its row: sets the text and link handling, sizes the text and
 * bubble by the item's emoji state, and shows the message's bot buttons in a Compose container
 * when it has any. initUi wires the views and the buttons area and bindViews then fills in text
 * and mode, both reading chatItem as a ChatItemText. Button space is reserved as rows times a
 * per-row height that a one-shot layout listener measures and keeps in rowHeightPx for later
 * binds. Touches on text that hit no link go to the bubble, so its usual click and long-click
 * handling still runs.
 */
package com.prilavel.gui.chat.list_views;

import android.content.res.Resources;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import com.prilavel.gui.model.chat.listitems.ChatItemText;
import com.prilavel.model.ChatLinkMovementMethod;
import com.prilavel.videochat.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.JniChatButton;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;

import kotlin.Unit;

import unnamed.AppContextProvider;
import androidx.appcompat.content.res.AppCompatResources;

public class ChatViewHolderText extends ChatItemViewHolder implements ThemeChangeListener, SelectableTextHolder {
    private static final String TAG = "ChatViewHolder";
    /**
     * Height in px of one bot-button row; 0 means not yet measured, which makes
     * reserveButtonsHeight fall back to WRAP_CONTENT.
     */
    private int rowHeightPx = 0;
    /**
     * Listener still waiting for the buttons' next layout, kept so initUi can remove it before
     * adding another and a stale one cannot measure with an earlier message's row count.
     */
    private View.OnLayoutChangeListener pendingButtonsHeightListener;
    private SelectableTextView messageText;
    private ComposeView buttons;
    /**
     * Link taps and long taps go to itemClickListener with messageText; a touch that hits no link
     * is replayed on itemCloud as a click or long click.
     */
    private final ChatLinkMovementMethod movementMethod = new ChatLinkMovementMethod(new ChatLinkMovementMethod.LinkClickListener() {
        @Override
        public void onLinkClicked(String url, boolean isLongClick) {
            itemClickListener.onLinkClick(messageText, url, isLongClick);
        }

        @Override
        public void onLinkLongClicked(kotlin.Pair<Integer, Integer> coordinates, String link) {
            itemClickListener.onLinkLongClick(messageText, coordinates, link);
        }

        @Override
        public void hasNotLinks(boolean isLongClick) {
            if (isLongClick) {
                itemCloud.performLongClick();
            } else {
                itemCloud.callOnClick();
            }
        }
    });

    private ChatViewHolderText(View itemView, ItemClickListener itemClickListener, ReplyClickListener replyClickListener) {
        super(itemView, itemClickListener, replyClickListener);
    }

    public static ChatViewHolderText newInstance(View itemView, ItemClickListener itemClickListener, ReplyClickListener replyClickListener) {
        return new ChatViewHolderText(itemView, itemClickListener, replyClickListener);
    }

    /**
     * Requires chatItem to be set already, since it reads getTextItem(), and must run before
     * bindText, which uses messageText.
     */
    @Override
    public void initUi() {
        super.initUi();
        messageText = itemView.findViewById(R.id.tv_item_text);
        buttons = itemView.findViewById(R.id.composeContainer);
        configureMessageTextPadding();

        // Linkify.ALL turns web addresses, e-mail addresses and phone numbers in the view's
        // current text into clickable spans.
        Linkify.addLinks(messageText, Linkify.ALL);

        itemModeView.setOnLongClickListener(this);
        if (buttons != null) {

            if (pendingButtonsHeightListener != null) {
                buttons.removeOnLayoutChangeListener(pendingButtonsHeightListener);
                pendingButtonsHeightListener = null;
            }

            if (getTextItem().hasButtons() && getTextItem().getButtons() != null) {
                tail.setVisibility(View.GONE);


                buttons.setVisibility(View.VISIBLE);
                // The length of the outer button array is taken as the row count, both for
                // reserving height and for measuring one row.
                final int rows = getTextItem().getButtons().length;
                // Uses any row height measured on an earlier bind: rowHeightPx 50 with 3 rows
                // gives 150px at once, while on a first bind it is 0 and the height stays
                // WRAP_CONTENT.
                reserveButtonsHeight(rows);

                BotButtonsContentKt.setBotButtonsContent(buttons, this, getTextItem().getButtons());

                syncItemCloudWidthWithButtons();

                // Measures the real row height once the buttons are laid out, then detaches itself
                pendingButtonsHeightListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Integer division per row: a 151px tall container with 3 rows gives
                        // rowHeightPx 50; a zero height or zero rows keeps the previous value.
                        int newHeight = bottom - top;
                        if (rows > 0 && newHeight > 0) {
                            rowHeightPx = newHeight / rows;
                        }

                        reserveButtonsHeight(rows);

                        v.removeOnLayoutChangeListener(this);
                        pendingButtonsHeightListener = null;
                    }
                };
                buttons.addOnLayoutChangeListener(pendingButtonsHeightListener);
            } else {
                buttons.setVisibility(View.GONE);
                buttons.disposeComposition();
                rowHeightPx = 0;
            }
        }
    }

    /**
     * The height becomes rows × rowHeightPx, or WRAP_CONTENT when that is 0 or less; layout params
     * are written back only when the height changes, so an equal value requests no new layout.
     */
    private void reserveButtonsHeight(int rows) {
        int targetHeight = rows * rowHeightPx;

        if (targetHeight <= 0) {
            targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        final ViewGroup.LayoutParams layoutParams = buttons.getLayoutParams();
        if (layoutParams.height != targetHeight) {
            layoutParams.height = targetHeight;
            buttons.setLayoutParams(layoutParams);
        }
    }

    private void syncItemCloudWidthWithButtons() {
        // post queues the check on the UI thread, so the widths are read after the pending layout
        // rather than during this bind.
        buttons.post(() -> syncCloudWidth(this));
    }

    // Widens the message cloud so that it is not narrower than the buttons
    public static void syncCloudWidth(ChatViewHolderText viewHolder) {
        // The cloud is only ever widened, to the buttons' width less this dimension: 600px buttons
        // and a 100px dimension make a 300px cloud 500px, while a 520px cloud stays 520px.
        final int buttonHeightPx = viewHolder.itemView.getResources().getDimensionPixelSize(R.dimen.lb_browse_title_height);
        final int minWidth = viewHolder.buttons.getWidth() - buttonHeightPx;

        final int currentWidth = viewHolder.itemCloud.getWidth();
        final int targetWidth = Math.max(currentWidth, minWidth);

        final ViewGroup.LayoutParams layoutParams = viewHolder.itemCloud.getLayoutParams();
        layoutParams.width = targetWidth;

        viewHolder.itemCloud.setLayoutParams(layoutParams);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        bindText();
        bindItemMode();
    }

    @Override
    public SelectableTextView getSelectableTextView() {
        return messageText;
    }

    @Override
    public void bindText() {
        final ChatItemText item = getTextItem();

        // A selection kept from an earlier bind is suspended and its touch listener, clickability
        // and focusability removed, so the new text starts unselected.
        if (messageText.getTextSelection() != null) {
            messageText.getTextSelection().suspendSelection();
            messageText.setOnTouchListener(null);
            messageText.setTextSelection(null);
            messageText.setClickable(false);
            messageText.setFocusable(false);
        }

        messageText.setText(item.getText());
        // Re-enabled on every bind because enableMovementMethod(false) may have removed the link
        // handler.
        enableMovementMethod(true);

        switch (item.getEmojiState()) {
            // The normal bubble: its background and the outgoing or incoming tail are set again
            // and setTheme restores colours, since MEDIUM and LARGE clear these on a holder that
            // may be bound again.
            case SMALL:
                final Resources resources = AppContextProvider.getResources();
                float textSize = resources.getDimension(R.dimen.chat_item_content_text_size);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                itemCloud.setBackground(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), com.prilavel.media.R.drawable.chat_item_in_cloud_bg));
                boolean isMy = item.getJniChatItem().isMy;
                if (isMy) {
                    tail.setBackground(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.chat_item_out_cloud_tail));
                } else {
                    tail.setBackground(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.chat_item_in_cloud_tail));
                }
                setTheme();
                break;

            // MEDIUM and LARGE drop the bubble, the tail and its shadow outline, and use a fixed
            // text size.
            case MEDIUM:
                clearBackgroundEndShadow();
                messageText.setTextSize(MeasurementsHelper.dpToPx(10));
                break;

            case LARGE:
                clearBackgroundEndShadow();
                messageText.setTextSize(MeasurementsHelper.dpToPx(20));
                break;
        }
    }

    private void clearBackgroundEndShadow() {

        itemCloud.setBackground(null);
        tail.setBackground(null);
        tail.setOutlineProvider(null);

    }

    public TextView getTextView() {
        return messageText;
    }

    /**
     * Static entry with a kotlin Unit return type, so it fits a Kotlin function type; forwards the
     * tapped button to the holder's onBotButtonClicked.
     */
    public static Unit handleBotButtonClick(ChatViewHolderText holder, JniChatButton clickedItem) {
        holder.onBotButtonClicked(clickedItem);
        return null;
    }

    private ChatItemText getTextItem() {
        return (ChatItemText) chatItem;
    }

    /**
     * With false, touches no longer reach movementMethod, so neither link clicks nor the no-link
     * forwarding to itemCloud happen until it is re-enabled.
     */
    @Override
    public void enableMovementMethod(boolean bIsEnable) {
        if (bIsEnable)
            messageText.setMovementMethod(movementMethod);
        else
            messageText.setMovementMethod(null);
    }

    @Override
    public void setTheme() {
        messageText.setTextColor(getPrimaryTextColor());
        messageText.setLinkTextColor(getPrimaryColor());
        super.setTheme();
    }

    /**
     * Only with a system font scale above 1 is the bottom padding replaced, the others kept: a
     * 64px text size on a density-2 screen (16dp = 32px) gives (64 - 32) × 0.25 = 8px.
     */
    private void configureMessageTextPadding() {
        final Resources resources = AppContextProvider.getResources();
        if (resources.getConfiguration().fontScale > 1) {
            int paddingBott = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            double textSizeDimension = messageText.getTextSize() - paddingBott;
            // A quarter of (text size minus 16 dp in px) is applied as px; a result under 0 gives a
            // negative padding.
            paddingBott = (int) (textSizeDimension * 0.25);
            messageText.setPadding(messageText.getPaddingLeft(), messageText.getPaddingTop(), messageText.getPaddingRight(), paddingBott);
        }
    }
}
