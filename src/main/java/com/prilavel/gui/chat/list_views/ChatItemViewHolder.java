/*
 * Binds one chat message row in a RecyclerView. bindViews looks up the child views in initUi,
 * fills them from the held ChatItem and its JniChatItem, then tints them in setTheme. Click,
 * long-click, avatar, author, forward and pin listeners are attached only when the chat state is 2
 * and an ItemClickListener exists, and each hands the message to that listener. The inherited
 * selected flag drives the checkbox, its fade-in and the row background, while startAnim and
 * cancelAnim share one ValueAnimator for a temporary highlight. chatItem must be set before
 * bindViews, because initUi dereferences it throughout.
 */
package com.prilavel.gui.chat.list_views;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.gui.model.chat.listitems.ChatItem;
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup;
import com.prilavel.gui.model.chat.listitems.ChatItemImage;
import com.prilavel.gui.model.chat.listitems.ChatItemMap;
import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.ChatItemStatusView;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatButton;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.lang.reflect.Method;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;

public class ChatItemViewHolder extends ChatViewHolder implements View.OnClickListener, View.OnLongClickListener, ThemeChangeListener, SelectedView {
    private static final String TAG = "ChatItemViewHolder";

    protected TextView tvItemTime;
    protected View itemCloud, tail;
    protected View verticalView;
    protected FrameLayout itemModeView;
    protected ItemClickListener itemClickListener;

    private TextView tvMessageWasReply;
    private TextView tvReplyOrForwardAuthor;
    private TextView tvMessageAuthor;
    private ImageView avatarImage;

    protected ReplyClickListener replyClickListener;
    protected AppCompatImageView imageViewQuote;
    protected ImageView buttonPinMessage;

    private ChatItemStatusView ivMsgState;
    public CheckBox cbSelect;
    private ValueAnimator anim;

    /**
     * The tail polygon is drawn in an 18 by 10 unit box, and the view size divided by these gives
     * the scale: a 36x20 px tail scales by 2 on both axes.
     */
    private final Float MATRIX_WIDTH_DIVIDER = 18f;
    private final Float MATRIX_HEIGHT_DIVIDER = 10f;
    /**
     * Milliseconds for the checkbox fade in updateCheckboxSelected; animateCheckboxAlpha uses its
     * own 200 ms.
     */
    private final int CHECKBOX_ANIM_DURATION = 300;

    /**
     * Closed polygon of the tail outline as x,y pairs in the 18x10 box. Before R it is applied as
     * an outline only when the path is convex.
     */
    private final float[] tailViewPoints = {
            17.75F, 10.0F,
            0.75F, 10.0F,
            3.754F, 9.048F,
            6.257F, 6.667F,
            8.761F, 4.286F,
            8.76F, 0.0F};

    /**
     * Unlike the other views, this one is looked up once in the constructor; setTheme hides it and
     * sets its tinted reply icon.
     */
    private final ImageView replyView;

    /**
     * Either listener may be null: a null itemClickListener stops setupListeners from running, but
     * dispatchReplyModeClick calls replyClickListener without a check.
     */
    public ChatItemViewHolder(View row, ItemClickListener itemclicklistener, ReplyClickListener replyClickListener) {
        super(row);

        replyView = row.findViewById(R.id.chat_item_reply_view);
        this.itemClickListener = itemclicklistener;
        this.replyClickListener = replyClickListener;
    }

    /**
     * Passes the message id, the id of the message it replies to and the reply status to the reply
     * listener.
     */
    public static void dispatchReplyModeClick(ChatItemViewHolder holder, View view) {
        JniChatItem jniChatItem = holder.getJniChatItem();
        holder.replyClickListener.onReplyViewClick(jniChatItem.id, jniChatItem.replyId, jniChatItem.replyStatus);
    }

    /**
     * Scale only, with no translation, so the polygon stays anchored at the top-left of the view;
     * a 54x30 px rect gives scale 3 on both axes.
     */
    private Matrix createMatrix(int width, int height) {
        Matrix matrix = new Matrix();
        matrix.setScale(width / this.MATRIX_WIDTH_DIVIDER, height / this.MATRIX_HEIGHT_DIVIDER);

        return matrix;
    }

