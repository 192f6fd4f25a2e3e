/*
 * Binds a file message in a chat list and shows the state of its transfer in the row. bind looks
 * up the views and sets the preview or tinted progress background, the name, the size description
 * and the click handlers. It then fetches the item's IFileHolder from ChatFileManager and attaches
 * this holder to it. From then on, onProcessStateChange swaps the action icon and starts or stops
 * a spinning animation, onProcessChanged and onTotalSizeChange move the progress bar, and
 * onFileUpdate gives the row its finished look. onDetached undoes the attach and stops any running
 * animation.
 */
package com.prilavel.gui.logic.adapters.chat;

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

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import compat.DrawableLoader;

import com.prilavel.gui.chat.list_views.FileClickListener;
import com.prilavel.gui.models.chat.listitems.ChatItem;
import com.prilavel.gui.models.chat.listitems.FileItem;
import com.prilavel.media.R;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.chat.Files.FileStateListener;
import com.vc.data.chat.Files.IFileHolder;
import com.vc.data.chat.Files.IProcessView;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.enums.FileTransferState;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class ChatItemFileViewHolder extends ChatItemViewHolder implements FileStateListener, IProcessView, BindingViewHolder, ChatItemViewHolder.ItemKeyListener {
    private static final String TAG = ChatItemFileViewHolder.class.getSimpleName();

    private TextView tvTitle;
    private TextView tvSubTitle;

    private ImageView ivActionBtn;
    private ProgressBar progressBar;
    private ImageView buttonMenu;

    /**
     * Null until bind and again after onDetached; clicks and key presses pass it to
     * downloadOrOpenFile.
     */
    private IFileHolder fileHolder;

    private boolean previewSetup = false;

    public ChatItemFileViewHolder(View itemView,
                                  ItemClickListener itemClickListener,
                                  ItemLongClickListener itemLongClickListener) {
        super(itemView, itemClickListener, itemLongClickListener);
    }

    public static ChatItemFileViewHolder newInstance(View item, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener) {
        return  new ChatItemFileViewHolder(item, itemClickListener, itemLongClickListener);
    }

    /**
     * Static forwarders that let listener objects reach the private click handlers.
     */
    public static boolean handleLongClick(ChatItemFileViewHolder fileViewHolder, View v1) {
        return fileViewHolder.onItemLongClick(v1);
    }

    public static void handleClick(ChatItemFileViewHolder fileViewHolder, View v1) {
        fileViewHolder.onItemClick(v1);
    }

    private FileItem getFileItem() {
        return (FileItem) chatItem;
    }

    /**
     * A click on the bubble downloads or opens the file through the holder obtained in bind.
     */
    private void onItemClick(View v) {
        downloadOrOpenFile(fileHolder);
    }

    private boolean onItemLongClick(View v) {
        return super.onLongClick(v);
    }

    private void setBackgroundProgressbarColor() {
        Drawable downloadProgress = DrawableLoader.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.download_file_circle_shape_out);
        if (downloadProgress != null) {
            // Outgoing items (isMy) tint the ring with the primary color and incoming ones with
            // the first accent color; SRC_IN keeps the drawable's shape and replaces its color.
            int colorFilter = jniChatItem.isMy ? getPrimaryColor() : getFirstAccentColor();
            downloadProgress.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorFilter, BlendModeCompat.SRC_IN));
            progressBar.setBackground(downloadProgress);
        }
    }

    /**
     * IDLE shows the download icon, WAITING and both RUN states show the stop icon, and ERROR
     * shows the failure icon; any other state leaves the current icon in place.
     */
    private void setButtonIconByState(FileTransferState state) {
        switch (state) {
            case IDLE:
                ivActionBtn.setImageDrawable(DrawableLoader.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_download));
                break;
            case WAITING:
            case RUN_DOWNLOAD:
            case RUN_UPLOAD:
                ivActionBtn.setImageDrawable(DrawableLoader.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_downlod_stop));
                break;
            case ERROR:
                ivActionBtn.setImageDrawable(DrawableLoader.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_download_failed));
        }
    }

    private void setClickListeners() {
        itemCloud.setOnClickListener(new FileClickListener(7, this));
        itemCloud.setOnLongClickListener(new FileLongClickListener(0, this));

        // The menu button uses this holder itself as its click listener.
        if (buttonMenu != null) {
            buttonMenu.setOnClickListener(this);
        }
    }

    private void setFileName() {
        tvTitle.setText(getFileItem().getFileName());
    }

    private void setFileSize() {
        SpannableString spannableString = getFileItem().getFileDescription();
        tvSubTitle.setText(spannableString);
    }

    /**
     * true sets the blurred preview as the progress ring's background, and false sets the plain
     * preview.
     */
    private void setupItemPreview(boolean isFileLoaded) {
        if (isFileLoaded) {
            progressBar.setBackground(getFileItem().getPreviewBlur());
        } else {
            progressBar.setBackground(getFileItem().getPreview());
        }
    }

    @Override
    public void bind(ChatItem chatItem) {
        super.bind(chatItem);

        previewSetup = false;

        // initUi must run before the setters below, because they write into the views it looks up.
        initUi();

        // Items with a preview start with the blurred preview; the others get the tinted ring
        // background.
        if (getFileItem().containsPreview()) {
            setupItemPreview(true);
        } else {
            setBackgroundProgressbarColor();
        }

        setFileName();
        setFileSize();
        setClickListeners();

        // A holder is fetched again for each bound item, and this holder is passed in both
        // listener roles.
        this.fileHolder = ChatFileManager.getInstance().getFileHolder(jniChatItem);
        fileHolder.attachListeners(this, this);

        setupItemMode();
        setTheme();
    }

    @Override
    public void changeThemeIfNeed() {
        setTheme();
    }

    @Override
    public void initUi() {
        super.initUi();

        tvTitle = itemView.findViewById(com.prilavel.videochat.R.id.tv_file_name);
        tvSubTitle = itemView.findViewById(com.prilavel.videochat.R.id.tv_file_size);

        ivActionBtn = itemView.findViewById(com.prilavel.videochat.R.id.iv_action_btn);
        ivActionBtn.setVisibility(View.VISIBLE);
        progressBar = itemView.findViewById(com.prilavel.videochat.R.id.download_progress);
        // Because bind calls initUi every time, a reused row starts again at 0 of 100 until
        // onTotalSizeChange sets the real maximum.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        buttonMenu = itemView.findViewById(com.prilavel.videochat.R.id.btn_menu);
        // The menu button is hidden in Android TV mode and shown otherwise.
        buttonMenu.setVisibility(ConfigurationHelper.isAndroidTvMode() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDetached() {
        // Undoes the attach made in bind and clears the reference; because of the null check, a
        // second call does nothing here.
        if (fileHolder != null) {
            fileHolder.detachListeners(this);
            fileHolder = null;
        }

        // Stops a spinning animation left over from the WAITING state.
        Animation animation = progressBar.getAnimation();
        if (animation != null) {
            progressBar.clearAnimation();
            progressBar.setAnimation(null);
        }
    }

    @Override
    public void onFileUpdate(LocalFileWrapper localFileWrapper) {
        State state = localFileWrapper.getFileState();
        // Only the Origin state is handled; other states leave the row as it is.
        switch (state) {
            case Origin:
                if (getFileItem().containsPreview()) {
                    // With a preview, the plain preview replaces the blurred one and the action
                    // icon is cleared; without one, a file icon is shown instead.
                    setupItemPreview(false);
                    ivActionBtn.setImageDrawable(null);
                } else {
                    int drawable = R.drawable.ic_chat_item_file_out;
                    ivActionBtn.setImageDrawable(DrawableLoader.getDrawable(VCEngine.appInfo().getAppCtx(), drawable));
                }
                tvSubTitle.setText(getFileItem().getFileDescription());
                progressBar.setProgress(0);
                // Max 0 with progress 0 leaves the ring empty.
                progressBar.setMax(0);
                break;
        }
    }

    @Override
    public void onItemKey() {
        downloadOrOpenFile(fileHolder);
    }

    @Override
    public void onProcessChanged(int size) {
        // Sizes of 0 or less are ignored.
        if (progressBar != null && size > 0) {
            progressBar.setProgress(size);
        }
    }

    @Override
    public void onProcessStateChange(FileTransferState state) {
        setButtonIconByState(state);
        switch (state) {
            // IDLE resets the progress, then falls through without a break so that it also clears
            // the animation, as ERROR and the RUN states do.
            case IDLE: {
                progressBar.setProgress(0);
            }
            case ERROR:
            case RUN_DOWNLOAD:
            case RUN_UPLOAD: {
                progressBar.clearAnimation();
                break;
            }
            case WAITING:
                // WAITING shows 5 against the current maximum and starts an endlessly repeating
                // rotation, but only if no animation is attached yet, so repeated WAITING
                // callbacks do not restart it.
                progressBar.setProgress(5);

                if (progressBar.getAnimation() == null) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(
                            VCEngine.appInfo().getAppCtx(),
                            R.anim.rotate
                    );
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    progressBar.startAnimation(rotateAnimation);
                }
                break;
        }
    }

    @Override
    public void onTotalSizeChange(int size) {
        // A subtitle that reads exactly "0" is replaced by the item's description once a total
        // size arrives.
        if (tvSubTitle.getText().toString().equals("0")) {
            tvSubTitle.setText(getFileItem().getFileDescription());
        }

        // The total becomes the bar's maximum, which the values from onProcessChanged are measured
        // against.
        progressBar.setMax(size);
    }

    @Override
    public void setTheme() {
        super.setTheme();
        int primaryTextColor = getColorAttr(R.attr.primaryText);
        final int secondaryTextColor = getColorAttr(R.attr.secondaryText);

        tvTitle.setTextColor(primaryTextColor);
        tvSubTitle.setTextColor(secondaryTextColor);

        // Tints the menu icon with the icon color, keeping only its shape.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN);
        buttonMenu.setColorFilter(porterDuffColorFilter);

        boolean isMy = jniChatItem.isMy;
    }
}
