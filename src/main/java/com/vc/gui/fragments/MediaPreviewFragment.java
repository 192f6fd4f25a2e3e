/*
 * Shows a full-screen dialog that pages through the media of one folder, lets the user mark
 * entries as selected, write a comment with mentions, and send the chosen media compressed or in
 * high quality, as a new message or as a reply. The fragment must come from one of the two
 * newInstance factories, which fill the folder, position, chat and, in attach mode, the attach
 * view and selection list before the framework calls onCreate and onViewCreated. The field
 * position indexes the folder's entries and feeds the selection click listener. In attach mode the
 * comment is loaded from the attach view's SendPanel when the view is built and written back on
 * dismiss. It also serves as the VideoControls for the pager adapter, which drives the play
 * button, seek bar and timer.
 */
package com.vc.gui.fragments;

import androidx.appcompat.content.res.AppCompatResources;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prilavel.media.R;
import com.prilavel.media.databinding.MediaPreviewFragmentLayoutBinding;
import com.prilavel.media.databinding.MediaPreviewToolbarLayoutBinding;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.Files.TCCameraEntry;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCFolderEntry;
import com.vc.data.chat.Files.TCMediaEntry;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.events.EventChangingCountSelected;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.MediaPageAdapter;
import com.vc.gui.popups.HQPopup;
import com.vc.gui.views.SendPanel;
import com.vc.gui.views.attach_menu.MediaAttachView;
import com.vc.gui.views.attach_menu.MediaAttachView.MediaSendMode;
import com.vc.gui.views.video_player.VideoControlListener;
import com.vc.gui.views.video_player.VideoControls;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.ChatItemsHolder;
import com.vc.model.Media;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.DrawableHelper;
import com.vc.utils.chat.ImagePolicy;
import com.vc.utils.chat.MessageSender;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.txt.EditTextFormatWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import androidx.viewpager.widget.ViewPager;

public class MediaPreviewFragment extends DialogFragment implements ThemeChangeListener, VideoControls {
	/**
	 * Index of the shown page in tcFolderEntry.entries. It changes on page swipes only outside
	 * single preview, so in single preview it stays 0, the only entry.
	 */
	protected int position;
	private final String TAG = MediaPreviewFragment.class.getSimpleName();
	private MediaPreviewFragmentLayoutBinding binding;
	/**
	 * Ids of the selected entries in the order they were picked; an id's index plus one is the
	 * number shown in the toolbar badge.
	 */
	private ArrayList<Integer> selected = new ArrayList<>();
	public MediaAttachView mediaAttachView;
	private TCFolderEntry tcFolderEntry;
	private EditTextFormatWrapper editTextFormatWrapper;
	private boolean isSinglePreview = false;
    private MediaPreviewToolbarLayoutBinding toolbarBinding;
	private String chatId = "";
	/**
	 * True from show() until onDismiss; isShow reports it.
	 */
	private boolean show = false;

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system bars take the media background color here and get the app color back in
		// onDismiss.
		SystemUiController.getInstance().coloredSystemUi(requireActivity(), R.color.media_background_color);

