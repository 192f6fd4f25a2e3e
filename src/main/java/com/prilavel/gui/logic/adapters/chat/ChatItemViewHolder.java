/*
 * Base holder for chat message rows. It fills the parts that every message has: the bubble
 * ("cloud"), its tail, the time, the avatar and author for incoming messages, and the delivery
 * status for the user's own messages. Clicks and long clicks are routed to listeners given at
 * construction, and the holder paints the selection and highlight backgrounds. bind stores the
 * item through ChatViewHolder, then initUi looks up and fills the views, then setTheme tints the
 * cloud and tail; subclasses override these and call back into them. The tail's shadow outline is
 * a fixed polygon scaled to the tail's size.
 */
package com.prilavel.gui.logic.adapters.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilavel.gui.models.chat.listitems.ChatItem;
import com.prilavel.videochat.R;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.chat.Files.IFileHolder;
import com.vc.events.EventMediaItemClick;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.ChatItemStatus;
import com.vc.gui.views.ChatItemStatusView;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.VCEngine;
import com.vc.utils.FileManager;

import org.greenrobot.eventbus.EventBus;

public class ChatItemViewHolder extends ChatViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public interface ItemClickListener {

        void onItemClick(View view, JniChatItem chatItem);

    }

    public interface ReplyClickListener {
        void onReplyViewClick(String id);
    }

    /**
     * The tail polygon is drawn in an 18 by 10 unit space, and these divisors map that space onto
     * the real view size.
     */
    private final Float MATRIX_WIDTH_DIVIDER = 18f;
    private final Float MATRIX_HEIGHT_DIVIDER = 10f;
    /**
     * Six x,y pairs outline the tail, with the bottom edge at y = 10 and the tip at (8.76, 0).
     */
    private final float[] tailViewPoints = {
            17.75f, 10,
            0.75f, 10,
            3.754f, 9.048f,
            6.257f, 6.667f,
            8.761f, 4.286f,
            8.76f, 0
    };

    public interface ItemLongClickListener {

        void onItemLongClick(JniChatItem chatItem);

    }

    public interface ItemKeyListener {
        void onItemKey();
    }

    protected ItemClickListener itemClickListener;
    protected ItemLongClickListener longClickListener;
    protected ReplyClickListener replyClickListener;
    /**
     * itemCloud is the message bubble, looked up again on each initUi.
     */
    protected View itemCloud;

    private ChatItemStatusView ivMsgState;
    private final ImageView replyView;
    protected TextView tvItemTime;
    private View tail;
    /**
     * Kept so a running highlight can be cancelled by cancelAnim or by the next startAnim.
     */
    private ValueAnimator anim;

    public boolean swipeHold = false;

    public ChatItemViewHolder(View view, ItemClickListener itemClickListener, ItemLongClickListener longClickListener) {
        super(view);
        replyView = view.findViewById(R.id.chat_item_reply_view);
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * A 36 by 20 px tail gives a scale of 2 and 2, so the point (17.75, 10) maps to (35.5, 20).
     */
    private Matrix createMatrix(int w, int h) {
        Matrix matrix = new Matrix();
        double wAspect = w / MATRIX_WIDTH_DIVIDER, hAspect = h / MATRIX_HEIGHT_DIVIDER;
        matrix.setScale((float) wAspect, (float) hAspect);
        return matrix;
    }

    /**
     * The points are flat x,y pairs: the first pair starts the path, each later pair adds a line,
     * and close joins the last point back to the first. The array needs an even length of at least
     * 2.
     */
    private Path createPathFromPoints(float[] points) {
        Path path = new Path();
        path.moveTo(points[0], points[1]);

        for (int i = 2; i < points.length; i+=2) {
            path.lineTo(points[i], points[i+1]);
        }
        path.close();

        return path;
    }

    @Override
    public void bind(ChatItem chatItem) {
        super.bind(chatItem);
        initUi();
        setTheme();
    }

    public void cancelAnim() {
        if (anim != null) {
            anim.cancel();
            // Clears any leftover highlight color only when an animator has been created.
            getView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void showAvatarProfile(View v) {
        ContactActions.showProfile(v.getContext(), jniChatItem.peerId);
    }

    protected void downloadOrOpenFile(IFileHolder fileHolder) {
        // If the holder is not bound to an adapter, the click does nothing.
        ChatItemsListAdapter chatItemsListAdapter = (ChatItemsListAdapter) getBindingAdapter();
        if (chatItemsListAdapter != null) {
            if (chatItemsListAdapter.isSelectedMode()) {
                // In selection mode a file tap is treated as an item click, so it toggles
                // selection instead of opening the file.
                onClick(itemView);
            } else {
                if (ChatFileManager.getInstance().isItemFileDownloaded(jniChatItem)) {
                    JniChatTypes.ItemType type = ChatManagerHelper.considerAsType(jniChatItem);
                    // Downloaded images and videos open in the detail viewer; other downloaded
                    // files open with FileManager; files not yet downloaded are handed to
                    // ChatFileManager.
                    if (type == JniChatTypes.ItemType.ITImage || type == JniChatTypes.ItemType.ITVideo)  {
                        openForDetails();
                    } else
                        FileManager.openForView(fileHolder.getFile());
                } else {
                    ChatFileManager.getInstance().onFileClick(jniChatItem);
                }

            }
        }
    }

    private void applyAnimColor(ValueAnimator anim) {
        // Called on each animation frame with the color interpolated by ArgbEvaluator.
        getView().setBackgroundColor((int) anim.getAnimatedValue());
    }

    /**
     * Gives the tail an outline matching its shape so elevation shadows follow it. The path
     * is rebuilt on each outline request so it tracks the current view size.
     */
    private void setTailShadow() {
        tail.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Path newPath = createPathFromPoints(tailViewPoints);
                Rect rect = new Rect();
                view.getDrawingRect(rect);
                newPath.transform(createMatrix(rect.width(), rect.height()));
                // From API R on, any path can be an outline. On Q, which is the only lower level
                // that reaches this code because of setupTail, a non-convex path leaves the
                // outline unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(newPath);
                } else if (newPath.isConvex()) {
                    outline.setConvexPath(newPath);
                }
            }
        });
    }

    private void setVisibleAuthor() {
        TextView tvItemAuthor = itemView.findViewById(R.id.tv_item_author);
        tvItemAuthor.setTextColor(chatItem.getAuthorNameColor());
        tvItemAuthor.setTypeface(tvItemAuthor.getTypeface(), Typeface.BOLD);
        tvItemAuthor.setVisibility(chatItem.getAuthorNameVisible());
        tvItemAuthor.setText(chatItem.getAuthorName());
    }

    private void setVisibleAvatar() {
        ImageView avatar = itemView.findViewById(R.id.avatar);
        avatar.setVisibility(chatItem.getAvatarVisibility());
        if (chatItem.getAvatarVisibility() == View.VISIBLE) {
            avatar.setImageDrawable(chatItem.getAvatar());
            // The profile click is attached only while the avatar is visible.
            avatar.setOnClickListener(this::showAvatarProfile);
        }
    }

    private void setVisibilityTail() {
        tail.setVisibility(chatItem.getTailVisibility());
    }

    protected void openForDetails() {
        EventBus.getDefault().post(new EventMediaItemClick(true, getAbsoluteAdapterPosition()));
    }

    public View getItemCloud() {
        return itemCloud;
    }

    public boolean isSelected() {
        return selected;
    }

    protected void initUi() {
        itemCloud = itemView.findViewById(R.id.item_cloud);
        tail = itemView.findViewById(R.id.tail);
        tvItemTime = itemView.findViewById(R.id.tv_item_time);
        if (jniChatItem.isMy) {
            // The user's own messages show a delivery status, except in the favourites chat, where
            // the status icon is hidden.
            if (!ChatManagerHelper.isFavouriteChat(chatItem.getJniChatItem().chatId)) {
                updateItemStatus();
            } else {
                itemView.findViewById(R.id.iv_state).setVisibility(View.GONE);
            }
        } else {
            setVisibleAvatar();
            setVisibleAuthor();
        }
        TextView tvForwardFrom = itemView.findViewById(R.id.tv_forward_from);
        if (tvForwardFrom != null) {
            // Links in the forward-from name respond to taps.
            tvForwardFrom.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(tvForwardFrom, Linkify.ALL);
        }
        setupTail();
        setTimeTxt();
        // Row and bubble click listeners are attached only when the chat state is 2.
        if (JniChatManager.getChatState() == 2) {
            setupListeners();
        }
    }

    private void setupListeners() {
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemCloud.setOnClickListener(this);
        itemCloud.setOnLongClickListener(this);
    }

    private void setupTail() {
        setVisibilityTail();
        // The tail's outline provider is installed only when the tail is shown and the API is Q or
        // later.
        if ((tail.getVisibility() == View.VISIBLE) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) { // Outline for Bg item
            setTailShadow();
        }
    }

    protected boolean itemContainsPreview() {
        // True only when the file info carries at least one byte of preview data.
        byte[] data = jniChatItem.GetFileInfo().data;
        return data != null && data.length > 0;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, getChatItem());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(getChatItem());
            // Returning true consumes the long press, so it produces no click; with no listener
            // the press is left unhandled.
            return true;
        }
        return false;
    }

    public void setSelected(boolean select) {
        selected = select;
        // Both colors come from setTheme; before it runs they are 0, which is fully transparent.
        getView().setBackgroundColor(selected ? colorSelected : colorDef);
    }

    /**
     * Flashes the active background and fades to transparent over one second. Each call cancels
     * any earlier animator and creates a new one.
     */
    public void startAnim() {
        Context context = VCEngine.appInfo().getAppCtx();

        int colorFrom = ContextCompat.getColor(context, R.color.chat_item_bg_active);
        int colorTo = ContextCompat.getColor(context, R.color.full_transparent);
        if (anim != null) {
            anim.cancel();
        }
        anim = new ValueAnimator();
        // ArgbEvaluator fades each channel separately, from the active color to transparent, over
        // 1000 ms.
        anim.setIntValues(colorFrom, colorTo);
        anim.setEvaluator(new ArgbEvaluator());
        anim.addUpdateListener(this::applyAnimColor);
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

    private void setTimeTxt() {
        tvItemTime.setText(chatItem.timeString);
    }

    @Override
    public void setTheme() {
        super.setTheme();
        // reply icon
        if (replyView != null) {
            replyView.setVisibility(View.GONE);
            replyView.setImageDrawable(VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_reply_chat_msg, getPrimaryColor()));
        }
        // SRC_IN keeps the drawable's shape and replaces its color, with the user's own messages
        // and others' messages tinted differently.
        itemCloud.getBackground().setColorFilter(jniChatItem.isMy
                ? new PorterDuffColorFilter(getChatCloudMeColor(), PorterDuff.Mode.SRC_IN)
                : new PorterDuffColorFilter(getChatCloudYouColor(), PorterDuff.Mode.SRC_IN));
        // The tail gets the same tint as the cloud so the two read as one shape.
        tail.getBackground().setColorFilter(jniChatItem.isMy
                ? new PorterDuffColorFilter(getChatCloudMeColor(), PorterDuff.Mode.SRC_IN)
                : new PorterDuffColorFilter(getChatCloudYouColor(), PorterDuff.Mode.SRC_IN));


        TextView tvForwardFrom = itemView.findViewById(R.id.tv_forward_from);
        if (tvForwardFrom != null) {
            tvForwardFrom.setTextColor(getPrimaryColor());
        }

        tvItemTime.setTextColor(getSecondaryTextColor());
    }

    protected void setupItemMode() {
        TextView tvForwardFrom = itemView.findViewById(R.id.tv_forward_from);
        // The base version sets only the forward author; TextView holders also fill the reply
        // header.
        tvForwardFrom.setVisibility(chatItem.getModeContent().getAuthorVisibility());
        tvForwardFrom.setText(chatItem.getModeContent().getAuthor());
    }

    public void updateItemStatus() {
        if (jniChatItem.isMy) {
            ivMsgState = itemView.findViewById(R.id.iv_state);
        }

        if (ivMsgState != null) {
            if (!jniChatItem.delivered) {
                // A message that is not delivered shows Waiting, whatever its position.
                ivMsgState.setItemStatus(ChatItemStatus.Waiting);
                return;
            }

            int pos = getAbsoluteAdapterPosition();
            ChatItemsListAdapter chatItemsListAdapter = (ChatItemsListAdapter) getBindingAdapter();
            int readMarkerPosition = chatItemsListAdapter.getReadMarkerPosition();
            // With the read marker at 5, rows 5 and later show Read and row 3 shows Delivered; a
            // negative marker means every delivered message shows Delivered.
            if (readMarkerPosition >= 0 && pos >= readMarkerPosition) {
                ivMsgState.setItemStatus(ChatItemStatus.Read);
            } else {
                ivMsgState.setItemStatus(ChatItemStatus.Delivered);
            }
        }
    }
}
