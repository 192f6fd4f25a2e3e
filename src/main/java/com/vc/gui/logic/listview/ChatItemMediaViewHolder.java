/*
 * Shows an image, video or other file attachment in a chat bubble and reflects its transfer state.
 * bind sizes the ImageView from the file info, gets the item's file holder from the
 * ChatFileManager singleton, and attaches itself as both file view and process view. The holder
 * then calls onFileUpdate to choose between a blurred preview, a stub, or the full file, and calls
 * the progress methods that drive the button icon, the progress bar and the spinner. Taps are
 * routed according to selection mode and file state. onDetached releases the holder and any
 * running animation.
 */
package com.vc.gui.logic.listview;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.vc.utils.FileManager;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import java.io.File;

public class ChatItemMediaViewHolder extends ChatItemContentViewHolder implements IFileView, IProcessView {
	private static final String TAG = "ChatItemMediaViewHolder";
	private ImageView imageView;
	private ImageView ivActionBtn;
	private ProgressBar progressBar;
	private IFileHolder fileHolder;

	public ChatItemMediaViewHolder(View itemView, ItemClickListener clickListener, ItemLongClickListener longClickListener, ReplyClickListener replyClickListener) {
		super(itemView, clickListener, longClickListener, replyClickListener);
	}

	/**
	 * The limit is 75% of the screen width in portrait, or of the screen height in landscape. For
	 * example, a 1080 px wide portrait screen gives 810. The method returns 0 when no adapter or
	 * chat view is bound, and setupImViewSize treats 0 as keeping the natural size.
	 */
	private int getMaxAvailableSize() {
		ChatItemsListAdapter adapter = (ChatItemsListAdapter) getBindingAdapter();
		int maxSize = 0;
		if (adapter!= null && adapter.getChatView() != null) {
			maxSize = isLandscape() ?
					adapter.getChatView().getScreenHeight() :
					adapter.getChatView().getScreenWidth();
			maxSize = (int) (maxSize * 0.75);
		}

		return maxSize;
	}

	private boolean isLandscape() {
		return VCEngine.appInfo().getAppCtx().getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * In selection mode, a tap toggles selection through the base onClick. Otherwise, once the
	 * original file is local, images and videos open the details screen and other types open in an
	 * external viewer. While only a preview or nothing is local, the tap goes to
	 * ChatFileManager.onFileClick. fileHolder must be set, meaning bind has run and onDetached has
	 * not.
	 */
	private void onItemClicked(View v) {
		ChatItemsListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		if (adapter.isSelectedMode()) {
			onClick(itemView);
		} else {
			if (fileHolder.getFileStateListeners() == IFileView.State.Origin) {
				final JniChatTypes.ItemType type = ChatManagerHelper.considerAsType(mJniChatItem);
				if (type == JniChatTypes.ItemType.ITImage || type == JniChatTypes.ItemType.ITVideo) {
					super.openForDetails();
				}else {
					FileManager.openForView(fileHolder.getFile());
				}
			} else {
				ChatFileManager.getInstance().onFileClick(mJniChatItem);
			}
		}
	}

	private boolean onItemLongClick(View v) {
		return super.onLongClick(v);
	}
	
	public static ChatItemMediaViewHolder newInstance(View view, ItemClickListener clickListener, ItemLongClickListener longClickListener, ReplyClickListener replyClickListener) {
		return new ChatItemMediaViewHolder(view, clickListener, longClickListener, replyClickListener);
	}

	/**
	 * The action button and the progress bar are always shown or hidden together.
	 */
	private void setActionButtonVisible(boolean visible) {
		ivActionBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);

	}

	/**
	 * centerCrop fills the already sized ImageView, cropping the image instead of letterboxing it.
	 */
	private void setBitmap(final Bitmap bitmap) {
		Glide.with(VCEngine.appInfo().getAppCtx()).
				load(bitmap).
				apply(new RequestOptions().centerCrop()).
				into(imageView);
	}

