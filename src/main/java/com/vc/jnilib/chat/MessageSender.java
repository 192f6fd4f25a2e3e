/*
 * Sends chat content through JniChatManager: text, replies, edits, forwards, files and images.
 * Every public sender except sendTxtMessage and sendCompressImage acts only when
 * ChatManagerHelper.isNewChatApi() is true and otherwise just logs a warning. sendTxtMessage still
 * has a path for the older API. File sends run on a short-lived single-thread executor. sendFile
 * chooses between a plain file, a compressed image or an uncompressed image, and copies files from
 * outside the chat directory into it first. Caption text is sent as its own text message before
 * the files.
 */
package com.vc.jnilib.chat;

import android.graphics.Bitmap;

import com.vc.data.ImageData;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCMediaEntry;
import com.vc.data.contacts.MyProfile;
import com.vc.events.chat.EventOnChatUpdated;
import com.vc.gui.logic.view.BitmapCreator;
import com.vc.gui.logic.view.ImageCompressor;
import com.vc.gui.logic.view.ImageContract;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import w5.c_2;

public class MessageSender {
	private static final String TAG = "MessageSender";
	/**
	 * volatile makes an instance written inside the lock visible to threads that read the field
	 * without taking the lock.
	 */
	private static volatile MessageSender instance;

	/**
	 * The null check outside the lock is repeated inside it, so only one instance is created.
	 */
	public static MessageSender getInstance() {
		if (instance == null) {
			synchronized (MessageSender.class) {
				if (instance == null) {
					instance = new MessageSender();
				}
			}
		}
		return instance;
	}

	private void logWrongApiMessage() {
		AppLogger.w(TAG, "Wrong chat api level, current - " + JniChatManager.getChatState());
	}

	/**
	 * True when the image fails any one of the mime, byte size or side length limits;
	 * sendCompressImage then re-encodes the image instead of copying it as is.
	 */
	private boolean notMathParameters(final TCMediaEntry tce) {
		return !ImageContract.validMime(tce.mime) || ImageContract.sizeExceedLimit(tce.size) || ImageContract.sidesExceedLimit(tce.width, tce.height);
	}

	private void sendAsFile(String chatId, TCFileEntry tce, boolean sendFromExternal) {
		File file;
		// External files are copied into the chat directory first; the copy may yield null, which
		// falls through to the warning.
		if (sendFromExternal) {
			file = FileManager.getINSTANCE().copyTcEntryToChatDir(tce, "");
		} else {
			file = new File(tce.path);
		}
		if (file != null && file.exists()) {
			String path = file.getAbsolutePath();
			String peerId = ChatManagerHelper.getPeerIdByChatId(chatId);
			// A plain file goes out with an empty mime, no preview and zero width and height.
			JniChatManager.GetInstance().SendFileMessage(chatId, path, peerId, "", null, 0, 0);
		} else {
			AppLogger.w(TAG, "Can't send, file not exists");
		}
	}

	private void sendFile(String chatId, TCFileEntry tce, boolean compress, boolean deleteAfterSend) {
		boolean isImage = tce instanceof TCMediaEntry && ((TCMediaEntry) tce).isPhoto;
		// Whether a file is external is decided by a substring match of the chat directory path
		// inside the entry's path.
		boolean sendFromExternal = !tce.path.contains(FileManager.getINSTANCE().getChatDir().getAbsolutePath());

		if (isImage) {
			final TCMediaEntry tct = (TCMediaEntry) tce;
			// Photos past the aspect ratio limit are always sent as plain files, whatever the
			// compress flag says.
			if (ImageContract.aspectRatioExceedsLimit(tct.width, tct.height)) {
				sendAsFile(chatId, tce, sendFromExternal);
			} else {
				if (compress) {
					sendCompressImage(chatId, tct);
				} else {
					sendImage(chatId, tce, sendFromExternal);
				}
			}
		} else {
			sendAsFile(chatId, tce, sendFromExternal);
		}
		// The entry's path is deleted once sending has been attempted, whichever branch ran and
		// even if the file was missing.
		if (deleteAfterSend) {
			FileManager.getINSTANCE().deleteFile(tce.path);
		}
	}

	private void sendImage(String chatId, TCFileEntry tce, boolean sendFromExternal) {
		File file;
		if (sendFromExternal) {
			file = FileManager.getINSTANCE().copyTcEntryToChatDir(tce, "");
		} else {
			file = new File(tce.path);
		}
		if (file != null && file.exists()) {
			// The preview is forced to a 48 by 48 square by createScaledBitmap, and the image is
			// sent with a fixed image/jpeg mime and zero dimensions.
			int size = 48;
			Bitmap preview = ImageCompressor.getScaleImagePreview(file, size);
			if (preview != null) {
				preview = Bitmap.createScaledBitmap(preview, size, size, true);
			}
			String path = file.getAbsolutePath();
			String peerId = ChatManagerHelper.getPeerIdByChatId(chatId);
			String mimeType = "image/jpeg";
			JniChatManager.GetInstance().SendFileMessage(chatId, path, peerId, mimeType, preview, 0, 0);
		} else {
			AppLogger.w(TAG, "Can't send, file not exists");
		}
	}