    /**
     * Reads points as x,y pairs: the first pair is moveTo, each later pair a lineTo, and close
     * joins the last point back to the first. The array needs an even length of at least 2,
     * otherwise points[i + 1] throws ArrayIndexOutOfBoundsException. tailViewPoints, with 12
     * floats, gives one moveTo and five lineTo calls.
     */
    private Path createPathFromPoints(float[] points) {
        Path path = new Path();
        path.moveTo(points[0], points[1]);

        for (int i = 2; i < points.length; i = i + 2) {
            path.lineTo(points[i], points[i + 1]);
        }

        path.close();

        return path;
    }

    /**
     * Hands the whole JniChatItem to the listener, whereas the pin dispatcher below sends only the
     * item id.
     */
    public static void dispatchForwardFromClick(ChatItemViewHolder holder, ItemClickListener itemClickListener, View view) {
        itemClickListener.onForwardFromClick(holder.chatItem.getJniChatItem());
    }

    public static void dispatchPinButtonClick(ChatItemViewHolder holder, ItemClickListener itemClickListener, View view) {
        itemClickListener.onShowPinMessageButtonClick(holder.chatItem.getId());
    }

    /**
     * Serves as the checkbox OnCheckedChangeListener. On check it fades alpha from 0 to 1 over 200
     * ms; on uncheck nothing runs and alpha keeps its current value.
     */
    public static void animateCheckboxAlpha(CompoundButton button, boolean checked) {
        float startAlpha = checked ? 0f : 1f;

        if (checked) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "alpha", startAlpha, 1f);
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * Visibilities and the author start padding come from ModeContent first, then the reply and
     * non-reply branches override parts of them.
     */
    public void bindItemMode() {
        ChatItem.ModeContent modeContent = getChatItem().getModeContent();
        tvReplyOrForwardAuthor.setPaddingRelative(modeContent.getForwardPadding(),
                tvReplyOrForwardAuthor.getPaddingTop(),
                tvReplyOrForwardAuthor.getPaddingEnd(),
                tvReplyOrForwardAuthor.getPaddingBottom()
        );

        itemModeView.setVisibility(modeContent.getReplyVisibility());
        verticalView.setVisibility(modeContent.getReplyVisibility());
        tvReplyOrForwardAuthor.setVisibility(modeContent.getAuthorVisibility());
        tvMessageWasReply.setVisibility(modeContent.getReplyTextVisibility());

        if (modeContent.isReply()) {
            // Clears the spinner that setWaitingResponseBackground added on an earlier bind, so
            // rebinding a reused row does not stack progress bars.
            itemModeView.removeAllViews();

            // While the reply status is still a sent request, the box shows a spinner instead of
            // author and text, and no click listener is set.
            if (modeContent.isReplyStatusRequestSend()) {
                setWaitingResponseBackground();
            } else {
                tvReplyOrForwardAuthor.setText(modeContent.getAuthor());
                tvMessageWasReply.setText(modeContent.getReplyText());
                itemModeView.setOnClickListener(v -> dispatchReplyModeClick(this, v));
            }
        } else {
            // INVISIBLE overrides the visibility set above but keeps the box's space; verticalView
            // keeps getReplyVisibility.
            itemModeView.setVisibility(View.INVISIBLE);
            tvReplyOrForwardAuthor.setText(modeContent.getAuthor());
            tvReplyOrForwardAuthor.setTextColor(getPrimaryColor());
        }
    }

