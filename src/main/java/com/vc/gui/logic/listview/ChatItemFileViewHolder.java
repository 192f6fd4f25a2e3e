/*
 * Shows a file message with its name, its size, a round progress area and an action icon, and
 * follows the file transfer as it runs. bind resets the preview flag, runs initUi, draws either a
 * preview from the item's embedded bytes or a plain circle, and sets the name, the size and the
 * bubble listeners. It then gets an IFileHolder from ChatFileManager and attaches itself as both
 * file view and process view. That holder drives onFileUpdate, onProcessChanged,
 * onProcessStateChange and onTotalSizeChange until onDetached releases it.
 */
package com.vc.gui.logic.listview;

import static com.vc.model.VCEngine.appInfo;

import androidx.appcompat.content.res.AppCompatResources;
import engine.AudioEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.chat.Files.IFileHolder;
import com.vc.data.chat.Files.IFileView;
import com.vc.data.chat.Files.IProcessView;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.enums.FileTransferState;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.adapters.ChatItemsListAdapter;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.chat.JniFileInfo;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.FileManager;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.prilavel.videochat.R;
import com.prilavel.videochat.R.attr;
import com.prilavel.videochat.R.color;
import com.prilavel.videochat.R.dimen;
import com.prilavel.videochat.R.drawable;
import com.prilavel.videochat.R.id;

public class ChatItemFileViewHolder extends ChatItemContentViewHolder implements IFileView, IProcessView {
    private static final String TAG = "ChatItemFileViewHolder";
    private ProgressBar progressBar;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView ivActionBtn;
    /**
     * Set in bind and nulled in onDetached; bubble taps read its state, so they expect a bound
     * holder.
     */
    private IFileHolder fileHolder;
    /**
     * True once setupItemPreview has run for the current item; onFileUpdate uses it to choose
     * between redrawing the preview and showing a plain icon.
     */
    private boolean previewSetup = false;
    public static ChatItemFileViewHolder newInstance(View convertView, ChatItemContentViewHolder.ItemClickListener clickListener, ChatItemContentViewHolder.ItemLongClickListener longClickListener, ChatItemContentViewHolder.ReplyClickListener replyClickListener) {

        return new ChatItemFileViewHolder(convertView, clickListener, longClickListener, replyClickListener);
    }

    public ChatItemFileViewHolder(View view, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener, ReplyClickListener replyClickListener) {

        super(view, itemClickListener, itemLongClickListener, replyClickListener);
    }

    /**
     * Static bridges to the private bubble handlers.
     */
    public static void dispatchCloudClick(ChatItemFileViewHolder holder, View view) {
        holder.handleCloudClick(view);
    }

    public static boolean dispatchCloudLongClick(ChatItemFileViewHolder holder, View view) {
        return holder.handleCloudLongClick(view);
    }

    private JniFileInfo getFileInfo() {
        return (JniFileInfo) mJniChatItem.extInfo;
    }

    /**
     * With no adapter nothing happens, and in selection mode a tap acts as a plain item click.
     * Otherwise a file in the Origin state is opened, images and videos through the details event
     * and all other types through FileManager. Any other state passes the item to
     * ChatFileManager.onFileClick.
     */
    private void handleCloudClick(View cloud) {
        ChatItemsListAdapter adapter = getAdapter();
        if (adapter != null) {
            if (adapter.isSelectedMode()) {
                this.onClick(itemView);
            } else {
                if (fileHolder.getFileStateListeners() == State.Origin) {
                    JniChatTypes.ItemType type = ChatManagerHelper.considerAsType(mJniChatItem);
                    if (type == JniChatTypes.ItemType.ITImage || type == JniChatTypes.ItemType.ITVideo) {
                        super.openForDetails();
                    } else {
                        FileManager.openForView(fileHolder.getFile());
                    }
                } else {
                    ChatFileManager.getInstance().onFileClick(mJniChatItem);
                }
            }

        }

    }

