/*
 * Enums that turn integer codes into typed chat values. They use two conversion styles. Enums that
 * carry an explicit int scan all constants in FromInt and return a fallback constant when no value
 * matches, and ToInt returns that int. Plain enums treat the integer as an ordinal and index a
 * cached values() array, with a chosen default for out-of-range input. The plain enums have no
 * ToInt, so their integer meaning depends only on declaration order.
 */
package com.vc.jnilib.chat;

public class JniChatTypes {


	/**
	 * Result of joining a chat through a link; undef (-1) is also what FromInt returns for any
	 * unknown code.
	 */
	public enum JoinChatViaLinkRequestResult {
		undef(-1),
		success(0),
		failed(1),
		expired(2),
		not_supported_by_server(3),
		user_already_in_part_list(4),
		;
		private final int value;

		JoinChatViaLinkRequestResult(int value) {
			this.value = value;
		}

		/**
		 * Linear scan over values(), which builds a new array on each call; for example FromInt(4)
		 * returns user_already_in_part_list and FromInt(7) returns undef.
		 */
		public static JoinChatViaLinkRequestResult FromInt(int res) {
			for (JoinChatViaLinkRequestResult item: values()) {
				if (item.value == res) {return item;}
			}
			return undef;
		}

		public int ToInt() { return value;	}
	}

	/**
	 * Same codes as JoinChatViaLinkRequestResult, kept as a separate type for resolving a chat
	 * link.
	 */
	public enum ResolveChatLinkRequestResult {
		undef(-1),
		success(0),
		failed(1),
		expired(2),
		not_supported_by_server(3),
		user_already_in_part_list(4),
		;
		private final int value;

		ResolveChatLinkRequestResult(int value) {
			this.value = value;
		}

		public static ResolveChatLinkRequestResult FromInt(int res) {
			for (ResolveChatLinkRequestResult item: values()) {
				if (item.value == res) {return item;}
			}
			return undef;
		}

		public int ToInt() { return value;	}
	}

	/**
	 * Ordinal-indexed: 0 is Unmuted, 1 MentionOnly and 2 Muted, so reordering the constants
	 * changes how incoming integers are read.
	 */
	public enum MuteMode {
		Unmuted,
		MentionOnly,
		Muted,
		;

		/**
		 * Cached once so FromInt does not allocate a fresh values() array on each call.
		 */
		private static final MuteMode[] cache = MuteMode.values();

		public static MuteMode FromInt(int res) {
			// Negative or too large codes, such as -1 or 3, fall back to Unmuted.
			if (res >= 0 && res < cache.length) {return cache[res];}
			return Unmuted;
		}

		/**
		 * True for both MentionOnly and Muted, since only Unmuted counts as not muted.
		 */
		public boolean isMuted() {
			return !this.equals(MuteMode.Unmuted);
		}
	}

	/**
	 * Here intermediate takes 0 and success is 1, unlike the link request results, where success
	 * is 0.
	 */
	public enum SearchResult {
		undef(-1),
		intermediate(0),
		success(1),
		expired(2),
		failed(3),
		;

		private final int value;

		SearchResult(int value) {
			this.value = value;
		}

		public static SearchResult FromInt(int res) {
			for (SearchResult item: values()) {
				if (item.value == res) {return item;}
			}
			return undef;
		}

		public int ToInt() { return value;	}
	}

	/**
	 * undefined (-1) doubles as the fallback for unknown codes.
	 */
	public enum MessageStatus {
		undefined(-1),
		is_deleted(0),
		is_unavailable(1),
		;

		private final int value;

		MessageStatus(int value) {
			this.value = value;
		}

		public static MessageStatus FromInt(int res) {
			for (MessageStatus item: values()) {
				if (item.value == res) {return item;}
			}
			return undefined;
		}

		public int ToInt() { return value;	}
	}