    @Override
    public void bindPinnedStatus() {

        // With neither pin flag set, any icon left on a recycled row is cleared.
        if (!getJniChatItem().isPinnedForMe && !getJniChatItem().isPinnedForAll) {
            tvItemTime.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable pinImage = VCEngine.appInfo().getAppCtx().getDrawable(com.prilavel.videochat.R.drawable.ic_pin);

            if (pinImage != null) {
                int pinColor;

                // Map, image and file-group items tint the pin with the primary text colour; every
                // other kind uses the secondary text colour.
                if (chatItem instanceof ChatItemMap || (chatItem instanceof ChatItemImage) || (chatItem instanceof ChatItemFilesGroup)) {
                    pinColor = getPrimaryTextColor();
                } else {
                    pinColor = getSecondaryTextColor();
                }

                // Drawables loaded from one resource share state, so mutate keeps this tint from
                // changing other users of ic_pin.
                pinImage.mutate();
                pinImage.setTint(pinColor);

                // setCompoundDrawablesRelative draws with the drawable's own bounds, so a 14 dp
                // square is set before placing it at the start of the time text.
                int imageSize = MeasurementsHelper.dpToPx(14);
                pinImage.setBounds(0, 0, imageSize, imageSize);

                tvItemTime.setCompoundDrawablePadding(MeasurementsHelper.dpToPx(4));
                tvItemTime.setCompoundDrawablesRelative(pinImage, null, null, null);
            }
        }

    }

    public void bindReadStatus() {
        // The icon's visibility is set again first, as the status view hides it in chat state 1.
        setStatusVisibility();
        // The status view may be absent from the layout, so both this and setStatusVisibility
        // check for null.
        if (ivMsgState != null)
            ivMsgState.setItemStatus(chatItem.getStatus());
    }

    /**
     * Has no effect in this class.
     */
    public void bindText() {
    }

    public void bindTimeText() {
        tvItemTime.setText(chatItem.timeString);
    }