	/**
	 * DONE keeps the current icon. ERROR shows the failed icon, running and waiting states show
	 * the stop icon, and IDLE shows the download icon.
	 */
	private void setButtonIconByState(FileTransferState tState) {
		switch (tState){
			case DONE:
				break;
			case ERROR:
				ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_download_failed));
				break;
			case RUN_DOWNLOAD:
			case RUN_UPLOAD:
			case WAITING:
				ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_downlod_stop));
				break;
			case IDLE:
				ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_download));
				break;
		}
	}

	private void setClickListeners() {
		itemCloud.setOnClickListener(v -> onItemClicked(v));
		itemCloud.setOnLongClickListener(v -> onItemLongClick(v));
	}

	/**
	 * Sizing is skipped unless both dimensions are positive, in which case the view keeps its
	 * existing layout params.
	 */
	private void setItemImageSize() {
		JniFileInfo fileInfo = mJniChatItem.GetFileInfo();
		if (fileInfo.height > 0 && fileInfo.width > 0) {
			setupImViewSize(fileInfo.width, fileInfo.height);
		}
	}

	/**
	 * With a positive limit, an image over the limit on either side is scaled through getScale. An
	 * image under 80dp on either side is scaled up until its shorter side reaches 80dp. For
	 * example, at density 1 with a limit of 810, a 200x50 image gets 80/50 = 1.6 and is shown at
	 * 320x80. With a limit of 0, the scale stays 1.
	 */
	private void setupImViewSize(int imgWidth, int imgHeight) {
		int minSize = MeasurementsHelper.dpToPx(80);
		int maxAvailableSize = getMaxAvailableSize();
		float imgScale = 1;
		if (maxAvailableSize > 0) {
			if (imgWidth > maxAvailableSize || imgHeight > maxAvailableSize) {
				imgScale = getScale(maxAvailableSize, imgWidth, imgHeight);
			} else if (imgWidth < minSize || imgHeight < minSize) {
				imgScale = imgWidth < imgHeight ?
						minSize / (float) imgWidth :
						minSize / (float) imgHeight;
			}
		}

		int displayWvW = (int) (imgWidth * imgScale);
		imageView.getLayoutParams().height = (int) (imgHeight * imgScale);
		imageView.getLayoutParams().width = displayWvW;
		imageView.invalidate();
	}

	private void setupImageFile(File f) {
		// If the file is null or does not exist, the image currently shown stays as it is.
		if (f == null || !f.exists()) return;
		Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
		setBitmap(bitmap);
	}

	/**
	 * Used in the None state: the embedded thumbnail bytes are decoded and blurred through the JNI
	 * manager before display.
	 */
	private void setupItemPreview()  {
		byte[] bi = mJniChatItem.GetFileInfo().data;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bi, 0, bi.length);
		Bitmap local = VCEngine.getManagers().getAppLogic().getJniManager().BlurBitmap(bitmap, 7);
		setBitmap(local);
	}

	private void setupStubDrawable() {
		if (new PreferencesManager(VCEngine.appInfo().getAppCtx()).getSavedTheme
				(true).equals("THEME_DARK")) {
			imageView.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.no_preview));
		} else {
			imageView.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.no_preview));
		}
	}

	@Override
	public void bind(JniChatItem jniChatItem) {
		mJniChatItem = jniChatItem;
		// initUi must run before setItemImageSize, because sizing writes to imageView's layout
		// params. attachViews then registers this holder for both file and progress callbacks, and
		// those callbacks need the views found by initUi.
		initUi();
		setItemImageSize();
		fileHolder = ChatFileManager.getInstance().getFileHolder(mJniChatItem);
		fileHolder.attachViews(this, this);
		setClickListeners();
	}

	@Override
	public void initUi() {
		super.initUi();
		imageView = itemView.findViewById(R.id.iv_chat_item_picture);
		ivActionBtn = itemView.findViewById(R.id.iv_file_action_btn);
		progressBar = itemView.findViewById(R.id.download_info_progress);
		imageView.setClickable(false);
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
		// Detaching the item and the holder's views stops callbacks from reaching this holder once
		// it leaves the screen. Setting the animation to null lets the WAITING branch start a
		// fresh spinner later, because that branch only starts one when getAnimation is null.
		AppLogger.i(TAG, "onDetached - ");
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

	@Override
	public void onFileUpdate(LocalFileWrapper lfw) {
		// None means nothing is local, so the action button is shown with either a blurred preview
		// or the stub. Preview keeps the button. Origin hides the button and loads the full file.
		State fileState = lfw.getFileState();
		switch (fileState){
			case None:{
				setActionButtonVisible(true);
				if (itemСontainsPreview()) {
					setupItemPreview();
				} else {
					setupStubDrawable();
				}
				break;}
			case Preview:
				setActionButtonVisible(true);
				break;
			case Origin:
				setActionButtonVisible(false);
				setupImageFile(lfw.getFile());
				break;
		}
	}

	@Override
	public void onProcessChanged(int chunk) {
		// The progress value is measured against the max set by onTotalSizeChange, or 100 after
		// WAITING.
		if (progressBar != null)
			progressBar.setProgress(chunk);
	}

	@Override
	public void onProcessStateChange(FileTransferState tState) {
		setButtonIconByState(tState);
		// WAITING sets the progress to 5 of 100 and starts one infinitely repeating rotation.
		// Every other listed state clears the animation.
		switch (tState) {
			case DONE:
			case RUN_DOWNLOAD:
			case RUN_UPLOAD:
			case IDLE:
			case ERROR:
				progressBar.clearAnimation();
				break;
			case WAITING:
				progressBar.setMax(100);
				progressBar.setProgress(5);

				if (progressBar.getAnimation() == null) {
					Animation a = AnimationUtils.loadAnimation(VCEngine.appInfo().
							getAppCtx(), R.anim.rotate);
					a.setRepeatCount(Animation.INFINITE);
					progressBar.startAnimation(a);
				}
				break;
		}
	}

	@Override
	public void onTotalSizeChange(int chunk) {
		// A zero or negative total is ignored, so the previous max stays.
		if (progressBar != null && chunk > 0)
			progressBar.setMax(chunk);
	}

	@Override
	public void setTheme() {
		super.setTheme();

		// After the base theme is applied, the time label's colour is overridden with
		// TextWhiteColor.
		tvItemTime.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.TextWhiteColor));
	}
}
