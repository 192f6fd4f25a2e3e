/*
 * Shows a plain text message. setItemText builds the display text in one of two ways. Text with a
 * profile action is parsed as HTML, and its contact-share links become spans that post
 * EventShowProfile on the EventBus. Other text goes through ChatUtils.makeDisplayTxt. When a link
 * is detected, Linkify adds clickable spans. The result is kept in displayTxt, so selectSearchText
 * can highlight a search term without rebuilding it.
 */
package com.vc.gui.logic.listview;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import com.vc.gui.views.SafeClickTextView;
import com.vc.intent.EventShowProfile;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.utils.ChatUtils;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.txt.LinkHelper;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
public class ChatItemTextViewHolder extends ChatItemContentViewHolder {
	private SafeClickTextView tvItemMsgTxt;
	private SpannableString displayTxt;
	// mLink holds the link found in the currently bound item, or is empty when it has none.
	private String mLink = "";

	private ChatItemTextViewHolder(View view, ItemClickListener clickListener, ItemLongClickListener longClickListener, ReplyClickListener replyClickListener) {
		super(view, clickListener, longClickListener, replyClickListener);
		this.replyClickListener = replyClickListener;
	}

	// Calling this overwrites mLink as a side effect, and only then tests it for emptiness.
	private boolean containsLink (String msgTxt) {
		setupLink(msgTxt);
		return !TextUtils.isEmpty(mLink);
	}

	private static String extractLink(String text) {
		return LinkHelper.getLinks(text).url;
	}

	public static ChatItemTextViewHolder newInstance(View v, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener, ReplyClickListener replyClickListener) {
		return new ChatItemTextViewHolder(v, itemClickListener, itemLongClickListener, replyClickListener);
	}

	private void setLink(String link) {
		this.mLink = link;
	}

	// Replaces shared-contact links with spans that open the contact's profile
	private SpannableString setProfileClickAction(String text) {

		// Each URLSpan whose URL yields a non-empty peer id is replaced by a ClickableSpan over
		// the same character range. URLSpans that yield no peer id stay as ordinary links.
		SpannableString profileSp = new SpannableString(Html.fromHtml(text));
		URLSpan[] span = profileSp.getSpans(0, profileSp.length(), URLSpan.class);
		for (URLSpan u   : span) {
			int st = profileSp.getSpanStart(u);
			int ed = profileSp.getSpanEnd(u);

			final String peerId = LinkHelper.getShareContact(u.getURL());
			if (!peerId.isEmpty()) {
				ClickableSpan clickable = new ClickableSpan() {
					@Override
					public void onClick(View view) {
						EventBus.getDefault().post(new EventShowProfile(peerId));
					}
				};
				profileSp.removeSpan(u);
				profileSp.setSpan(clickable, st, ed, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}

		return profileSp;
	}

	private void setupLink(String msgTxt) {
		// A null or empty link is stored as "", so mLink is never null after this runs.
		final String link = extractLink(msgTxt);
		if (!TextUtils.isEmpty(link)) {
			setLink(link);
		} else {
			setLink("");
		}
	}

	@Override
	public void bind(JniChatItem jniChatItem) {
		mJniChatItem = jniChatItem;
		initUi();
		setItemText();
	}

	@Override
	public void initUi() {
		super.initUi();
	
		tvItemMsgTxt = itemView.findViewById(R.id.tv_chat_item_msg_text);
	}

	// displayTxt is built in setItemText, so this must only be called after a bind.
	public void selectSearchText(String searchText) {
		tvItemMsgTxt.setText(ChatUtils.setBackgroundSearchTxt(displayTxt, searchText));
	}

	public void setItemText() {
		String msgTxt = mJniChatItem.text;
		if (LinkHelper.hasProfileAction(msgTxt)) {
			displayTxt = setProfileClickAction(msgTxt);
			// LinkMovementMethod is needed so that the clickable spans receive taps.
			tvItemMsgTxt.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			displayTxt = ChatUtils.makeDisplayTxt(msgTxt);
		}
		// Link detection runs on the plain string form of the already built text, so links inside
		// profile HTML are checked as they appear to the user.
		if (containsLink(displayTxt.toString())) {
			Linkify.addLinks(displayTxt, Linkify.ALL);
			tvItemMsgTxt.setMovementMethod(LinkMovementMethod.getInstance());
		}
		tvItemMsgTxt.setText(displayTxt);
	}
	
	@Override
	public void setTheme() {
		// On Android TV, the message colour comes from the primaryTextColor attribute and is set
		// before the base theme is applied.
		if (ConfigurationHelper.isAndroidTvMode()) {
			tvItemMsgTxt.setTextColor(getColorAttr(R.attr.primaryTextColor));
		}
		super.setTheme();
	}
}