    /**
     * initUi must run before setTheme, because setTheme uses itemCloud and tail without null
     * checks and initUi is what assigns them.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        initUi();
        setTheme();
    }

    /**
     * Does nothing if startAnim was never called; otherwise stops the fade and resets the row to
     * transparent.
     */
    public void cancelAnim() {
        if (anim != null) {
            anim.cancel();
            getView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Tints the state drawable at index 1 of the checkbox button with the icon colour. From Q the
     * public getStateDrawable is used, and only when the button is a StateListDrawable. Before Q
     * the same method is reached by reflection; a non-StateListDrawable or a failed lookup throws,
     * and the exception is swallowed so the default colour stays.
     */
    protected void changeCheckBoxStrokeColor() {
        Drawable buttonDrawable = cbSelect.getButtonDrawable();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (buttonDrawable instanceof StateListDrawable) {
                Drawable drawableChecked = ((StateListDrawable) buttonDrawable).getStateDrawable(1);

                if (drawableChecked != null) {
                    drawableChecked.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN));
                }
            }
        } else {
            try {
                Method method = StateListDrawable.class.getDeclaredMethod("getStateDrawable", int.class);
                method.setAccessible(true);
                Drawable drawableChecked = (Drawable) method.invoke(buttonDrawable, 1);

                if (drawableChecked != null) {
                    drawableChecked.setColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Views come from two R classes. Optional views are null-checked wherever used, but cbSelect,
     * tvItemTime and itemCloud are used directly, so the layout must contain them.
     */
    protected void initUi() {
        itemCloud = itemView.findViewById(com.prilavel.videochat.R.id.item_cloud);
        tail = itemView.findViewById(com.prilavel.videochat.R.id.tail);
        tvItemTime = itemView.findViewById(com.prilavel.videochat.R.id.tv_item_time);
        ivMsgState = itemView.findViewById(com.prilavel.videochat.R.id.iv_state);
        tvReplyOrForwardAuthor = itemView.findViewById(com.prilavel.videochat.R.id.tv_forward_from);
        avatarImage = itemView.findViewById(R.id.avatar);
        tvMessageAuthor = itemView.findViewById(com.prilavel.videochat.R.id.tv_item_author);
        itemModeView = itemView.findViewById(com.prilavel.videochat.R.id.item_mode_view);
        verticalView = itemView.findViewById(com.prilavel.videochat.R.id.item_mode_vertical_view);
        tvMessageWasReply = itemView.findViewById(com.prilavel.videochat.R.id.tv_reply_item_text);
        cbSelect = itemView.findViewById(com.prilavel.videochat.R.id.cb_select);
        // Checkbox taps go through onClick like row taps, so the listener receives the checkbox
        // view.
        cbSelect.setOnClickListener(this);
        setupCbOnCheckedChangeListener();
        imageViewQuote = itemView.findViewById(com.prilavel.videochat.R.id.image_view_quote);
        buttonPinMessage = itemView.findViewById(com.prilavel.videochat.R.id.button_pin_message);

        // These binders run only after every view above is found; bindReadStatus, bindTimeText and
        // bindPinnedStatus all write to tvItemTime or ivMsgState.
        setAvatar();
        setupAuthor();
        setTail();
        setQuoteIcon();
        bindReadStatus();
        bindTimeText();
        bindPinnedStatus();

        // In any other chat state, or without a listener, the row gets no click or long-click
        // handlers.
        if (JniChatManager.getChatState() == 2 && itemClickListener != null)
            setupListeners();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    protected void onBotButtonClicked(JniChatButton button) {
        itemClickListener.onBotButtonClick(chatItem.getJniChatItem(), button);
    }

    /**
     * Row, cloud and checkbox clicks all arrive here and are reported with SelectItemAction.ANY.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onChatItemClick(v, chatItem, SelectItemAction.ANY);
    }

    /**
     * The long click is consumed only when a listener exists; returning false lets the view fall
     * back to its default handling.
     */
    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onChatItemLongClick(chatItem);
            return true;
        }

        return false;
    }

    protected void setAuthorClickListener(ItemClickListener itemClickListener) {
        if (tvMessageAuthor != null)
            tvMessageAuthor.setOnClickListener(v -> itemClickListener.onPeerClick(getJniChatItem()));
    }

    /**
     * Avatars of the user's own messages are left untouched; for others the image is set only when
     * the item says it is VISIBLE.
     */
    public void setAvatar() {
        if (avatarImage != null && !getJniChatItem().isMy) {
            avatarImage.setVisibility(chatItem.getAvatarVisibility());

            if (chatItem.getAvatarVisibility() == View.VISIBLE)
                avatarImage.setImageDrawable(chatItem.getAvatar());
        }
    }

    /**
     * The click is attached only if the avatar is visible at bind time.
     */
    protected void setAvatarClickListener(ItemClickListener itemClickListener) {
        if (avatarImage != null && chatItem.getAvatarVisibility() == View.VISIBLE)
            avatarImage.setOnClickListener(v -> itemClickListener.onPeerClick(getJniChatItem()));
    }

    /**
     * Forward-author clicks need forward mode and a non-empty forwardId.
     */
    protected void setForwardFromClickListener(ItemClickListener itemClickListener) {
        if (tvReplyOrForwardAuthor != null && chatItem.getModeContent().isForward() && !chatItem.getJniChatItem().forwardId.isEmpty()) {
            tvReplyOrForwardAuthor.setOnClickListener(v -> dispatchForwardFromClick(this, itemClickListener, v));
        }
    }

    protected void setPinButtonClickListener(ItemClickListener itemClickListener) {
        if (buttonPinMessage != null)
            buttonPinMessage.setOnClickListener(v -> dispatchPinButtonClick(this, itemClickListener, v));
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button frees its space.
     */
    @Override
    public void setPinButtonVisible(Boolean visible) {
        if (buttonPinMessage != null) {
            buttonPinMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSelected(boolean selected, boolean hasAnimation) {
        this.selected = selected;
        updateCheckboxSelected(hasAnimation);
    }

    @Override
    public void setSelectedCheckBoxVisibility(boolean visible) {
        // INVISIBLE keeps the checkbox's space, so toggling selection mode does not reflow the
        // row.
        cbSelect.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        // Сдвигаем все сообщения в чате при выборе чекбоксов для возможности сделать reply,forward,delete
        // Кроме собственных сообщений
        if (!getJniChatItem().isMy &&
                !ChatManagerHelper.isInfoActionItem(getJniChatItem()) &&
                itemView != null) {
            float translationX = 0f;
            if (visible) {
                translationX = MeasurementsHelper.dpToPx(48); //Отступ на ширину чекбокса = 48dp
            } else {
                translationX = 0f;
            }
            // The shift moves the whole row; info action items keep a translation of 0.
            itemView.setTranslationX(translationX);
        }
    }

    /**
     * The visibility is read back from the view; the shadow outline is installed only from Q, so
     * earlier versions keep the default outline.
     */
    public void setTail() {
        if (tail != null) {
            tail.setVisibility(chatItem.getTailVisibility());

            if (tail.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setTailShadow();
            }
        }
    }

    /**
     * getOutline builds the path again each time it is called, sized to the view's current drawing
     * rect. For a 27x15 px tail the scale is 1.5, so the first point (17.75, 10) becomes (26.625,
     * 15).
     */
    private void setTailShadow() {
        tail.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Path path = createPathFromPoints(tailViewPoints);
                Rect dRect = new Rect();
                view.getDrawingRect(dRect);
                path.transform(createMatrix(dRect.width(), dRect.height()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(path);
                } else if (path.isConvex()) {
                    outline.setConvexPath(path);
                }
            }
        });
    }

    /**
     * Also called through ThemeChangeListener.
     */
    @Override
    public void setTheme() {
        if (replyView != null) {
            replyView.setVisibility(View.GONE);
            replyView.setImageDrawable(VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_reply_chat_msg, getPrimaryColor()));
        }

        // SRC_IN keeps the background's shape and alpha but replaces its colour, with one colour
        // for the user's own messages and another for the rest; the tail gets the same colour as
        // the cloud.
        if (itemCloud.getBackground() != null) {
            itemCloud.getBackground().setColorFilter(getJniChatItem().isMy
                    ? new PorterDuffColorFilter(getChatCloudMeColor(), PorterDuff.Mode.SRC_IN)
                    : new PorterDuffColorFilter(getChatCloudYouColor(), PorterDuff.Mode.SRC_IN)
            );
        }

        if (tail.getBackground() != null) {
            tail.getBackground().setColorFilter(getJniChatItem().isMy
                    ? new PorterDuffColorFilter(getChatCloudMeColor(), PorterDuff.Mode.SRC_IN)
                    : new PorterDuffColorFilter(getChatCloudYouColor(), PorterDuff.Mode.SRC_IN)
            );
        }

        setTimeTextColor();
        changeCheckBoxStrokeColor();

        if (tvMessageWasReply != null) {
            tvMessageWasReply.setTextColor(getPrimaryTextColor());
            tvMessageWasReply.setLinkTextColor(getPrimaryColor());
        }
        if (verticalView != null) {
            verticalView.setBackgroundColor(getPrimaryColor());
        }
        if (itemModeView != null)
            itemModeView.setBackground(VCEngine.appInfo().getGuiHelper().getDrawable(com.prilavel.videochat.R.drawable.chat_item_mode_bg, getPrimaryColor()));

        if (buttonPinMessage != null) {
            Drawable backgroundPin = buttonPinMessage.getBackground();
            if (backgroundPin != null) {
                // mutate keeps the tint from spreading to other views that share the background
                // resource.
                backgroundPin.mutate();
                backgroundPin.setTint(getSecondaryDarkColor());

                buttonPinMessage.setBackground(backgroundPin);
            }
        }
    }

    /**
     * Called from setTheme; the time text uses the secondary text colour.
     */
    protected void setTimeTextColor() {
        tvItemTime.setTextColor(getSecondaryTextColor());
    }

    /**
     * Both colours come from ChatViewHolder.setSelectedColor.
     */
    @Override
    public void setupBackground() {
        getView().setBackgroundColor(selected ? colorSelected : colorDef);
    }

    /**
     * Shows the highlight according to isEntered instead of the selected flag.
     */
    @Override
    public void setupSelectedBackground(Boolean isEntered) {
        getView().setBackgroundColor(isEntered ? colorSelected : colorDef);
    }

    /**
     * The method reference matches OnCheckedChangeListener's (CompoundButton, boolean) signature.
     */
    private void setupCbOnCheckedChangeListener() {
        cbSelect.setOnCheckedChangeListener(ChatItemViewHolder::animateCheckboxAlpha);
    }

    /**
     * Both the row and the cloud route clicks and long clicks to this holder.
     */
    private void setupListeners() {
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemCloud.setOnClickListener(this);
        itemCloud.setOnLongClickListener(this);

        setAvatarClickListener(itemClickListener);
        setAuthorClickListener(itemClickListener);
        setForwardFromClickListener(itemClickListener);
        setPinButtonClickListener(itemClickListener);
    }

    /**
     * Fades the row background from the active highlight colour to transparent over 2 s. Any
     * earlier animator is cancelled first.
     */
    public void startAnim() {
        getView().clearAnimation();
        if (anim != null) {
            anim.cancel();
        }

        anim = new ValueAnimator();
        // ArgbEvaluator blends each colour channel separately; without it the packed ints would be
        // interpolated as plain numbers and pass through unrelated colours.
        anim.setIntValues(VCEngine.appInfo().getAppCtx().getColor(R.color.chat_item_bg_active), VCEngine.appInfo().getAppCtx().getColor(R.color.full_transparent));
        anim.setEvaluator(new ArgbEvaluator());
        anim.addUpdateListener(valueAnimator -> getView().setBackgroundColor((Integer) valueAnimator.getAnimatedValue()));
        anim.setDuration(2000);
        anim.start();
    }

    /**
     * setChecked fires the checked-change listener only when the state changes. A selection with
     * animation then resets alpha to 0 and fades it in over CHECKBOX_ANIM_DURATION.
     */
    protected void updateCheckboxSelected(boolean hasAnimation) {
        cbSelect.setChecked(selected);

        if (selected && hasAnimation) {
            cbSelect.setAlpha(0f);
            cbSelect.animate().alpha(1f).setDuration(CHECKBOX_ANIM_DURATION);
        }
    }

    /**
     * The quote icon's visibility comes from mode content, and its drawable is tinted with the
     * primary colour.
     */
    private void setQuoteIcon() {
        if (imageViewQuote != null) {
            imageViewQuote.setVisibility(chatItem.getModeContent().getQuoteVisible());
            imageViewQuote.getDrawable().setColorFilter(
                    new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Only the user's own messages show the status icon; other messages use GONE.
     */
    private void setStatusVisibility() {
        if (ivMsgState != null) {
            if (getJniChatItem().isMy)
                ivMsgState.setVisibility(View.VISIBLE);
            else
                ivMsgState.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a 24 dp indeterminate spinner, centred in itemModeView and tinted with the primary
     * colour. The tag lets it be found with findViewWithTag. If progress_animation fails to load,
     * the spinner keeps its default drawable.
     */
    private void setWaitingResponseBackground() {
        Context context = itemView.getContext();

        if (context != null) {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setTag("progress_wait_response_reply_status");

            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(MeasurementsHelper.dpToPx(24), MeasurementsHelper.dpToPx(24));
            layoutParams.gravity = Gravity.CENTER;

            progressBar.setLayoutParams(layoutParams);
            Drawable progressAnimationDrawable = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.progress_animation);

            if (progressAnimationDrawable != null) {
                progressAnimationDrawable.setTint(getPrimaryColor());
                progressBar.setIndeterminateDrawable(progressAnimationDrawable);
            }

            itemModeView.addView(progressBar);
        }

    }

    /**
     * Colour, visibility and text of the author name all come from chatItem.
     */
    private void setupAuthor() {
        if (tvMessageAuthor != null) {
            tvMessageAuthor.setTextColor(chatItem.getAuthorNameColor());
            tvMessageAuthor.setVisibility(chatItem.getAuthorNameVisible());
            tvMessageAuthor.setText(chatItem.getAuthorName());
        }
    }

    public interface ItemKeyListener {
        void onItemKey();
    }

    /**
     * Receives the values that dispatchReplyModeClick reads from the JniChatItem.
     */
    public interface ReplyClickListener {
        void onReplyViewClick(String messageId, String replyId, JniChatTypes.MessageStatus replyStatus);
    }
}