	/**
	 * Package-private. Codes are grouped in numeric ranges with gaps, for example 105 and 202 have
	 * no constant, and FromInt maps such gaps to undefined (0).
	 */
	enum MessageType {
		undefined(0),
		sync(1),
		delivered(2),
		fetch_all_personal_ctxs_req(3),
		fetch_all_personal_ctxs_resp(4),
		get_global_ctx_req(5),
		get_global_ctx_resp(6),
		get_segment_hash_req(7),
		get_segment_hash_resp(8),
		fetch_permissions_cfg_req(9),
		fetch_permissions_cfg_resp(10),
		tc_sync(11),
		user_read_marker(12),
		chat_read_marker(13),
		fetch_all_chat_containers_req(14),
		fetch_all_chat_containers_resp(15),
		fetch_last_messages_req(16),
		fetch_last_messages_resp(17),
		fetch_who_viewed_message_req(18),
		fetch_who_viewed_message_resp(19),
		activity(20),
		draft(21),
		fetch_chat_container_req(22),
		fetch_chat_container_resp(23),

		create_group_chat(100),
		create_p2p_chat(101),
		create_system_chat(102),
		edit_chat_title(103),
		edit_chat_avatar(104),
		create_favorites_chat(106),
		add_part(110),
		remove_part(111),
		leave_chat(112),
		change_part_role(140),
		grant_permission(141),
		revoke_permission(142),

		text(200),
		filetransfer(201),
		geolocation(203),

		remove_msg_for_self(221),
		remove_msg_for_all(222),
		clear_history_for_self(223),
		clear_history_for_all(224),


		p2p_call_ok(300),
		p2p_call_fail(301),
		group_conf_start(310),
		group_conf_end(311),
		group_conf_user_joined(312),
		group_conf_user_left(313),
		group_conf_user_not_joined(314),


		exhibit_presence_of_chat(400),
		conceal_presence_of_chat(401),
		change_personal_settings(402),
		change_preferences(403),
		;

		private final int value;

		MessageType(int value) {
			this.value = value;
		}

		public static MessageType FromInt(int res) {
			for (MessageType item: values()) {
				if (item.value == res) {return item;}
			}
			return undefined;
		}

		public int ToInt() { return value;	}
	}

	/**
	 * Package-private and read by the message classes in this package; -1 doubles as the fallback
	 * for unknown codes.
	 */
	enum ReadStatus {
		undefined(-1),
		unread(0),
		read(1),
		;

		private final int value;

		ReadStatus(int value) {
			this.value = value;
		}

		public static ReadStatus FromInt(int res) {
			for (ReadStatus item: values()) {
				if (item.value == res) {return item;}
			}
			return undefined;
		}

		public int ToInt() { return value;	}
	}

	/**
	 * Package-private like ReadStatus; unknown codes and -1 both give undefined.
	 */
	enum DeliveryStatus {
		undefined(-1),
		undelivered(0),
		delivered(1),
		;

		private final int value;

		DeliveryStatus(int value) {
			this.value = value;
		}

		public static DeliveryStatus FromInt(int res) {
			for (DeliveryStatus item: values()) {
				if (item.value == res) {return item;}
			}
			return undefined;
		}

		public int ToInt() { return value;	}
	}

	/**
	 * Ordinal-indexed; out-of-range codes fall back to synced, the same constant as code 0.
	 */
	public enum SyncStatus {
		synced,
		has_started,
		in_progress,
		;

		private static final SyncStatus[] cache = SyncStatus.values();

		public static SyncStatus FromInt(int res) {
			if (res >= 0 && res < cache.length) {return cache[res];}
			return synced;
		}
	}

	/**
	 * Ordinal-indexed; out-of-range codes fall back to typing, so they cannot be told apart from
	 * code 0.
	 */
	public enum ActivityType {
		typing,
		choosing_sticker,
		recording_audio,
		recording_video,
		uploading_file,
		;

		private static final ActivityType[] cache = ActivityType.values();

		public static ActivityType FromInt(int res) {
			if (res >= 0 && res < cache.length) {return cache[res];}
			return typing;
		}
	}


