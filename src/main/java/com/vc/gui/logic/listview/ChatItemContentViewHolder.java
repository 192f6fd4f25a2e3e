/*
 * Binds one chat message row in the list: it picks the incoming or outgoing layout branch, then
 * fills the date divider, the forward or reply header, the author, the bubble tail, the delivery
 * status and the time for the bound JniChatItem. initUi must run after the item field is set and
 * before setTheme, because it finds the child views that every later step reads from the chosen
 * branch. Taps, long taps and taps on the reply header go to listener interfaces passed to the
 * constructor. startAnim can briefly highlight the row's background.
 */
package com.vc.gui.logic.listview;

import static com.vc.model.VCEngine.appInfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vc.data.contacts.PeerDescription;
import com.vc.gui.logic.adapters.ChatItemsListAdapter;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ChatItemStatus;
import com.vc.gui.views.ChatItemStatusView;
import com.vc.events.EventMediaItemClick;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes.MessageMode;
import com.vc.utils.ChatUtils;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.prilavel.videochat.R.attr;
import com.prilavel.videochat.R.color;
import com.prilavel.videochat.R.dimen;
import com.prilavel.videochat.R.drawable;
import com.prilavel.videochat.R.id;
import com.prilavel.videochat.R.string;

import org.greenrobot.eventbus.EventBus;

