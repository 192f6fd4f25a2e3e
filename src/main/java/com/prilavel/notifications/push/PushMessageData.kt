/*
 * Builds one chat notification's content from push fields read through a caller-supplied getter.
 * createData picks a path by hide_option: hide_optional returns a fixed placeholder, hide_content
 * keeps chat identity but replaces the body, and anything else builds the full preview. The full
 * path resolves chat type, title, time and image in createDefaultData. It then prefixes group
 * messages with the sender and swaps file and location messages for localized labels. Both
 * payload-based paths finish with fillingRequiredFields, which replaces empty values.
 */
package com.prilavel.notifications.push

import android.content.Context
import android.net.Uri

import com.prilavel.media.R
import com.vc.utils.LibUtils

/**
 * The constructor is private, so instances come only from createData; text and id fields are var
 * so the builders can fill them in after construction.
 */
class PushMessageData private constructor(
	var senderId: String,
	var chatId: String,
	var chatName: String,
	var messageId: String,
	var messageText: String,
	val messageTime: Long,
	val isP2P: Boolean,
	val isHidden: Boolean,
	var visibleContent: Boolean = true,
	val imageUri: Uri?,
) {
	companion object {
		/**
		 * Fill in the required fields
		 */
		private fun fillingRequiredFields(context: Context, data: PushMessageData) {
			// Every empty id becomes hidden_push_id; an empty title or text falls back to the
			// localized app name or new-notification string.
			data.senderId = stringEmptySubstitution(data.senderId, "hidden_push_id")
			data.chatId = stringEmptySubstitution(data.chatId, "hidden_push_id")
			data.messageId = stringEmptySubstitution(data.messageId, "hidden_push_id")
			data.chatName = stringEmptySubstitution(data.chatName, context.getString(R.string.app_name))
			data.messageText = stringEmptySubstitution(data.messageText, context.getString(R.string.new_notification))
		}

		private fun stringEmptySubstitution(value: String, substitute: String): String {
			return if (value.isEmpty()) substitute else value
		}

		/**
		 * Creates push data from the push fields
		 */
		private fun createDefaultData(getDataField: (String) -> String): PushMessageData {
			val strIsGroup = getDataField("chat_is_group")
			val chatType = getDataField("chat_type")
			// Falls back to the chat_type field when chat_is_group is missing
			val isP2p = (strIsGroup.isEmpty() && chatType.isEmpty()) || (strIsGroup.isNotEmpty() && strIsGroup.toBoolean().not()) || (chatType.isNotEmpty() && chatType == "private")
			val senderCallId = getDataField("sender_call_id")

			val chatName = if (isP2p) {
				// A display name equal to the call id counts as missing, so LibUtils supplies the
				// name.
				val p2pName = getDataField("sender_display_name").takeIf { it.isNotEmpty() }?.takeIf { it != senderCallId }
					?: LibUtils.getInstance().getDisplayName(senderCallId)
				p2pName
			} else {
				getDataField("chat_name")
			}

			val strTimestamp = getDataField("event_timestamp")
			// A 10-digit value is read as seconds and multiplied by 1000, and other lengths are
			// used as milliseconds; non-numeric text throws from toLong.
			val timestamp = if (strTimestamp.isEmpty()) {
				// If the timestamp is not specified, take the current time
				System.currentTimeMillis()
			} else if (strTimestamp.length != 10) {
				// If the timestamp is not 10 characters, it is taken as milliseconds
				strTimestamp.toLong()
			} else {
				// convert seconds to milliseconds
				strTimestamp.toLong() * 1000L
			}

			// The image comes from message_image_preview, the key PushDecoder fills from
			// encr_preview; an empty or undecodable value leaves imageUri null.
			return PushMessageData(
				senderId = senderCallId,
				chatId = getDataField("chat_id"),
				chatName = chatName,
				messageId = getDataField("message_id_original"),
				messageText = getDataField("message_text"),
				messageTime = timestamp,
				isP2P = isP2p,
				isHidden = false,
				imageUri = PushImageHelper.decodeBase64ImageUri(getDataField("message_image_preview"))
			)
		}

		/**
		 * Non-numeric message_content_type throws from toInt; unknown numeric types return
		 * messageText unchanged.
		 */
		private fun getFormattedMessageText(context: Context, messageText: String, messageContentType: String, fileMimeType: String): String {
			if (messageContentType.isNotEmpty()) {
				// 201: file message, 203: location message
				when (messageContentType.toInt()) {
					// MIME prefixes are tested in order, e.g. image/png gives the photo label. An
					// empty MIME type gives the generic file label, and any other type keeps the
					// text behind a fixed symbol.
					201 -> {
						return when {
							fileMimeType.isEmpty() -> {
								context.getString(R.string.notification_chat_file)
							}

							fileMimeType.startsWith("image/") -> {
								context.getString(R.string.notification_chat_photo)
							}

							fileMimeType.startsWith("video/") -> {
								context.getString(R.string.notification_chat_video)
							}

							fileMimeType.startsWith("shortvideo/") -> {
								context.getString(R.string.notification_chat_short_video)
							}

							fileMimeType.startsWith("videomsg/") -> {
								context.getString(R.string.notification_chat_video_message)
							}

							fileMimeType.startsWith("audio/") -> {
								context.getString(R.string.notification_chat_audio)
							}

							fileMimeType.startsWith("voice/") -> {
								context.getString(R.string.notification_chat_voice)
							}

							else -> {
								"\uD83D\uDCCE $messageText"
							}
						}
					}

					203 -> return context.getString(R.string.notification_chat_location)
				}
			}
			return messageText
		}

		private fun processDefaultCase(context: Context, getDataField: (String) -> String): PushMessageData {
			// Creating push data
			val data = createDefaultData(getDataField)

			// Generating push text
			val senderCallId = getDataField("sender_call_id")
			val senderNameForChatText = getDataField("sender_display_name").takeIf { it.isNotEmpty() }?.takeIf { it != senderCallId }
				?: LibUtils.getInstance().getDisplayName(senderCallId)

			val originalMessageText = getDataField("message_text")
			// In group chats the sender is prefixed, e.g. name N and text hi become "N: hi",
			// unless the text already contains the name. An empty result uses the chat_message
			// string.
			val messageText = if (senderNameForChatText.isEmpty() || data.isP2P || originalMessageText.contains(senderNameForChatText)) {
				originalMessageText
			} else {
				"$senderNameForChatText: $originalMessageText"
			}.ifEmpty { context.getString(R.string.chat_message) }

			val formattedMessageText = getFormattedMessageText(
				context,
				messageText,
				getDataField("message_content_type"),
				getDataField("file_type")
			)

			// Updating push text
			data.messageText = formattedMessageText

			// Filling in required data
			fillingRequiredFields(context, data)
			return data
		}

		private fun processHideContent(context: Context, getDataField: (String) -> String): PushMessageData {
			// Creating push data
			val data = createDefaultData(getDataField)

			// Update push data
			data.messageText = context.getString(R.string.new_notification)
			// Title, ids and image still come from the payload; only the body is replaced and
			// marked not visible.
			data.visibleContent = false

			// Filling in required data
			fillingRequiredFields(context, data)
			return data
		}

		private fun processHideOptional(context: Context): PushMessageData {
			// Reads no payload field, so nothing about the sender or chat reaches the
			// notification; this is the only path that sets isHidden.
			val data = PushMessageData(
				senderId = "hidden_push_id",
				chatId = "hidden_push_id",
				chatName = context.getString(R.string.app_name),
				messageId = "hidden_push_id",
				messageText = context.getString(R.string.new_notification),
				messageTime = System.currentTimeMillis(),
				isP2P = false,
				isHidden = true,
				visibleContent = false,
				imageUri = null,
			)
			return data
		}

		/**
		 * Create push data
		 */
		fun createData(context: Context, getDataField: (String) -> String): PushMessageData {
			// A missing or unrecognized hide_option gives the full preview.
			val hideOption = getDataField("hide_option")

			return when (hideOption) {
				"hide_content" -> {
					processHideContent(context, getDataField)
				}

				"hide_optional" -> {
					processHideOptional(context)
				}

				else -> {
					processDefaultCase(context, getDataField)
				}
			}
		}
	}
}