		// Attach mode needs mediaAttachView, so an instance built without the attach factory, such
		// as one the framework recreates with the default constructor, closes at once.
		if (!isSinglePreview) {
			if (mediaAttachView == null) {
				dismiss();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Stretches the dialog window to full screen and paints its background the same media
		// color as the system bars.
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setBackgroundDrawable(
					new ColorDrawable(VCEngine.appInfo().getAppCtx().getColor(R.color.media_background_color)));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		binding = MediaPreviewFragmentLayoutBinding.inflate(inflater, container, false);

		toolbarBinding = MediaPreviewToolbarLayoutBinding.inflate(inflater, container, false);

		// The toolbar layout is inflated without attaching, then added into the toolbar by hand.
		binding.toolbar.addView(toolbarBinding.getRoot());
		binding.toolbar.setNavigationIcon(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_arrow_back1));
		binding.toolbar.setNavigationOnClickListener(v -> dismiss());
		// Tapping the toolbar or the counter badge toggles selection of the current entry.
		binding.toolbar.setOnClickListener(selectedClickListener);
		toolbarBinding.backgroundCountToolbar.setOnClickListener(selectedClickListener);
		// Replaces any chat id given to the single-preview factory, so the mention menu and the
		// chat title below both use the visible chat.
		setChatId(VisibleChatsHolder.getInstance().getVisibleChatId());

		// A short tap sends compressed when ImagePolicy allows compression, and otherwise falls
		// back to high quality.
		binding.sendViewContainer.btnSend.setOnClickListener(v -> sendSelectedMedia(
				ImagePolicy.INSTANCE.canCompress() ? MediaSendMode.COMPRESSED : MediaSendMode.HIGH_QUALITY));

		// Long press offers sending in high quality
		binding.sendViewContainer.btnSend.setOnLongClickListener(v -> {

			if (getContext() != null)
				new HQPopup(getContext(), () -> sendSelectedMedia(MediaSendMode.HIGH_QUALITY)).show(v);

			// Returning true consumes the long press, so the normal click does not fire.
			return true;
		});

		// Choosing a participant from the tag menu calls addMention, which inserts the mention
		// into the comment field.
		binding.chatTagMenu.initChatTagMenu(chatId,
				ChatManagerHelper.getAllParticipants(chatId), this::addMention);

		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Turning off padding clipping lets the pager draw pages inside its padding.
		binding.mediaPager.setClipToPadding(false);
		// The adapter gets its own list holding the folder's entries.
		mediaPageAdapter = new MediaPageAdapter(getContext(), getLifecycle(), new ArrayList<>(tcFolderEntry.entries), this, this);
		mediaPageAdapter.setClickListener(selectedClickListener);
		binding.mediaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				mediaPageAdapter.onPageSelected(position);
				Media media = mediaPageAdapter.getCurrentMedia();
				// Single preview keeps the chat title in the toolbar and leaves position at 0.
				if (!isSinglePreview) {
					updateSelectedView(media);
					updateTextForCurrentPosition(position);
					MediaPreviewFragment.this.position = position;
				}

				// On TV, the play button shows a focused background, Down moves focus to the seek
				// bar, and Up keeps focus on the play button.
				if (ConfigurationHelper.isAndroidTvMode()) {
					binding.ivBtnPlay.setFocusableInTouchMode(true);
					binding.ivBtnPlay.setOnFocusChangeListener((v, hasFocus) -> {
						if (hasFocus) {
							binding.ivBtnPlay.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.bg_play_button_focused));
						} else
							binding.ivBtnPlay.setBackground(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.bg_play_button));
					});
					binding.ivBtnPlay.setNextFocusDownId(binding.seekBar.getId());
					binding.ivBtnPlay.setNextFocusUpId(binding.ivBtnPlay.getId());
					binding.seekBar.requestFocus(200);
				}
			}
		});
		binding.mediaPager.setAdapter(mediaPageAdapter);
		// The badge and counter for the first page are set directly below, not through the page
		// listener.
		binding.mediaPager.setCurrentItem(position);

		// In attach mode deleteEmptyEntry has already taken out the camera placeholder, so the
		// entry at position is cast as media.
		TCMediaEntry entry = (TCMediaEntry) tcFolderEntry.entries.get(position);

		editTextFormatWrapper = new EditTextFormatWrapper(chatId, binding.sendViewContainer.etAttachComment,
				(charSequence, cursorSelectionPosition) -> {
					// Only the text before the cursor goes to the tag menu; for "hi bo|b" with the
					// cursor at the bar, it gets "hi bo".
					binding.chatTagMenu.updateTagChatMenuState(charSequence.subSequence(0, cursorSelectionPosition).toString());

					return null;
				});

		// A single preview has nothing to select, so both counters are hidden and the toolbar
		// shows the chat title.
		if (isSinglePreview) {
			toolbarBinding.backgroundCountToolbar.setVisibility(View.GONE);
			binding.sendViewContainer.backgroundCount.setVisibility(View.GONE);
			setChatName();
		} else {
			updateSelectedView(entry);
			updateTextForCurrentPosition(position);

			// Carries the comment typed in the attach view's SendPanel into this field, converted
			// by MsgTextFromInput; onDismiss does the reverse.
			if (mediaAttachView != null) {
				View actionPanel = mediaAttachView.getActionPanel();
				if (actionPanel instanceof SendPanel) {
					SendPanel sendPanel = (SendPanel) actionPanel;
					String formatText = JniChatManager.GetInstance().
							MsgTextFromInput(sendPanel.getComment(), VisibleChatsHolder.getInstance().getVisibleChatId());
					editTextFormatWrapper.setText(formatText);

				}
			}
		}

		setTheme();
	}

	private void addMention(String username, String nameString) {
		this.editTextFormatWrapper.addMention(username, nameString);
	}

	// Drops the camera placeholder at the head of the folder
	private void deleteEmptyEntry() {
		// Needs a non-empty folder. Decrementing position keeps it on the same media: an
		// attach-grid index of 3 with the camera at 0 becomes page 2.
		if (tcFolderEntry.entries.get(0) instanceof TCCameraEntry) {
			tcFolderEntry.entries.remove(0);
			position--;
		}
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		// Writes the comment back to the SendPanel, releases the adapter's dialog, restores system
		// bar colors and detaches the text wrapper. After a send, the text has already been
		// cleared, so an empty comment is written back.
		show = false;
		if (mediaAttachView != null) {
			String formatText = JniChatManager.GetInstance().
					MsgTextFromInput(editTextFormatWrapper.getText(), VisibleChatsHolder.getInstance().getVisibleChatId());
			((SendPanel) mediaAttachView.getActionPanel()).setComment(formatText);
		}
		mediaPageAdapter.deleteDialogFragment();
		SystemUiController.getInstance().setSystemUiColor(requireActivity());
		editTextFormatWrapper.removeEditText();
		super.onDismiss(dialog);
	}

	private void setChatName() {
		// The chat title goes into the counter view; with no chat data the view keeps its text.
		ChatData chatData = ChatManagerHelper.getChatData(chatId);
		if (chatData != null) {
            toolbarBinding.mediaCount.setText(chatData.title);
        }
	}

	private final View.OnClickListener selectedClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggles the current entry's id. remove(Integer.valueOf) removes by value: with
			// selected [5, 9], the id 5 is removed, whereas remove(5) as an int would mean index 5
			// and throw. The count event and the attach view refresh then pick up the new
			// selection.
			TCMediaEntry currentEntry = (TCMediaEntry) tcFolderEntry.entries.get(position);

			if (selected.contains(currentEntry.id)) {
				selected.remove(Integer.valueOf(currentEntry.id));

			} else {
				selected.add(currentEntry.id);
			}

			EventBus.getDefault().post(new EventChangingCountSelected(selected.size()));
			updateSelectedView(currentEntry);
			if (mediaAttachView != null) {
				mediaAttachView.updateSelectedEntriesView();
			}
		}
	};
	private MediaPageAdapter mediaPageAdapter;

	private void replyWithImages(boolean compressedImage) {
		// Needs reply mode to be active, as checked by sendSelectedMedia.
		JniChatItem item = ChatItemsHolder.getInstance().getItem();
		String selectedText = ChatItemsHolder.getInstance().getQuotingText();

		ArrayList<TCFileEntry> preparedImages = new ArrayList<>(getSelectedEntries());
		final String msgText = editTextFormatWrapper.getText();

		// A quoted part of the message is sent when one exists; otherwise the whole replied item's
		// text is quoted.
		final boolean isQuotingAText = !selectedText.isEmpty();
		final String textToSend = selectedText.isEmpty() ? item.text : selectedText;
		final String peerId =   item.peerId;

		if (compressedImage) {
			MessageSender.INSTANCE.replyMessageWithCompressedImages(item.chatId, item.id, peerId, msgText, preparedImages, textToSend, isQuotingAText);
		} else {
			MessageSender.INSTANCE.replyMessageWithFiles(item.chatId, item.id, peerId, msgText, preparedImages, textToSend, isQuotingAText);
		}

		// Clearing the holder ends reply mode, so the next send is a plain message.
		ChatItemsHolder.getInstance().clear();
	}

	private void sendImages(boolean sendCompressed) {
		ArrayList<TCFileEntry> imagesToSend = new ArrayList<>(getSelectedEntries());
		// New messages always go to the currently visible chat, not to chatId.
		String visibleChatId = VisibleChatsHolder.getInstance().getVisibleChatId();
		String message = editTextFormatWrapper.getText();
		if (sendCompressed) {
			MessageSender.INSTANCE.sendFilesWithCompressedImages(visibleChatId, imagesToSend, message);
		} else {
			MessageSender.INSTANCE.sendFiles(visibleChatId, imagesToSend, message);
		}
	}

	private void sendSelectedMedia(MediaSendMode mode) {
		boolean replyWithImages = ChatItemsHolder.getInstance().isReplyMode();
		boolean compressedImage = mode == MediaSendMode.COMPRESSED;

		if (replyWithImages) {
			replyWithImages(compressedImage);
		} else {
			sendImages(compressedImage);
		}

		// The count event carries the selection size from before selected.clear() below.
		if (mediaAttachView != null) {
			mediaAttachView.updateSelectedEntriesView();
			mediaAttachView.closeAll();
			EventBus.getDefault().post(new EventChangingCountSelected(selected.size()));
		}
		// Clearing the text before dismiss makes onDismiss write an empty comment back to the
		// SendPanel.
		editTextFormatWrapper.clearText();
		selected.clear();
		dismiss();
	}

	// Without a selection the currently shown media is sent
	private ArrayList<TCFileEntry> getSelectedEntries() {
		ArrayList<TCFileEntry> preparedImages = new ArrayList<>();
		// With nothing selected, only the shown media is sent, and only if it is a TCMediaEntry;
		// otherwise the list is empty. Selected entries are looked up by id in selection order, so
		// selected [9, 5] yields entry 9 then entry 5.
		if (selected.isEmpty()) {
			if (mediaPageAdapter.getCurrentMedia() instanceof TCMediaEntry)
				preparedImages.add((TCMediaEntry) mediaPageAdapter.getCurrentMedia());
		} else
			for (int i = 0; i < selected.size(); i++) {
				preparedImages.add(tcFolderEntry.entryWithIds.get(selected.get(i)));
			}
		return preparedImages;
	}

	static public MediaPreviewFragment newInstance(TCMediaEntry mediaEntry, String chatId) {
		// Wraps the single entry in a folder with id 0 and an empty name, so it is page 0.
		TCFolderEntry tcFolderEntry = new TCFolderEntry(0, "");
		tcFolderEntry.addMediaEntry(mediaEntry);
		MediaPreviewFragment mediaPreviewDialog = new MediaPreviewFragment();
		mediaPreviewDialog.setChatId(chatId);
		mediaPreviewDialog.setTcFolderEntry(tcFolderEntry);
		mediaPreviewDialog.setSinglePreview();
		mediaPreviewDialog.setPosition(0);
		return mediaPreviewDialog;
	}

	static public MediaPreviewFragment newInstance(MediaAttachView mediaAttachView, int position) {
		MediaPreviewFragment mediaPreviewDialog = new MediaPreviewFragment();
		mediaPreviewDialog.setMediaAttachView(mediaAttachView);
		mediaPreviewDialog.setTcFolderEntry(mediaAttachView.getCurrentFolder());
		mediaPreviewDialog.setSelected(mediaAttachView.getSelectedIds());
		// The position must be set before deleteEmptyEntry, which decrements it when it drops the
		// camera placeholder.
		mediaPreviewDialog.setPosition(position);
		mediaPreviewDialog.deleteEmptyEntry();
		return mediaPreviewDialog;
	}

	public boolean isShow() {
		return show;
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		show = true;
		super.show(fragmentManager, tag);
	}

	private void setChatId(String chatId) {
		this.chatId = chatId;
	}

	private void setTcFolderEntry(TCFolderEntry tcFolderEntry) {
		// Keeps the object that clone() returns, and deleteEmptyEntry later edits that object.
		this.tcFolderEntry = tcFolderEntry.clone();
	}

	private void setMediaAttachView(MediaAttachView mediaAttachView) {
		this.mediaAttachView = mediaAttachView;
	}

	private void setSelected(ArrayList<Integer> selected) {
		this.selected = selected;
	}

	private void setSinglePreview() {
		this.isSinglePreview = true;
	}

	private void setPosition(int position) {
		this.position = position;
	}

	private void updateSelectedView(Media entry) {
		if (selected.contains(entry.getId())) {
			// The badge shows the 1-based order of selection: with selected [7, 3, 12], entry 3
			// shows "2". The bottom counter shows the total and is hidden when nothing is
			// selected.
			int posInSelected = selected.indexOf(entry.getId()) + 1;
			toolbarBinding.backgroundCountToolbar.setBackgroundResource(com.prilavel.media.R.drawable.slide_number_enabled);
			toolbarBinding.selectCount.setText(String.valueOf(posInSelected));
		} else {
			toolbarBinding.backgroundCountToolbar.setBackgroundResource(com.prilavel.media.R.drawable.slide_number);
			toolbarBinding.selectCount.setText("");
		}
		binding.sendViewContainer.backgroundCount.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
		binding.sendViewContainer.tvCount.setText(String.valueOf(selected.size()));
	}

	private void updateTextForCurrentPosition(int position) {
		// The page number is 1-based: page 0 of a 5-entry folder passes "1" and "5" to the string
		// resource.
		toolbarBinding.mediaCount.setText(getResources().getString(R.string.media_position_in_the_media_arr, String.valueOf(position + 1),
				String.valueOf(tcFolderEntry.entries.size())));
	}

    @Override
    public void showControls() {
		binding.ivBtnPlay.setVisibility(View.VISIBLE);
		binding.seekBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControls() {
		binding.ivBtnPlay.setVisibility(View.GONE);
		binding.seekBarContainer.setVisibility(View.GONE);
    }

    @Override
    public void updatePlayStateUi(boolean isPlaying) {
		// The play button shows only while paused; the seek bar is left as it is.
		binding.ivBtnPlay.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

	@Override
	public void listenVideoControl(VideoControlListener videoControlListener) {
		// Clearing the listener first drops the previous video's callbacks before the new ones are
		// attached.
		binding.seekBar.setOnSeekBarChangeListener(null);
		binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are forwarded, so progress set by updatePosition does not loop
				// back into the player.
				if (fromUser) {
					videoControlListener.onUserChangedVideoPosition(progress);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				videoControlListener.onUserStartTracking();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				videoControlListener.onUserStopTracking();
			}
		});

		// On TV, clicking either the play button or the seek bar toggles playback.
		if (ConfigurationHelper.isAndroidTvMode()) {
			binding.ivBtnPlay.setOnClickListener(v -> videoControlListener.onPlayClick());
			binding.seekBar.setOnClickListener(v -> videoControlListener.onPlayClick());
		}
	}

	@Override
	public void updatePosition(int currentPosition, int duration, boolean fromUser) {
		// The max is set first so the progress is not clamped: with an old max of 100 and a new
		// position of 5000, setting progress first would stop at 100. The second setProgress
		// argument is ProgressBar's animate flag.
		binding.seekBar.setMax(duration);
		binding.seekBar.setProgress(currentPosition, fromUser);
		binding.tvVideoTimer.setText(getResources().getString(R.string.time_play_str, DateTimeHelper.getMinSecStr(currentPosition),
				DateTimeHelper.getMinSecStr(duration)));
	}

	@Override
	public void setTheme() {
		// Tints the seek bar and the send panel with theme colors. onViewCreated calls it at its
		// end, and theme changes call it as the ThemeChangeListener.
		binding.seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.SecondaryDark, null), PorterDuff.Mode.SRC_IN);
		binding.seekBar.getThumb().setColorFilter(getResources().getColor(R.color.TextWhiteColor, null), PorterDuff.Mode.SRC_IN);

		binding.sendViewContainer.backgroundView.setBackgroundColor(getBackgroundColor());
		DrawableHelper.INSTANCE.changeSolidColor(binding.sendViewContainer.etAttachComment, getSecondaryMainColor());
		binding.sendViewContainer.etAttachComment.setTextColor(getPrimaryTextColor());
		binding.sendViewContainer.tvCount.setTextColor(getPrimaryColor());
		binding.sendViewContainer.apivBtnSend.getDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
	}
}