    /**
     * Long taps on the bubble go through the same long-click listener as the content view.
     */
    private boolean handleCloudLongClick(View view) {
        return super.onLongClick(view);
    }

    private void setBackgroundProgressbarColor() {
        progressBar.setBackground(mJniChatItem.isMy ? AppCompatResources.getDrawable(appInfo().getAppCtx(), drawable.download_file_circle_shape_out) : AppCompatResources.getDrawable(appInfo().getAppCtx(), drawable.download_file_circle_shape_in));
    }

    /**
     * Running and waiting transfers show the stop icon, idle shows the download icon and error the
     * failed icon; any other state leaves the current icon.
     */
    private void setButtonIconByState(FileTransferState fileTransferState) {
        switch (fileTransferState) {
            case RUN_DOWNLOAD:
            case RUN_UPLOAD:
            case WAITING:
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(appInfo().getAppCtx(), drawable.ic_downlod_stop));
                break;
            case IDLE:
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(appInfo().getAppCtx(), drawable.ic_download));
                break;
            case ERROR:
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(appInfo().getAppCtx(), drawable.ic_download_failed));
                break;
        }
    }

    private void setClickListeners() {
        itemCloud.setOnClickListener(this::handleCloudClick);
        itemCloud.setOnLongClickListener(this::handleCloudLongClick);
    }

    private void setFileName() {
        tvTitle.setText(getFileInfo().name);
    }

    /**
     * A size of 0 or less leaves the subtitle unchanged; onTotalSizeChange may fill it in later.
     */
    private void setFileSize() {
        if (getFileInfo().size > 0) tvSubTitle.setText(ChatUtils.bytesToStr(getFileInfo().size));
    }

    /**
     * Needs non-empty data, which bind checks before calling. The decoded image is scaled to a
     * square of the preview icon size. When the flag is set, the unscaled bitmap is instead
     * blurred with radius 4 and darkened. The rounded result becomes the progress bar's
     * background, so progress is drawn over the preview.
     */
    private void setupItemPreview(boolean showOvervaleIcon) {
        JniFileInfo fileInfo = mJniChatItem.GetFileInfo();
        previewSetup = true;
        int size = MeasurementsHelper.dimenToPx(dimen.file_item_preview_icon_size);
        int radius = MeasurementsHelper.dimenToPx(dimen.file_item_preview_icon_corner);
        Bitmap resource = BitmapFactory.decodeByteArray(fileInfo.data, 0, fileInfo.data.length);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, size, size, false);
        Bitmap prev = showOvervaleIcon ? VCEngine.getManagers().getAppLogic().getJniManager().BlurBitmap(resource, 4) : scaledBitmap;
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(appInfo().getAppCtx().getResources(), prev);
        if (showOvervaleIcon)
            rounded.setColorFilter(appInfo().getAppCtx().getColor(color.black_90_proc_transperent), PorterDuff.Mode.DARKEN);
        rounded.setCornerRadius(radius);
        rounded.setAntiAlias(true);
        progressBar.setBackground(rounded);
    }

    @Override
    public void bind(JniChatItem item) {
        previewSetup = false;
        mJniChatItem = item;
        initUi();
        if (itemСontainsPreview()) setupItemPreview(true);
        else setBackgroundProgressbarColor();
        setFileName();
        setFileSize();
        setClickListeners();
        fileHolder = ChatFileManager.getInstance().getFileHolder(item);
        fileHolder.attachViews(this, this);
    }

    @Override
    public void changeThemeIfNeed() {
        setTheme();
    }

    /**
     * Adds the file views to the base lookups and resets progress to 0 out of 100, so a reused row
     * does not show the previous item's progress.
     */
    @Override
    public void initUi() {
        super.initUi();
        tvTitle = itemView.findViewById(id.chat_item_title);
        tvSubTitle = itemView.findViewById(id.chat_item_sub_title);
        ivActionBtn = itemView.findViewById(id.iv_file_action_btn);
        ivActionBtn.setVisibility(View.VISIBLE);
        progressBar = itemView.findViewById(id.download_info_progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    /**
     * Releases the manager's link to the item and the holder's view references, then clears any
     * rotation left over from the waiting state.
     */
    @Override
    public void onDetached() {
        ChatFileManager.getInstance().dettach(mJniChatItem);
        if (fileHolder != null) {
            fileHolder.detachViews();
            fileHolder = null;
        }
        if (progressBar.getAnimation() != null) {
            progressBar.clearAnimation();
            progressBar.setAnimation(null);
        }
    }

    /**
     * Only the Origin state is handled. Without a preview the action icon becomes the file icon;
     * with one, the preview is redrawn without blur or darkening and the icon is hidden. The
     * subtitle then shows the real file length, and both progress and max are set to 0.
     */
    @Override
    public void onFileUpdate(LocalFileWrapper fileWrapper) {
        State fileState = fileWrapper.getFileState();
        switch (fileState) {
            case Origin:
                if (!previewSetup) {
                    ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(appInfo().getAppCtx(), drawable.ic_chat_item_file_out));
                } else {
                    setupItemPreview(false);
                    ivActionBtn.setVisibility(View.GONE);
                }
                tvSubTitle.setText(ChatUtils.bytesToStr(fileWrapper.getFile().length()));
                progressBar.setProgress(0);
                progressBar.setMax(0);
                break;
        }
    }

    /**
     * Zero and negative values are ignored, so the bar keeps its last value.
     */
    @Override
    public void onProcessChanged(int process) {
        if (progressBar == null) return;
        if (process > 0) progressBar.setProgress(process);
    }

    /**
     * The icon follows the state first. WAITING sets progress to 5 and starts an endless rotation
     * only if no animation is attached yet, so repeated calls do not stack animations.
     */
    @Override
    public void onProcessStateChange(FileTransferState state) {
        setButtonIconByState(state);
        switch (state) {
            case WAITING:
                progressBar.setProgress(5);
                Animation animation = progressBar.getAnimation();
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(appInfo().getAppCtx(), R.anim.rotate);
                    animation.setRepeatCount(Animation.INFINITE);
                    progressBar.startAnimation(animation);
                }
                break;
            // IDLE resets progress and then falls through to clear the animation, as the running
            // and error states do.
            case IDLE:
                progressBar.setProgress(0); // reset
            case RUN_DOWNLOAD:
            case RUN_UPLOAD:
            case ERROR:
                progressBar.clearAnimation();
        }
    }

    /**
     * The subtitle is replaced only when it reads exactly "0". The total becomes the bar's
     * maximum, replacing the 100 set in initUi.
     */
    @Override
    public void onTotalSizeChange(int size) {
        if (tvSubTitle.getText().toString().equals("0"))
            tvSubTitle.setText(ChatUtils.bytesToStr(size));
        progressBar.setMax(size);
    }

    /**
     * Tints the menu icon black unless the saved theme string equals THEME_DARK, in which case it
     * is white; the colours come from the resources AudioEngine returns, and btnMenu must be
     * present.
     */
    @Override
    public void setTheme() {
        super.setTheme();
        tvTitle.setTextColor(getColorAttr(attr.primaryTextColor));
        tvSubTitle.setTextColor(getColorAttr(attr.secondaryTextColor));
        if (!new PreferencesManager(appInfo().getAppCtx()).getSavedTheme(true).equals("THEME_DARK")) {
            btnMenu.getDrawable().setColorFilter(AudioEngine.getResources().getColor(color.TextBlackColor, null), PorterDuff.Mode.SRC_IN);
        } else {
            btnMenu.getDrawable().setColorFilter(AudioEngine.getResources().getColor(color.TextWhiteColor, null), PorterDuff.Mode.SRC_IN);
        }
    }
}