public class ChatItemContentViewHolder extends ChatItemViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Root of whichever branch, incoming or outgoing, initUi chose for the current item; all
     * lookups of per-item child views go through it.
     */
    protected View itemView;
    /**
     * Message bubble inside the chosen branch; subclasses attach their own click handling to it.
     */
    protected View itemCloud;
    public boolean swipeHolded = false;
    protected TextView tvItemTime;
    protected ImageView btnMenu;
    private View incomingView;
    private View outgoingView;
    private View contentView;
    private TextView tvAuthor;
    private AvatarView avAuthor;
    private ChatItemStatusView ivMsgState;
    private View tail;
    private View dateDivider;
    private TextView tvDateDivider;
    private ImageView replyView;
    /**
     * Holds only the most recent animator created by startAnim, which is the one cancelAnim stops.
     */
    private ValueAnimator anim;
    protected ItemClickListener itemClickListener;
    protected ReplyClickListener replyClickListener;
    protected ItemLongClickListener longClickListener;

    /**
     * Only views shared by both branches are found here; views of a single branch wait for initUi,
     * because the side depends on the bound item. The date container must exist, since its text
     * view is looked up through it.
     */
    public ChatItemContentViewHolder(View view, ItemClickListener itemClickListener, ItemLongClickListener longClickListener, ReplyClickListener replyClickListener) {
        super(view);
        incomingView = view.findViewById(id.chat_item_incoming_content);
        outgoingView = view.findViewById(id.chat_item_outgoing_content);
        contentView = mView.findViewById(id.chat_item_content);
        dateDivider = mView.findViewById(id.chat_item_date_container);
        tvDateDivider = dateDivider.findViewById(id.tv_item_date);
        replyView = mView.findViewById(id.chat_item_reply_view);

        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
        this.replyClickListener = replyClickListener;
    }

    /**
     * Static entry point so that the reply header's lambda can reach the private handler.
     */
    public static void dispatchReplyClick(ChatItemContentViewHolder holder, View view) {
        holder.replyViewClick(view);
    }

    /**
     * Divides left by the larger of contTop and top. With left 200, top 100, contTop 50 the second
     * branch gives 2.0; with left 100, top 50, contTop 80 the first gives 1.25. When contTop
     * equals top and top does not exceed left, as with 100, 50, 50, it returns 0.
     */
    protected static float getScale(int left, int top, int contTop) {

        if ((contTop > top) || (top > contTop || top > left)) {
            if (contTop > top) {
                return (float) left / contTop;
            } else {
                return (float) left / top;
            }
        } else {
            return 0;
        }
    }

    /**
     * Passes the bound item's replyId to the reply listener without a null check, so a listener
     * must be supplied whenever a reply header can be shown.
     */
    private void replyViewClick(View view) {
        replyClickListener.onReplyViewClick(mJniChatItem.replyId);

    }

    /**
     * Uses the inherited needForDivider flag; when it is set, the divider shows day text built
     * from the message time, otherwise it is removed from the layout.
     */
    private void setDivider() {
        if (needForDivider) {
            dateDivider.setVisibility(View.VISIBLE);
            tvDateDivider.setText(ChatUtils.makeDayDividerTxt(mJniChatItem.time));
        } else {
            dateDivider.setVisibility(View.GONE);
        }
    }

    /**
     * For Edit and EditedReply the edited label goes directly in front of the formatted time, with
     * no separator; every other mode gets just the time.
     */
    private void setTimeTxt() {
        String editFrase = (mJniChatItem.mode == MessageMode.Edit | mJniChatItem.mode == MessageMode.EditedReply) ? appInfo().getAppCtx().getString(string.edited_msg) : "";
        String timeTxt = editFrase + makeTimeStr(mJniChatItem.time);
        tvItemTime.setText(timeTxt);
    }

    private void setVisibilityTail() {
        tail.setVisibility(needShowTail ? View.VISIBLE : View.GONE);
    }

    /**
     * Own messages return early and keep the outgoing layout's visibility. For other messages, a
     * hidden author uses INVISIBLE outside P2P chats, which keeps the avatar's width in the
     * layout, and GONE in P2P chats, which removes it.
     */
    private void setVisibleAuthor() {
        if (mJniChatItem.isMy) {
            return;
        }
        if (needShowAuthor) {
            tvAuthor.setVisibility(View.VISIBLE);
            avAuthor.setVisibility(View.VISIBLE);
            int dp = (int) appInfo().getAppCtx().getResources().getDimension(dimen.chat_item_avatar_size);

            avAuthor.setPeerId(mJniChatItem.peerId, dp);
            tvAuthor.setText(LibUtils.getInstance().getDisplayName(mJniChatItem.peerId));
        } else {
            if (!ChatManagerHelper.isP2PChatItem(mJniChatItem)) {
                avAuthor.setVisibility(View.INVISIBLE);
            } else {
                avAuthor.setVisibility(View.GONE);
            }
            tvAuthor.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header above the bubble from the message mode. Reply and EditedReply show the
     * replied-to peer's name and the preview with HTML removed, and make the header clickable.
     * Forward shows only a "from" line.
     */
    private void setupItemMode(View itemView) {
        View modeContainer = itemView.findViewById(id.chat_item_mode_content);
        // This lookup uses the same id as the time view, so the Edit case writes to the same text
        // view that setTimeTxt writes again later in initUi.
        TextView modeText = itemView.findViewById(id.tv_chat_item_time);
        View divider = modeContainer.findViewById(id.divider2);
        divider.setBackgroundColor(getColorAttr(attr.background_header));
        TextView modeAuthor = modeContainer.findViewById(id.tv_chat_item_forward_author);
        TextView modeContent = modeContainer.findViewById(id.chat_item_forward_msg_txt);
        modeContent.setTextColor(ContextCompat.getColor(appInfo().getAppCtx(), color.TextColorSecondary));
        switch (mJniChatItem.mode) {
            case Forward:
                modeContainer.setVisibility(View.VISIBLE);
                String s = appInfo().getAppCtx().getString(string.forwared_from) + " " + LibUtils.getInstance().getDisplayName(mJniChatItem.forwardId) + ":";
                ((RelativeLayout.LayoutParams) modeAuthor.getLayoutParams()).setMarginStart(0);
                modeAuthor.setText(s);
                modeContent.setVisibility(View.GONE);
                // Removes any reply listener left on this reused header by an item bound earlier.
                modeContainer.setOnClickListener(null);
                break;
            case Reply:
            case EditedReply:
                modeContainer.setVisibility(View.VISIBLE);
                modeAuthor.setText(LibUtils.getInstance().getDisplayName(mJniChatItem.replyData.PeerId));
                modeContent.setText(ChatUtils.removeHtml(mJniChatItem.replyData.Preview));
                modeContent.setVisibility(View.VISIBLE);
                modeContainer.setOnClickListener(v -> dispatchReplyClick(this, v));
                break;
            case Edit:
                String mTime = appInfo().getAppCtx().getString(string.edited_msg) + " " + makeTimeStr(mJniChatItem.time);
                modeText.setText(mTime);
                modeContainer.setVisibility(View.GONE);
                break;
            default:
                modeContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Both the shared content view and the optional menu button go to onClick, so a tap on the
     * menu button acts as the same item click.
     */
    private void setupListeners() {
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        if (btnMenu != null) btnMenu.setOnClickListener(this);
    }

    /**
     * Does nothing if startAnim never ran. Otherwise it stops the animator and sets the background
     * to transparent directly, because cancel leaves the last animated colour in place.
     */
    public void cancelAnim() {
        if (anim != null) {
            anim.cancel();
            contentView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected ChatItemsListAdapter getAdapter() {
        return (ChatItemsListAdapter) getBindingAdapter();
    }

    public View getItemCloud() {
        return itemCloud;
    }

    @Override
    public View getView() {
        return contentView;
    }

    /**
     * Chooses the branch by isMy, then finds child views inside it, so every later step reads from
     * the visible side. The setters rely on these lookups and must stay after them.
     */
    protected void initUi() {

        if (mJniChatItem.isMy) {
            itemView = outgoingView;
            outgoingView.setVisibility(View.VISIBLE);
            incomingView.setVisibility(View.GONE);
        } else {
            itemView = incomingView;
            incomingView.setVisibility(View.VISIBLE);
            outgoingView.setVisibility(View.GONE);
        }
        itemCloud = itemView.findViewById(id.chat_item_cloud);
        tail = itemView.findViewById(id.chat_item_cloud_tail);
        tvAuthor = itemView.findViewById(id.tv_chat_item_author);
        avAuthor = itemView.findViewById(id.chat_item_author_avatar);
        ivMsgState = itemView.findViewById(id.iv_msg_state);

        tvItemTime = itemView.findViewById(id.tv_chat_item_time);

        btnMenu = itemView.findViewById(id.chat_item_menu_more);
        setDivider();
        setupItemMode(itemView);
        setVisibleAuthor();
        setVisibilityTail();
        setItemStatus();
        setTimeTxt();
        // Listeners are attached only when the chat manager reports state 2; in any other state
        // the content view's listeners are left as they were.
        if (JniChatManager.getChatState() == 2) {
            setupListeners();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True only when the file info carries non-empty embedded data; null or zero-length data means
     * there is no preview.
     */
    protected boolean itemСontainsPreview() {
        byte[] data = mJniChatItem.GetFileInfo().data;
        return data != null && data.length > 0;
    }

    /**
     * Chooses 24-hour or 12-hour text from the device setting; both paths first pass the time
     * through castToTimestampPatternLength.
     */
    protected String makeTimeStr(long time) {
        if (DateFormat.is24HourFormat(appInfo().getAppCtx())) {
            return DateTimeHelper.getTimeOfDayString(DateTimeHelper.castToTimestampPatternLength(time));

        } else {
            return DateTimeHelper.getTimeOfDayWithSecString12HourFormat(DateTimeHelper.castToTimestampPatternLength(time));
        }
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, mJniChatItem);
        }
    }

    /**
     * Consumes the long click only when a listener exists; returning false lets the view fall back
     * to its default handling.
     */
    @Override
    public boolean onLongClick(View view) {

        if (longClickListener != null) {
            longClickListener.onItemLongClick(this, mJniChatItem);
            return true;
        }
        return false;
    }

    /**
     * Posts to the default EventBus with the holder's absolute adapter position, so subscribers
     * find the item by its position.
     */
    protected void openForDetails() {
        EventBus.getDefault().post(new EventMediaItemClick(true, getAbsoluteAdapterPosition()));
    }

    /**
     * A row without a status view is skipped. Undelivered messages show Waiting. A delivered item
     * is Read when the adapter's read marker is 0 or more and the item sits at or after it: with
     * marker 10, position 12 is Read and position 8 is Delivered. With marker -1 every delivered
     * item shows Delivered.
     */
    public void setItemStatus() {
        if (ivMsgState == null) return;

        if (!mJniChatItem.delivered) {
            ivMsgState.setItemStatus(ChatItemStatus.Waiting);
        } else {
            int readItemPosition = getAbsoluteAdapterPosition();
            int readMarkerPosition = ((ChatItemsListAdapter) getBindingAdapter()).getReadMarkerPosition();
            if (readMarkerPosition >= 0 && readItemPosition >= readMarkerPosition) {
                ivMsgState.setItemStatus(ChatItemStatus.Read);
            } else {
                ivMsgState.setItemStatus(ChatItemStatus.Delivered);
            }
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        contentView.setBackgroundColor(selected ? colorSelected : colorDef);
    }

    /**
     * Must follow initUi, since it uses itemCloud, tail and itemView found there. Horizontal
     * translations are reset to 0 so that a reused row starts unshifted.
     */
    @Override
    public void setTheme() {
        if (replyView != null) {
            replyView.setImageDrawable(ContextCompat.getDrawable(mView.getContext(), drawable.ic_reply_chat_msg));
            replyView.setTranslationX(0);
        }
        contentView.setTranslationX(0);
        // SRC_IN swaps the drawable's colour but keeps its shape, so the bubble and tail take the
        // theme colour for the own side or the other side.
        itemCloud.getBackground().setColorFilter(mJniChatItem.isMy ? new PorterDuffColorFilter(getColorAttr(attr.chatCloudMe), PorterDuff.Mode.SRC_IN) : new PorterDuffColorFilter(getColorAttr(attr.chatCloudYou), PorterDuff.Mode.SRC_IN));
        tail.getBackground().setColorFilter(mJniChatItem.isMy ? new PorterDuffColorFilter(getColorAttr(attr.chatCloudMe), PorterDuff.Mode.SRC_IN) : new PorterDuffColorFilter(getColorAttr(attr.chatCloudYou), PorterDuff.Mode.SRC_IN));
        // The author name colour uses the hue PeerDescription gives for the peer id, with fixed
        // saturation 0.41 and value 0.83, so a peer's name keeps the same colour on every row.
        if (tvAuthor != null)
            tvAuthor.setTextColor(Color.HSVToColor(new float[]{PeerDescription.getAvatarBackgroundColorHue(mJniChatItem.peerId), 0.41f, 0.83f}));
        TextView mode = itemView.findViewById(id.chat_item_mode_content).findViewById(id.chat_item_forward_msg_txt);
        mode.setTextColor(getColorAttr(attr.secondaryTextColor));
        // On Android TV the time uses a fixed colour resource instead of the theme attribute.
        if (!ConfigurationHelper.isAndroidTvMode()) {
            tvItemTime.setTextColor(getColorAttr(attr.secondaryTextColor));
        } else {
            tvItemTime.setTextColor(ContextCompat.getColor(appInfo().getAppCtx(), color.TextDisabledDark));
        }
    }

    /**
     * Fades the content background from the active colour to transparent over 1000 ms.
     * ArgbEvaluator blends each colour channel separately instead of the packed int. Each call
     * creates a new animator and replaces the field.
     */
    public void startAnim() {
        Context ctx = appInfo().getAppCtx();
        int start = ContextCompat.getColor(ctx, color.chat_item_bg_active);
        int stop = ContextCompat.getColor(ctx, color.full_transparent);
        anim = new ValueAnimator();
        anim.setIntValues(start, stop);
        anim.setEvaluator(new ArgbEvaluator());
        anim.addUpdateListener(valueAnimator -> contentView.setBackgroundColor((Integer) (valueAnimator.getAnimatedValue())));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        anim.setDuration(1000);
        anim.start();
    }

    /**
     * Receives ordinary taps on the content view or the menu button, together with the bound item.
     */
    public interface ItemClickListener {
        void onItemClick(ChatItemContentViewHolder holder, JniChatItem item);
    }

    /**
     * Receives the replyId of the message whose reply header was tapped.
     */
    public interface ReplyClickListener {
        void onReplyViewClick(String replyId);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(ChatItemContentViewHolder holder, JniChatItem item);
    }
}