	public void editMessage(String chatId, String itemId, String messageText, String fileName, String previewPath) {
		if (ChatManagerHelper.isNewChatApi()) {
			// Input text is converted by MsgTextFromInput for this chat before it is passed to
			// EditMessage.
			String plainText = JniChatManager.GetInstance().MsgTextFromInput(messageText, chatId);
			JniChatManager.GetInstance().EditMessage(chatId, itemId, plainText, fileName, previewPath);

		} else {
			logWrongApiMessage();
		}
	}

	public void replyToMessage(JniChatItem item, String txt) {
		AppLogger.i(TAG, "replyToMessage, to chat id:" + item.chatId + ", item id:" + item.id);
		// Only a truly empty reply is rejected here; text made only of whitespace still goes on to
		// be sent.
		if (txt.isEmpty()) {
			AppLogger.i(TAG, "reply text is empty");
			return;
		}
		String messageText = JniChatManager.GetInstance().MsgTextFromInput(txt, item.chatId);
		if (ChatManagerHelper.isNewChatApi()) {
			ChatData chatData = ChatManagerHelper.getChatData(item.chatId);
			if (chatData != null) {
				// The favourites chat uses the user's own id as peer, a p2p chat uses its peerId,
				// and other chats use an empty string; if no ChatData is found, nothing is sent
				// and nothing is logged.
				if (chatData.isFavouritesChat()) {
					JniChatManager.GetInstance().ReplyToMessage(item.chatId, item.id, messageText, "", item.text, MyProfile.GetInfo().GetId());
				} else {
					String peerId = chatData.isP2P() ? chatData.peerId : "";
					JniChatManager.GetInstance().ReplyToMessage(item.chatId, item.id, messageText, "", item.text, peerId);
				}
			}
		} else {
			logWrongApiMessage();
		}
	}

