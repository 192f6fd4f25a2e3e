/*
 * Shows a chat message that carries one file: its name, a size description, an action icon and a
 * circular progress bar whose background is either the file preview or a tinted circle. bindViews
 * fills these views from the ChatItemFile, then asks ChatFileManager for the item's file holder
 * and registers this holder with it. From then on, transfer callbacks (state, progress, total
 * size) and file updates drive the icon, the progress and a rotate animation. initUi must have run
 * before any callback, because the callbacks dereference the views it looks up. unBind undoes the
 * registration and stops the animation before the view is reused.
 */
package com.prilavel.gui.chat.list_views;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilavel.gui.model.chat.listitems.ChatItemFile;
import com.prilavel.media.R;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.chat.Files.FileStateListener;
import com.vc.data.chat.Files.IFileHolder;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.chat.Files.TransferProcessListener;
import com.vc.data.enums.FileTransferState;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Contains single file item.
 * View Holder for state {@link R.layout#chat_item_file_in chat_item_file_in } or {@link R.layout#chat_item_file_out chat_item_file_out }
 */
public class ChatViewHolderFile extends ChatItemViewHolder implements FileStateListener, TransferProcessListener, UnBindingViewHolder, ChatItemViewHolder.ItemKeyListener, ThemeChangeListener {
    private static final String TAG = "ChatItemFileViewHolder";

    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView ivActionBtn;
    private ProgressBar progressBar;
    private ImageView buttonMenu;
    /**
     * Used both for a tap on the message bubble and for the remote-key action in onItemKey.
     */
    private final FileClickListener fileClickListener;

    /**
     * Set in bindViews for the current item and cleared in unBind. While it is non-null, this
     * holder is registered as its listener.
     */
    private IFileHolder fileHolder;

    public ChatViewHolderFile(View itemView, ItemClickListener itemClickListener, FileClickListener clickListener, ReplyClickListener replyViewClickListener) {
        super(itemView, itemClickListener, replyViewClickListener);
        this.fileClickListener = clickListener;
    }

    /**
     * Casts the base class's shared chatItem field. An item that is not a ChatItemFile would throw
     * ClassCastException here.
     */
    private ChatItemFile getFileItem() {
        return (ChatItemFile) chatItem;
    }

    public static ChatViewHolderFile newInstance(View itemView, ItemClickListener itemClickListener, FileClickListener clickListener, ReplyClickListener replyViewClickListener) {
        return new ChatViewHolderFile(itemView, itemClickListener, clickListener, replyViewClickListener);
    }

    /**
     * Used when the file has no preview. The circle shape is tinted with the primary colour for
     * the user's own message (isMy) and with the first accent colour otherwise. SRC_IN keeps the
     * shape's outline and replaces only its colour. If the drawable cannot be loaded, the
     * background is left unchanged.
     */
    private void setBackgroundProgressbarColor() {
        Drawable drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.download_file_circle_shape_out);

        if (drawable != null) {
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getJniChatItem().isMy ? getPrimaryColor() : getFirstAccentColor(), BlendModeCompat.SRC_IN));
            progressBar.setBackground(drawable);
        }
    }

    /**
     * WAITING and both running states share one icon. States without a case, if any reach here,
     * leave the current icon in place.
     */
    private void setButtonIconByState(FileTransferState state) {
        switch (state) {
            case IDLE:
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_download));
                break;

            case WAITING:
            case RUN_DOWNLOAD:
            case RUN_UPLOAD:
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_downlod_stop));
                break;

            case ERROR:
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_download_failed));
                break;
        }
    }

    /**
     * The whole bubble (itemCloud) opens the file through fileClickListener. The menu button, when
     * present, gets this holder itself as its click listener.
     */
    private void setClickListeners() {
        itemCloud.setOnClickListener(v -> {
            if (fileClickListener != null) {
                fileClickListener.onFileClick(getJniChatItem());
            }
        });
        if(buttonMenu != null) {
            buttonMenu.setOnClickListener(this);
        }
    }

    private void setFileName() {
        tvTitle.setText(getFileItem().getFileName());
    }

    private void setFileSize() {

        SpannableString description = getFileItem().getFileDescription();

        tvSubTitle.setText(description);
    }

    /**
     * bindViews shows the blurred preview. onFileUpdate switches to the sharp one once the file
     * reports the Origin state.
     */
    private void setupItemPreview(boolean isBlur) {
        if (isBlur) {
            progressBar.setBackground(getFileItem().getPreviewBlur());
        } else {
            progressBar.setBackground(getFileItem().getPreview());
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Reset on every bind because one holder instance is reused for different items.
        previewSetup = false;

        if (getFileItem().getFileContainsPreview()) {
            setupItemPreview(true);
        } else {
            setBackgroundProgressbarColor();
        }

        setFileName();
        setFileSize();
        setClickListeners();

        // The holder is passed twice because this class implements both FileStateListener and
        // TransferProcessListener.
        fileHolder = ChatFileManager.getInstance().getFileHolder(getJniChatItem());
        fileHolder.attachListeners(this, this);

        bindItemMode();
    }

    @Override
    public void changeThemeIfNeed() {
        setTheme();
    }

    @Override
    public void initUi() {
        tvTitle = itemView.findViewById(com.prilavel.videochat.R.id.tv_file_name);
        tvSubTitle = itemView.findViewById(com.prilavel.videochat.R.id.tv_file_size);
        ivActionBtn = itemView.findViewById(com.prilavel.videochat.R.id.image_view_icon);
        ivActionBtn.setVisibility(View.VISIBLE);
        progressBar = itemView.findViewById(com.prilavel.videochat.R.id.download_progress);
        // Progress starts on a 0..100 scale until onTotalSizeChange sets the real maximum.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        buttonMenu = itemView.findViewById(com.prilavel.videochat.R.id.btn_menu);
        buttonMenu.setVisibility(ConfigurationHelper.isAndroidTvMode() ? View.GONE : View.VISIBLE);
        super.initUi();
    }

    private boolean previewSetup = false;

    @Override
    public void onFileUpdate(LocalFileWrapper localFileWrapper) {
        // Only the Origin state is handled, and any other state leaves the views as they are. For
        // Origin, a file with a preview swaps the blurred background for the sharp image and
        // removes the icon. A file without a preview gets the file icon instead. Progress is then
        // set to 0 with a maximum of 0, so no fraction of the bar remains filled.
        State fileState = localFileWrapper.getFileState();
        switch (fileState) {
            case Origin:
                if (getFileItem().getFileContainsPreview()) {
                    setupItemPreview(false);
                    ivActionBtn.setImageDrawable(null);

                } else {
                    ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_chat_item_file_out));
                }

                tvSubTitle.setText(getFileItem().getFileDescription());
                progressBar.setProgress(0);
                progressBar.setMax(0);
                break;
        }
    }

    @Override
    public void onItemKey() {
        fileClickListener.onFileClick(getJniChatItem());
    }

    @Override
    public void onProgressChanged(int progress) {
        // A report of zero or less keeps the current value. The null check covers a call that
        // arrives before initUi.
        if (progressBar != null && progress > 0)
            progressBar.setProgress(progress);
    }

    @Override
    public void onTotalSizeChange(int maxSize) {
        // A subtitle reading exactly "0" is refreshed from the item's description before the new
        // maximum is applied.
        if (tvSubTitle.getText().toString().equals("0"))
            tvSubTitle.setText(getFileItem().getFileDescription());

        progressBar.setMax(maxSize);
    }

    @Override
    public void onTransferStateChanged(FileTransferState transferState) {
        setButtonIconByState(transferState);
        switch (transferState) {
            // WAITING shows a small fixed arc (5 of a max of 100 is 5%) and spins it without end.
            // The getAnimation check stops repeated WAITING events from restarting the rotation.
            // The return skips the clearAnimation below, so the spin continues.
            case WAITING:
                progressBar.setProgress(5);
                if (progressBar.getAnimation() == null) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.rotate);
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    progressBar.startAnimation(rotateAnimation);
                }
                return;
            // IDLE resets the progress and then falls through to the running states and ERROR, all
            // of which end by clearing the rotation; any other state returns and keeps whatever
            // animation is running.
            case IDLE:
                progressBar.setProgress(0);

            case RUN_DOWNLOAD:
            case RUN_UPLOAD:
            case ERROR:
                break;
            default:
                return;
        }
        progressBar.clearAnimation();
    }

    @Override
    public void setTheme() {
        tvTitle.setTextColor(getColorAttr(R.attr.primaryText));
        tvSubTitle.setTextColor(getColorAttr(R.attr.secondaryText));
        buttonMenu.setColorFilter(new PorterDuffColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN));
        super.setTheme();
    }

    @Override
    public void unBind() {
        // A second call finds both checks false and changes nothing.
        if (fileHolder != null) {
            fileHolder.detachListeners();
            fileHolder = null;
        }
        // Clearing and unsetting the animation keeps a WAITING spin from carrying over to the next
        // item bound to this view.
        if (progressBar != null && progressBar.getAnimation() != null) {
            progressBar.clearAnimation();
            progressBar.setAnimation(null);
        }
    }

}