	/**
	 * Codes are grouped in ranges with gaps, such as no 104 or 302, and FromInt maps any unmatched
	 * code to UndefinedError (1) rather than NoError.
	 */
	public enum FileTransferEventCode {
		NoError(0),
		UndefinedError(1),
		NotEnoughSpace(101),                     //  < Недостаточно места для загрузки файла
		NotEnoughPermissions(102),               //  < Недостаточно прав
		SavePathNotExists(103),                  //  < Путь для сохранения не существует
		FileDownloadingStarted(105),             //  < Начало загрузки файла (с сервера)
		FileDownloadingProgress(106),            //  < Прогресс скачки файла (с сервера) в процентах
		FileDownloadingComplete(107),            //  < Загрузка файла (с сервера) прошла успешно
		FileDownloadingCanceled(108),            //  < Загрузка файла (с сервера) была отменена
		FileDownloadingExpired(109),             //  < Загрузка файла (с сервера) была прервана по таймауту
		FileNotFound(201),                       //  < Указанный файл не был найден
		FileDeleted(202),                        //  < Указанный файл был удалён
		FileModified(203),                       //  < Указанный файл был модифицирован
		FileUploadingStarted(204),               //  < Начало загрузки файла (на сервер)
		FileUploadingProgress(205),              //  < Прогресс скачки файла (на сервер) в процентах
		FileUploadingComplete(206),              //  < Загрузка файла (на сервер) прошла успешно
		FileUploadingCanceled(207),              //  < Загрузка файла (на сервер) была отменена
		TooManyFilesInDirectory(208),            //  < Превышено ограничение на количество файлов в директории
		ServerTorrentStatusUpdated(301),         //  < Серверная часть обновила статус торрента. Считываем новый.

		;

		private final int code;
		/**
		 * Cached so FromInt scans without allocating a new values() array per call.
		 */
		private static final FileTransferEventCode[] cache = values();

		FileTransferEventCode(int code) {
			this.code = code;
		}

		public static FileTransferEventCode FromInt(int res) {
			for (FileTransferEventCode item: cache) {
				if (item.code == res) {return item;}
			}
			return UndefinedError;
		}

		public int ToInt() { return code;	}
	}

	/**
	 * Ordinal-indexed; unknown codes read as Normal, the same as code 0.
	 */
	public enum MessageMode {
		Normal,
		Edit,
		Reply,
		Forward,
		EditedReply,
		;

		private static final MessageMode[] cache = MessageMode.values();

		public static MessageMode FromInt(int res) {
			if (res >= 0 && res < cache.length) {return cache[res];}
			return Normal;
		}
	}

	/**
	 * Ordinal-indexed, but unlike the others an out-of-range code falls back to the last constant,
	 * StopDownload, not to the constant for code 0.
	 */
	public enum StateFile {
		NeedDownload,
		IsDownloading,
		DownloadSuccessful,
		StopDownload,
		;

		private static final StateFile[] cache = StateFile.values();

		public static StateFile FromInt(int res) {
			if (res >= 0 && res < cache.length) {return cache[res];}
			return StopDownload;
		}
	}



	/**
	 * Values start at -1 for ITHidden, so each value is one less than its ordinal; FromInt
	 * therefore searches by value, not by ordinal.
	 */
	public enum ItemType {
		ITHidden(-1),		//	Внутренний
		ITText(0),		//	Текстовое сообщение
		ITCall(1),		//	Звонок
		ITVoice(2),		//	Голосовое сообщение
		ITMap(3),			//	Показ точки или же отправка
		ITImage(4),		//	Изображение
		ITVideo(5),		//	Видео
		ITFile(6),		//	Обычный файл
		ITFileGroup(7),	//	Группа файлов
		ITDivider(8),		//	Разделитель (день)
		ITAddPart(9),		//	Участник добавлен
		ITRemovePart(10),	//	Участник удалён или покинул чат
		ITLocation(11),	//	Поделиться точной геолокацией
		ITLeaveChat(12),	//	Мы покинули чат
		ITEditChatTitle(13),
		ITEditChatAvatar(14),
		ITWebTool(15),
		ITGlobalPinnedMessagesChanged(16),
		;

		private final int value;

		private static final ItemType[] cache = ItemType.values();

		ItemType(int value) {
			this.value = value;
		}

		public static ItemType FromInt(int res) {
			for (ItemType item: cache) {
				if (item.value == res) {return item;}
			}
			// Unknown codes become ITText, so an unexpected item type is read as a text message.
			return ITText;
		}

		public int ToInt() { return value;	}
	}


	/**
	 * Ordinal-indexed; code 0 and any out-of-range code both give undef.
	 */
	public enum ChatType {
		undef,
		p2p,
		symmetric,
		system,
		missed_calls,
		favorites,
		;

		private static final ChatType[] cache = ChatType.values();

		public static ChatType FromInt(int res) {
			if (res >= 0 && res < cache.length) {return cache[res];}
			return undef;
		}
	}


}