	public void sendCompressImage(String chatId, TCMediaEntry entry) {
		ImageData imageData;
		boolean notMathParameters = notMathParameters(entry);
		Bitmap sourceBitmap = null;
		Bitmap compressedBitmap = null;
		File temp;
		// An image out of limits is decoded, rotated by its orientation, passed to scaleBitmap
		// with 1280 and written to a new temp file by compressImageToFile with 300000. An image
		// within limits is copied unchanged, keeping the entry's own width and height.
		if (notMathParameters) {
			Bitmap original = BitmapCreator.getBitmapFromEntry(entry);
			if (original == null) {
				AppLogger.e(TAG, "Can't get bitmap for entry -" + entry.name);
				return;
			}
			compressedBitmap = original;
			if (entry.orientation != 0) {
				compressedBitmap = BitmapCreator.getRotatedBimap(compressedBitmap, entry.orientation);
			}
			compressedBitmap = BitmapCreator.scaleBitmap(compressedBitmap, 1280);
			temp = FileManager.createImageFile();
			ImageCompressor.compressImageToFile(temp, compressedBitmap, 300000);
			imageData = new ImageData(temp, compressedBitmap.getWidth(), compressedBitmap.getHeight());
		} else {
			temp = FileManager.getINSTANCE().copyTcEntryToChatDir(entry, "");
			imageData = new ImageData(temp, entry.width, entry.height);
		}
		// temp can be null when the copy fails; nothing is sent then, but the bitmaps below are
		// still recycled.
		if (temp != null) {
			sourceBitmap = ImageCompressor.getScaleImagePreview(temp, 64);
			String filePath = temp.getAbsolutePath();
			String peerId = ChatManagerHelper.getPeerIdByChatId(chatId);
			String mime = FileType.getFullMimeType(imageData.file.getName());
			JniChatManager.GetInstance().SendFileMessage(chatId, filePath, peerId, mime, sourceBitmap, imageData.width, imageData.height);
		}
		// Both bitmaps are recycled right after the native send call, so the preview must not be
		// used once SendFileMessage returns.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		if (compressedBitmap != null && !compressedBitmap.isRecycled()) {
			compressedBitmap.recycle();
		}
	}

	public void sendFileMessage(String chatId, String messageText, TCFileEntry tce, String fileName, boolean compress,
			boolean deleteAfterSend) {
		if (ChatManagerHelper.isNewChatApi()) {
			AppLogger.i(TAG, "send file message to chat id:" + chatId + ", msg id:" + messageText + ", file:" + tce.name
					+ ", with text:" + !fileName.isEmpty());
			// An empty chat id stops the send before both the caption and the file.
			if (chatId.isEmpty()) {
				AppLogger.i(TAG, "chat id is empty!");
				return;
			}
			// fileName is the caption here and is sent synchronously before the file task is
			// queued, while messageText is only logged.
			if (!fileName.trim().isEmpty()) {
				sendTxtMessage(chatId, fileName, !ChatManagerHelper.isP2PChat(chatId));
			}

			// A new executor per call runs the file work off the caller's thread, and shutdown
			// lets the queued task finish before the thread ends; this method returns before the
			// file is sent.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(() -> sendFile(chatId, tce, compress, deleteAfterSend));
			executor.shutdown();
		} else {
			logWrongApiMessage();
		}
	}

	public void sendFileMessages(String chatId, String messageText, ArrayList<TCFileEntry> tces, String fileName, boolean compress) {
		AppLogger.i(TAG, "sendFileMessages to chat id:" + chatId + ", files count:" + tces.size() + ", with text:"
				+ !fileName.isEmpty());
		if (ChatManagerHelper.isNewChatApi()) {
			if (chatId.isEmpty()) {
				AppLogger.i(TAG, "chat id is empty!");
				return;
			}
			if (!fileName.trim().isEmpty()) {
				sendTxtMessage(chatId, fileName, !ChatManagerHelper.isP2PChat(chatId));
			}

			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(() -> {
				for (TCFileEntry tce : tces) {
					// Batch sends go one after another, in list order, on a single thread, and
					// never delete the source files.
					sendFile(chatId, tce, compress, false);
				}
			});
			executor.shutdown();
		} else {
			logWrongApiMessage();
		}
	}

	public void sendForwardMessages(String chatId, List<JniChatItem> items, String messageText, String peerId) {
		AppLogger.i(TAG, "sendForwardMessages to chat id:" + chatId + ", items count:" + items.size() + ", with text:"
				+ !messageText.isEmpty());
		if (ChatManagerHelper.isNewChatApi()) {
			if (chatId.isEmpty()) {
				AppLogger.i(TAG, "chat id is empty!");
				return;
			}
			for (JniChatItem i : items) {
				// Each item is fetched again from the manager by its chat id and item id, and that
				// stored copy is what gets forwarded.
				JniChatItem item = JniChatManager.GetInstance().GetItem(i.chatId, i.id);
				// For the favourites chat, the own id replaces the given peerId for every item.
				if (ChatManagerHelper.isFavouriteChat(chatId)) {
					peerId = MyProfile.GetInfo().GetId();
				}
				JniChatManager.GetInstance().SendForwardMessage(chatId, item, peerId);
			}
			// Unlike the file senders, the extra text here follows the forwarded items instead of
			// coming before them.
			if (!messageText.isEmpty()) {
				sendTxtMessage(chatId, messageText, !ChatManagerHelper.isP2PChat(chatId));
			}
		} else {
			logWrongApiMessage();
		}
	}

	public void sendTxtMessage(String chatId, String text, boolean isGroupChat) {
		AppLogger.i(TAG, "sendTxtMessage to chat id:" + chatId + ", is group:" + isGroupChat + ", with text:" + !text.isEmpty());
		// Text that is empty after trimming is dropped before the API check, so neither send path
		// gets it.
		if (text.trim().isEmpty()) {
			TraceHelper.printTraceMethodName("text is empty");
			return;
		}
		if (ChatManagerHelper.isNewChatApi()) {
			String messageText = JniChatManager.GetInstance().MsgTextFromInput(text, chatId);
			// Only p2p, symmetric and favourites chats are sent to; any other chat type sends
			// nothing.
			switch (JniChatManager.GetInstance().GetChatType(chatId)) {
				case p2p:
					String peerId = ChatManagerHelper.getPeerIdByChatId(chatId);
					JniChatManager.GetInstance().SendMessage(chatId, messageText, peerId);
					break;
				case symmetric:
					JniChatManager.GetInstance().SendMessage(chatId, messageText, "");
					break;
				case favorites:
					String myId = MyProfile.GetInfo().GetId();
					JniChatManager.GetInstance().SendMessage(chatId, messageText, myId);
					break;
				default:
					break;
			}
		} else {
			// On the older API, a group chat id is used as the channel and any other id as the
			// peer; the raw text is sent without MsgTextFromInput, and an update event is posted
			// only when a request for the last item returns exactly one.
			String dstChannelId = isGroupChat ? chatId : "";
			String peerId = !isGroupChat ? chatId : "";
			JniChatManager.GetInstance().SendMessage(dstChannelId, text, peerId);
			if (ChatManagerHelper.getLastItemsN(isGroupChat, chatId, 1).size() == 1) {
				c_2.c().i(new EventOnChatUpdated(chatId));
			}
		}
	}
}
