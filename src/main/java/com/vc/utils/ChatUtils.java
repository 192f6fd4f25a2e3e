/*
 * Builds the styled strings the chat screens show: list-row subtitles, previews of the last
 * message, draft lines, typing and recording lines, last-seen and file-time texts, file sizes and
 * search-hit highlights. createChatSubTitleFromMessage picks the path for a chat. It shows a
 * sharing text, a no-messages text, a text preview through createChatPreviewFromTextMessage, or an
 * item preview through createChatPreviewFromExtInfo, which dispatches to the make*Txt builders.
 * Those builders share addAuthorIfNeed, addDrawable and addImageText, and they expect an empty
 * SpannableStringBuilder because the author span is located with indexOf on the whole text.
 * Message text goes through the engine's StyledMsgText, then Html.fromHtml, then
 * changeColorWithoutEmoji, which tints everything except emoji. The methods read the app context,
 * the JniChatManager and the share and selection holder singletons, and one path also writes the
 * delivered flag of a chat's last message.
 */
package com.vc.utils;

import static com.vc.jnilib.chat.JniChatTypes.ItemType.ITGlobalPinnedMessagesChanged;
import static com.vc.jnilib.chat.JniChatTypes.ItemType.ITHidden;
import static com.vc.jnilib.chat.JniChatTypes.ItemType.ITWebTool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.prilavel.media.R;
import com.vc.data.MediaForShareHolder;
import com.vc.data.chat.ChatData;
import com.vc.data.contacts.ContactInfo;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.InfoHub;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatParticipantAction;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.chat.JniChatTypes.ActivityType;
import com.vc.jnilib.chat.JniEditChatAvatar;
import com.vc.jnilib.chat.JniEditChatTitle;
import com.vc.jnilib.chat.JniExtInfo;
import com.vc.jnilib.chat.JniFileInfo;
import com.vc.jnilib.chat.JniGeoInfo;
import com.vc.model.ChatItemsHolder;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.text.BreakIterator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AppContextProvider;
import unnamed.ContactsManagerProvider;

public class ChatUtils {

    /**
     * Paints a rounded pill behind a run of text. getSize reserves only the measured text width,
     * while draw widens the pill by cornerRadius on each side, so the pill reaches into the space
     * around the run instead of pushing neighbouring text away.
     */
    private static class RoundedBackgroundSpan extends ReplacementSpan {
        private final int backgroundColor;
        private final float cornerRadius;

        RoundedBackgroundSpan(int backgroundColor, float cornerRadius) {
            this.backgroundColor = backgroundColor;
            this.cornerRadius = cornerRadius;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // A separate Paint carries the background colour, so the paint handed in keeps the
            // text colour for the drawText call that follows.
            Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintBg.setColor(backgroundColor);

            float textWidth = paint.measureText(text, start, end);
            // With x = 10, a text width of 40 and a radius of 4, the pill spans from 6 to 54
            // horizontally and from the line's top to its bottom.
            RectF rect = new RectF(x - cornerRadius, top, x + textWidth + cornerRadius, bottom);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paintBg);

            // The text is drawn after the pill, so the pill stays behind the glyphs.
            canvas.drawText(text, start, end, x, y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // fm is left untouched, so the line keeps the font's own height and ascent.
            return Math.round(paint.measureText(text, start, end));
        }
    }

    /**
     * Prepends the author label to an item preview. Nothing is added when the chat's data is
     * missing, for own messages in the favourites chat, or for incoming messages in a P2P chat.
     * Incoming messages also need a contact with a non-empty display name. The coloured span runs
     * from 0 to just past the first ": ", so the builder must start empty. For the name "Ann" the
     * text becomes "Ann: ", indexOf gives 3, and the span 0..4 covers "Ann:" but not the trailing
     * space.
     */
    private static void addAuthorIfNeed(SpannableStringBuilder ssb, JniChatItem chatItem, ThemeChangeListener themeChangeListener) {
        ChatData chatData = ChatManagerHelper.getChatData(chatItem.chatId);
        if (chatData == null) {
            return;
        }
        if (chatItem.isMy) {
            if (!chatData.isFavouritesChat()) {
                // Only a space is appended after you_str, so the colon that ends the coloured span
                // must come from the string resource itself. If no ": " is found, finishIndex + 1
                // is 0 and the span is empty.
                ssb.append(VCEngine.appInfo().getAppCtx().getString(R.string.you_str)).append(" ");
                String str = ssb.toString();
                int finishIndex = str.indexOf(": ");
                ssb.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, finishIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            if (chatData.isP2P()) {
                return;
            }
            // Incoming authors are looked up in the contacts manager here.
            // createChatPreviewFromTextMessage resolves names through LibUtils instead.
            ContactInfo contactInfo = ContactsManagerProvider.getInstance().GetContact(chatItem.peerId);
            if (contactInfo != null) {
                String displayName = contactInfo.GetDisplayName();
                if (displayName != null && !displayName.isEmpty()) {
                    ssb.append(displayName).append(": ");
                    String str = ssb.toString();
                    int finishIndex = str.indexOf(": ");
                    ssb.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, finishIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
    }

    /**
     * Appends a 16 dp square icon as an ImageSpan over a single placeholder space, then a second
     * space to separate the icon from the caption. Starting from "Ann: " (length 5), the
     * placeholder lands at 5..6 and the builder ends at length 7.
     */
    private static void addDrawable(SpannableStringBuilder ssb, Drawable drawable) {
        // Bounds must be set before the span is created. ImageSpan sizes itself from the
        // drawable's bounds, so an unbounded drawable would take no room.
        drawable.setBounds(0, 0, MeasurementsHelper.dpToPx(16), MeasurementsHelper.dpToPx(16));
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        ssb.append(" ");
        ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
    }

    /**
     * Appends a string resource tinted with the theme's primary colour. It is used for the caption
     * after an icon. The overload near the end of the class does the same for a ready string.
     */
    private static void addImageText(SpannableStringBuilder ssb, int resId, ThemeChangeListener themeChangeListener) {
        SpannableString spannableString = new SpannableString(VCEngine.appInfo().getAppCtx().getString(resId));
        spannableString.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString);
    }

    /**
     * Picks the largest binary unit the size reaches, dividing by powers of 1024, and formats the
     * quotient with floatForm. Sizes under 1024, negatives included, are printed as exact integers
     * with " B". For example, 1536 gives 1.5 and returns "1.5 KB", and 1048576 gives 1.0 and
     * returns "1 MB".
     */
    public static String bytesToStr(long sizeInBytes) {
        String str = "";
        double size = 0;
        if (sizeInBytes < 1024) {
            return sizeInBytes + " B";
        } else if (sizeInBytes < 1048576) {
            str = " KB";
            size = sizeInBytes / 1024.0;
        } else if (sizeInBytes < 1073741824) {
            str = " MB";
            size = sizeInBytes / (1024.0 * 1024);
        } else if (sizeInBytes < 1099511627776L) {
            str = " GB";
            size = sizeInBytes / (1024.0 * 1024 * 1024);
        } else if (sizeInBytes < 1125899906842624L) {
            str = " TB";
            size = sizeInBytes / (1024.0 * 1024 * 1024 * 1024);
        } else if (sizeInBytes < 1152921504606846976L) {
            str = " PB";
            size = sizeInBytes / (1024.0 * 1024 * 1024 * 1024 * 1024);
        } else {
            str = " EB";
            size = sizeInBytes / (1024.0 * 1024 * 1024 * 1024 * 1024 * 1024);
        }
        // floatForm keeps at most one decimal and uses the default locale's separator, so the
        // result can read "1,5 KB" in some locales.
        return floatForm(size) + str;
    }

    /**
     * Tints every grapheme cluster that holds no emoji code point, so emoji keep their own glyph
     * colours inside a tinted preview. Android TV uses a fixed colour resource, and other devices
     * use the theme's secondary text colour. Each qualifying cluster gets its own span, so a
     * 150-character plain text receives 150 spans.
     */
    private static void changeColorWithoutEmoji(SpannableStringBuilder stringBuilder, ThemeChangeListener themeChangeListener) {
        // Walk the text character by character and color everything except emoji.
        BreakIterator boundary = BreakIterator.getCharacterInstance(Locale.getDefault());
        // The iterator works on a String snapshot. Its offsets still match the builder because
        // setting spans never changes the text.
        boundary.setText(stringBuilder.toString());
        int start = boundary.first();
        int end;
        int color;
        for (end = boundary.next();
             end != BreakIterator.DONE;
             start = end, end = boundary.next()) {
            // A cluster can span several chars, such as a surrogate pair or a joined emoji
            // sequence. The whole cluster is tested at once, so one emoji code point anywhere in
            // it leaves all of it untinted.
            String substring = stringBuilder.subSequence(start, end).toString();
            if (!containsEmoji(substring)) {
                if (InfoHub.isAndroidTV()) {
                    color = VCEngine.appInfo().getAppCtx().getColor(R.color.SecondaryTextLight);
                } else {
                    color = themeChangeListener.getSecondaryTextColor();
                }
                ForegroundColorSpan userStatus = new ForegroundColorSpan(color);
                stringBuilder.setSpan(userStatus, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Steps by code point rather than by char, so characters outside the basic plane are tested as
     * a whole. Returns true at the first match and false for an empty string.
     */
    private static boolean containsEmoji(String source) {
        final int length = source.length();
        for (int i = 0; i < length; ) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * Joins the titles of the chats returned for the folder with ", ". Unread chats are shown bold
     * in the primary text colour, and read chats in the secondary colour. Each separator takes the
     * colour and boldness of the title before it. For an unread "A" followed by a read "B", the
     * text "A, " is bold primary and "B" is plain secondary. A null list gives an empty builder.
     */
    public static SpannableStringBuilder createArchiveSubtitle(String parentId, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The 0 starting value is never painted, because a separator is only added for i > 0,
        // after the previous pass has set the colour.
        int colorOfSeparator = 0;
        boolean isBefore = false;
        ArrayList<ChatData> chats = ChatManagerHelper.getFolderChats(parentId, 10, 0);
        if (chats != null) {
            for (int i = 0; i < chats.size(); i++) {
                ChatData chat = chats.get(i);
                int color;
                boolean unread = chat.unreadCount != 0;
                if (unread) {
                    color = themeChangeListener.getPrimaryTextColor();
                } else {
                    color = themeChangeListener.getSecondaryTextColor();
                }

                if (i > 0) {
                    int start = stringBuilder.length();
                    stringBuilder.append(", ");
                    int finish = stringBuilder.length();
                    stringBuilder.setSpan(new ForegroundColorSpan(colorOfSeparator), start, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (isBefore) {
                        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                int start = stringBuilder.length();
                String chatTitle = chat.title;
                stringBuilder.append(chatTitle);
                int finish = stringBuilder.length();
                stringBuilder.setSpan(new ForegroundColorSpan(color), start, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (unread) {
                    stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // These two values hand the previous title's style to the next separator.
                colorOfSeparator = color;
                isBefore = unread;
            }
        }
        return stringBuilder;
    }

    /**
     * Chooses the preview for a non-text item by checking, in order: a pinned-messages change,
     * participant actions, title and avatar actions, file items (image, then voice, then other
     * files) and geo items. Returns null when none of them applies.
     */
    public static SpannableStringBuilder createChatPreviewFromExtInfo(JniChatItem chatItem, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder sb = null;
        if (chatItem.type == ITGlobalPinnedMessagesChanged) {
            String chatAvatarChangedText = VCEngine.appInfo().getAppCtx().getString(R.string.message_was_pinned_chat_item,
                    LibUtils.getInstance().getDisplayName(chatItem.peerId)
            );
            sb = new SpannableStringBuilder(chatAvatarChangedText);
        } else if (ChatManagerHelper.isChatPartActionItem(chatItem)) {
            String str = makeChatPartActionTxt(chatItem);
            sb = new SpannableStringBuilder(str);
        } else if (ChatManagerHelper.isChatNameActionItem(chatItem)) {
            String str = makeChatInfoActionTxt(chatItem);
            sb = new SpannableStringBuilder(str);
        } else if (ChatManagerHelper.isChatFileItem(chatItem)) {
            if (ChatManagerHelper.isChatImageItem(chatItem)) {
                SpannableString str = makeChatImageTxt(chatItem, themeChangeListener);
                sb = new SpannableStringBuilder(str);
            } else if (ChatManagerHelper.isVoiceMessage(chatItem)) {
                SpannableString str = makeVoiceInfoTxt(chatItem, themeChangeListener);
                sb = new SpannableStringBuilder(str);
            } else {
                SpannableString str = makeJniFileInfoTxt(chatItem, themeChangeListener);
                sb = new SpannableStringBuilder(str);
            }
        } else if (chatItem.extInfo instanceof JniGeoInfo) {
            SpannableString str = makeJniGeoInfoTxt(chatItem, themeChangeListener);
            sb = new SpannableStringBuilder(str);
        }

        // This check runs after the chain, so a WebTool item always ends up with the survey
        // preview, whatever the chain produced.
        if (chatItem.type == ITWebTool) {
            SpannableString str = makeSurveyTxt(chatItem, themeChangeListener);
            sb = new SpannableStringBuilder(str);
        }

        // File, location and WebTool items keep their own colours. Every other result, including
        // image and voice previews, also gets one secondary-colour span over the whole text, added
        // after the spans the builders set.
        if (sb != null && !isUnnecessaryToPaintType(chatItem.type)) {
            int color;
            if (InfoHub.isAndroidTV()) {
                color = VCEngine.appInfo().getAppCtx().getColor(R.color.SecondaryTextLight);
            } else {
                color = themeChangeListener.getSecondaryTextColor();
            }
            sb.setSpan(new ForegroundColorSpan(color), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Builds the preview of a text message. A last message with empty text shows the no-messages
     * string in the secondary colour. Otherwise an author label comes first: "you" for own
     * messages outside favourites, or the sender's name in group chats for items that are not info
     * actions. The styled, shortened message text follows. A chat with no last message gives an
     * empty builder.
     */
    public static SpannableStringBuilder createChatPreviewFromTextMessage(ChatData chatData, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        JniChatItem lastMsg = chatData.lastMessage;
        if (lastMsg != null) {
            if (lastMsg.text.isEmpty()) {
                stringBuilder.append(VCEngine.appInfo().getAppCtx().getString(R.string.no_messages));
                int color;
                if (InfoHub.isAndroidTV()) {
                    color = VCEngine.appInfo().getAppCtx().getColor(R.color.SecondaryTextLight);
                } else {
                    color = themeChangeListener.getSecondaryTextColor();
                }
                stringBuilder.setSpan(new ForegroundColorSpan(color), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return stringBuilder;
            }
            if (lastMsg.isMy) {
                ForegroundColorSpan userName = new ForegroundColorSpan(themeChangeListener.getPrimaryColor());
                // The favourites chat gets no "you" label. The flag set in the else branch is
                // written on the ChatData's own lastMessage object, so other code reading that
                // item sees it as delivered.
                if (!chatData.isFavouritesChat()) {
                    stringBuilder.append(VCEngine.appInfo().getAppCtx().getString(R.string.you_str)).append(" ");
                    String str = stringBuilder.toString();
                    int finishIndex = str.indexOf(": ");
                    stringBuilder.setSpan(userName, 0, finishIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    // messages in Favourites are always marked as delivered
                    lastMsg.delivered = true;
                }
            } else if (!chatData.isP2P() && !ChatManagerHelper.isInfoActionItem(lastMsg)) {
                String displayName = LibUtils.getInstance().getDisplayName(lastMsg.peerId);
                if (displayName != null && !displayName.isEmpty()) {
                    if (!chatData.isFavouritesChat()) {
                        // The name and ": " are appended together, so the span covers the name and
                        // colon. A name that itself contains ": " ends the coloured span early.
                        stringBuilder.append(displayName + ": ");
                        String str = stringBuilder.toString();
                        int finishIndex = str.indexOf(": ");
                        stringBuilder.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, finishIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            // Goes through the same styling, 200-character cut, link stripping and emoji-aware
            // tint as every text preview.
            Spanned text = ChatUtils.createSpanFromMessageText(lastMsg.text, themeChangeListener);
            stringBuilder.append(text);
        }
        return stringBuilder;
    }

    /**
     * Builds a subtitle for a chat whose draft is a voice recording: the draft label in the second
     * accent colour, then the voice caption in the primary colour. Like the other labels, the
     * coloured range ends at the first ": " found in draft_str.
     */
    public static SpannableStringBuilder createChatSubTitleForExistingAudioDraft(ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan userName = new ForegroundColorSpan(themeChangeListener.getSecondAccentColor());
        stringBuilder.append(VCEngine.appInfo().getAppCtx().getString(R.string.draft_str)).append(" ");
        String str = stringBuilder.toString();
        int finishIndex = str.indexOf(": ");
        stringBuilder.setSpan(userName, 0, finishIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString res = new SpannableString(VCEngine.appInfo().getAppCtx().getString(R.string.chat_reply_action_sub_title_voice_str));
        res.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, res.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(res);
        return stringBuilder;
    }

    /** The older list rows' names for the day divider and the draft subtitle. */
    public static String makeDayDividerTxt(long time) {
        return DateTimeHelper.makeDayDividerTxt(time);
    }

    /** The older list rows' preview of one chat item: text items as styled text, the rest as ext-info. */
    public static SpannableStringBuilder makeContactViewHolderChatTxt(JniChatItem chatItem, ThemeChangeListener themeChangeListener) {
        // Text items take the styled path through createSpanFromMessageText. Every other type goes
        // through the same item preview the chat list uses, which can return null.
        if (chatItem.GetItemType() == JniChatTypes.ItemType.ITText.ToInt()) {
            return new SpannableStringBuilder(createSpanFromMessageText(chatItem.text, themeChangeListener));
        }
        return createChatPreviewFromExtInfo(chatItem, themeChangeListener);
    }

    public static SpannableStringBuilder makeContactViewHolderChatDraftTxt(String draft, ThemeChangeListener themeChangeListener) {
        return createChatSubTitleFromDraft(draft, themeChangeListener);
    }

    /**
     * Builds a draft subtitle: the draft label in the second accent colour, then the draft text.
     * The draft is cut to its first 200 chars before styling, so a 250-char draft keeps characters
     * 0..199.
     */
    public static SpannableStringBuilder createChatSubTitleFromDraft(String draft, ThemeChangeListener themeChangeListener) {
        if (draft.length() > 200) {
            draft = draft.substring(0, 200);
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan userName = new ForegroundColorSpan(themeChangeListener.getSecondAccentColor());
        stringBuilder.append(VCEngine.appInfo().getAppCtx().getString(R.string.draft_str)).append(" ");
        String str = stringBuilder.toString();
        int finishIndex = str.indexOf(": ");
        stringBuilder.setSpan(userName, 0, finishIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        String textDraft = draft;
        // Legacy HTML mode is used here and <br> is not replaced, so the draft keeps the line
        // breaks that <br> produces. createSpanFromMessageText turns them into spaces.
        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(JniChatManager.GetInstance().StyledMsgText(textDraft), Html.FROM_HTML_MODE_LEGACY));
        // Drops every span the HTML produced, so bold, italic and link styling from the draft
        // never reach the subtitle. The colour spans are added only after this.
        ssb.clearSpans();
        changeColorWithoutEmoji(ssb, themeChangeListener);
        stringBuilder.append(ssb);
        return stringBuilder;
    }

    /**
     * Returns the subtitle for a chat row. The favourites chat shows a "save message(s)" text
     * while items are being forwarded or shared. A missing or hidden last message shows the
     * no-messages text. Otherwise it shows a text-message preview or an item preview. The item
     * preview can be null, so this method can also return null.
     */
    public static SpannableStringBuilder createChatSubTitleFromMessage(ChatData chatData, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (chatData.isFavouritesChat() && isSharingMode()) {
            String sharingText = getSharingToFavChatText();
            Spanned text = ChatUtils.createSpanFromMessageText(sharingText, themeChangeListener);
            stringBuilder.append(text);
        } else {
            JniChatItem lastMsg = chatData.lastMessage;
            if (lastMsg == null || lastMsg.type == ITHidden) {
                // The no-messages text is passed through the engine's HTML styling as well, so it
                // gets the same emoji-aware tint as real messages.
                Spanned text = ChatUtils.createSpanFromMessageText(VCEngine.appInfo().getAppCtx().getString(R.string.no_messages), themeChangeListener);
                stringBuilder.append(text);
            } else {
                if (lastMsg.GetItemType() == JniChatTypes.ItemType.ITText.ToInt()) {
                    stringBuilder = createChatPreviewFromTextMessage(chatData, themeChangeListener);
                } else {
                    stringBuilder = createChatPreviewFromExtInfo(lastMsg, themeChangeListener);
                }
            }
        }
        return stringBuilder;
    }

    /**
     * Turns raw message text into a single-line preview. The engine renders its HTML markup, <br>
     * becomes a space, and a null result falls back to the raw text, which is then parsed as HTML.
     * Afterwards the text is cut, links are removed and the text is tinted.
     */
    public static Spanned createSpanFromMessageText(String messageText, ThemeChangeListener themeChangeListener) {
        String styledMessageText = JniChatManager.GetInstance().StyledMsgText(messageText);
        if (styledMessageText != null) {
            styledMessageText = styledMessageText.replaceAll("<br>", " ");
        } else {
            styledMessageText = messageText;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(styledMessageText, Html.FROM_HTML_MODE_COMPACT));

        // Only a lone span touching position 200 triggers the cut. For a 500-char text with one
        // bold span over 180..230, the text ends at 230. With no span at 200, or with two or more,
        // the full text is kept.
        ParcelableSpan[] spansToTheEnd = ssb.getSpans(200, 200, ParcelableSpan.class);
        if (spansToTheEnd != null && spansToTheEnd.length == 1) {
            int spanEnd = ssb.getSpanEnd(spansToTheEnd[0]);
            if (spanEnd > 0) {
                // cut off the text after the single span covering position 200
                ssb.delete(spanEnd, ssb.length());
            }
        }
        // Removing the URLSpans leaves the link text but drops its link styling and click
        // behaviour in the preview.
        URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
        for (URLSpan span : spans) {
            ssb.removeSpan(span);
        }

        changeColorWithoutEmoji(ssb, themeChangeListener);
        return ssb;
    }

    // keeps the text before the first tag and appends the trimmed content of the first tag
    private static String extractTextFromLink(String str) {
        if (str == null) {
            return null;
        }

        // For "PDF <a href=x> Report </a>", the first '>' closes the opening tag and the next '<'
        // opens "</a>". The prefix before the first '<' is "PDF ", so the result is "PDF Report".
        // It returns null when there is no '>' or no '<' after it.
        int indexBetweenATTags = str.indexOf('>');
        int indexBetweenBTags = str.indexOf('<', indexBetweenATTags + 1);
        int indexOfFileType = str.indexOf('<');
        String fileType = indexOfFileType != -1 ? str.substring(0, indexOfFileType) : "";
        if ((indexBetweenATTags != -1) && (indexBetweenBTags != -1)) {
            return fileType + str.substring(indexBetweenATTags + 1, indexBetweenBTags).trim();
        } else {
            return null;
        }
    }

    /**
     * The "#.#" pattern keeps at most one decimal, drops a zero decimal and uses the default
     * locale's separator. For example, 1.46 gives "1.5" and 2.0 gives "2".
     */
    public static String floatForm(double d) {
        return new DecimalFormat("#.#").format(d);
    }

    /**
     * Shortens a full name to its first word plus the first letter of the second word: "Anna Maria
     * Smith" becomes "Anna M.". Null stays null, and a single word comes back trimmed. Only a
     * literal space triggers shortening, so words separated only by tabs are returned unchanged.
     */
    public static String formatName(String name) {
        if (name == null) {
            return null;
        }
        String trimmedName = name.trim();

        if (trimmedName.contains(" ")) {
            String[] arr = trimmedName.split("\\s+");
            if (arr.length >= 2) {
                StringBuilder shortName = new StringBuilder();
                String firstWord = arr[0];
                String secondWord = arr[1];
                shortName.append(firstWord).append(" ").append(secondWord.charAt(0)).append(".");
                return shortName.toString();
            }
        }

        return trimmedName;
    }

    /**
     * Returns whichever id the set's iterator gives first. makeActionString calls it only when the
     * set holds exactly one id.
     */
    private static String getFirstParticipantName(Set<String> activityUsers) {
        String participantId = activityUsers.iterator().next();
        return LibUtils.getInstance().getDisplayName(participantId);
    }

    /**
     * Puts the participant count into the string as text. Activity types other than typing and
     * recording audio give an empty string, as do the P2P, single-user and two-user variants
     * below.
     */
    private static String getManyUsersString(Resources res, ActivityType type, int numberOfParticipants) {
        String str = "";
        switch (type) {
            case typing:
                str = res.getString(R.string.users_are_typing, String.valueOf(numberOfParticipants));
                break;
            case recording_audio:
                str = res.getString(R.string.users_are_recording_audio, String.valueOf(numberOfParticipants));
                break;
        }
        return str;
    }

    private static String getP2PString(Resources res, ActivityType type) {
        String str = "";
        switch (type) {
            case typing:
                str = res.getString(R.string.typing);
                break;
            case recording_audio:
                str = res.getString(R.string.recording_audio);
                break;
        }
        return str;
    }

    /**
     * Uses the larger of the selected chat items and the files waiting to be shared. For example,
     * 3 selected items and 1 file give 3, which is more than 1, so the plural text is used.
     */
    private static String getSharingToFavChatText() {
        int selectedItemsCount = Math.max(ChatItemsHolder.getInstance().getSelectedItems().size(),
                MediaForShareHolder.getInstance().getTcFileEntries().size());
        if (selectedItemsCount > 1) {
            return VCEngine.appInfo().getAppCtx().getString(R.string.save_messages);
        } else {
            return VCEngine.appInfo().getAppCtx().getString(R.string.save_message);
        }
    }

    private static String getSingleUserString(Resources res, ActivityType type, String userDisplayName) {
        String str = "";
        switch (type) {
            case typing:
                str = res.getString(R.string.user_is_typing, userDisplayName);
                break;
            case recording_audio:
                str = res.getString(R.string.user_is_recording_audio, userDisplayName);
                break;
        }
        return str;
    }

    /**
     * The set is copied into a list, so the order of the two names follows the set's iteration
     * order. Both names are shortened with formatName, and makeActionString calls this only when
     * the set holds exactly two ids.
     */
    private static List<String> getTwoParticipantNames(Set<String> activityUsers) {
        String[] string = new String[2];
        ArrayList<String> al = new ArrayList<>(activityUsers);
        string[0] = ChatUtils.formatName(LibUtils.getInstance().getDisplayName(al.get(0)));
        string[1] = ChatUtils.formatName(LibUtils.getInstance().getDisplayName(al.get(1)));
        return Arrays.asList(string);
    }

    private static String getTwoUsersString(Resources res, ActivityType type, String user1, String user2) {
        String str = "";
        switch (type) {
            case typing:
                str = res.getString(R.string.two_users_are_typing, user1, user2);
                break;
            case recording_audio:
                str = res.getString(R.string.two_users_are_recording_audio, user1, user2);
                break;
        }
        return str;
    }

    /**
     * Every range here is inclusive. The single code point 0x200D counts as emoji too, so a
     * grapheme cluster containing it stays untinted in changeColorWithoutEmoji.
     */
    private static boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF) || //	U+1F300 to U+1FAFF
                (codePoint >= 0x1F000 && codePoint <= 0x1F02F) || //	U+1F000 to U+1F02F
                (codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF) || //	U+1F1E6 to U+1F1FF
                (codePoint >= 0x2600 && codePoint <= 0x26FF) || //	U+2600 to U+26FF
                (codePoint >= 0x2700 && codePoint <= 0x27BF) || //	U+2700 to U+27BF
                (codePoint >= 0x1FB00 && codePoint <= 0x1FBFF) || //	U+1FB00 to U+1FBFF
                (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || //	U+FE00 to U+FE0F
                (codePoint == 0x200D); //	ZWJ
    }

    /**
     * True while chat items are being forwarded or while the share holder has data waiting.
     */
    private static boolean isSharingMode() {
        return ChatItemsHolder.getInstance().isForwardMode() || MediaForShareHolder.getInstance().hasDataToShare();
    }

    /**
     * The item types that createChatPreviewFromExtInfo does not cover with its final
     * secondary-colour span.
     */
    private static boolean isUnnecessaryToPaintType(JniChatTypes.ItemType type) {
        return type == JniChatTypes.ItemType.ITFile ||
                type == JniChatTypes.ItemType.ITLocation ||
                type == JniChatTypes.ItemType.ITWebTool;
    }

    /**
     * Builds the activity line for a chat. P2P chats ignore the user set and show a bare "typing"
     * or "recording" text. Group chats name one user, name two users in short form, or show a
     * count for any other size, an empty set included. For example, three typing users give
     * users_are_typing filled with "3".
     */
    public static String makeActionString(boolean isP2P, Set<String> activityUsers, ActivityType type) {
        Resources res = AppContextProvider.getResources();

        if (isP2P) {
            return getP2PString(res, type);
        }

        int numberOfParticipants = activityUsers.size();
        String str;
        if (numberOfParticipants == 1) {
            String userDisplayName = getFirstParticipantName(activityUsers);
            str = getSingleUserString(res, type, userDisplayName);
        } else if (numberOfParticipants == 2) {
            List<String> namesPair = getTwoParticipantNames(activityUsers);
            String user1 = namesPair.get(0);
            String user2 = namesPair.get(1);
            str = getTwoUsersString(res, type, user1, user2);
        } else {
            str = getManyUsersString(res, type, numberOfParticipants);
        }
        return str;
    }

    /**
     * Builds an image preview from the author label, the thumbnail bytes of the file info decoded
     * into a 16 dp icon when there are any, and the image caption. It is wrapped with
     * Resources.getSystem(), so the bitmap's density comes from the system resources rather than
     * the app's.
     */
    private static SpannableString makeChatImageTxt(JniChatItem chatItem, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        addAuthorIfNeed(ssb, chatItem, themeChangeListener);
        JniFileInfo fileInfo = chatItem.GetFileInfo();
        if (fileInfo != null) {
            byte[] data = fileInfo.data;
            if (data != null && data.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                BitmapDrawable imageIcon = new BitmapDrawable(Resources.getSystem(), bitmap);
                addDrawable(ssb, imageIcon);
            }
        }
        addImageText(ssb, R.string.chat_reply_action_sub_title_image_str, themeChangeListener);
        return new SpannableString(ssb);
    }

    /** A message's text as its bubble shows it: the engine's styled HTML, parsed. */
    public static SpannableString makeDisplayTxt(String text) {
        String styledText = JniChatManager.GetInstance().StyledMsgText(text);
        return new SpannableString(Html.fromHtml(styledText != null ? styledText : text, Html.FROM_HTML_MODE_COMPACT));
    }

    /** The text of an info row (title changes, joins, leaves, ...). */
    public static SpannableString makeChatItemDisplayTxt(JniChatItem chatItem) {
        String text = makeChatInfoActionTxt(chatItem);
        return new SpannableString(text != null ? text : "");
    }

    /** The text with its HTML markup dropped. */
    public static String removeHtml(String text) {
        return text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString();
    }

    /**
     * Builds the text of a title or avatar change. A title change whose author name equals the SID
     * uses the server wording without a name. An avatar change reads as "removed" only when the
     * item carries no data and the chat currently has no avatar. Any other type gives "".
     */
    public static String makeChatInfoActionTxt(JniChatItem chatItem) {
        String fromName = LibUtils.getInstance().getDisplayName(chatItem.peerId);
        switch (chatItem.type) {
            case ITEditChatTitle:
                // Both casts assume the extInfo type that matches the item type. Any other extInfo
                // throws ClassCastException.
                JniEditChatTitle extInfo = (JniEditChatTitle) chatItem.extInfo;
                if (fromName.equals(FSM.GetSID())) {
                    return (VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_server_changed_chat_name_to, extInfo.title));
                } else {
                    return (VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_changed_chat_title, fromName, extInfo.title));
                }
            case ITEditChatAvatar:
                JniEditChatAvatar jniEditChatAvatar = (JniEditChatAvatar) chatItem.extInfo;
                if (jniEditChatAvatar.data == null && !JniChatManager.GetInstance().HasChatAvatar(chatItem.chatId)) {
                    return (String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_removed_chat_avatar), fromName));
                }
                return (String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_changed_chat_avatar), fromName));
            default:
                return "";
        }
    }

    /**
     * Builds the text of a participant add, removal or leave. The admin's name is resolved only
     * when the admin id contains '@'. Without a name, the passive wording is used, which differs
     * between a chat with a non-empty conference id and a plain group chat. Leave texts name the
     * item's peer rather than the action's participant.
     */
    private static String makeChatPartActionTxt(JniChatItem chatItem) {
        String adminDisplayName = "";
        String participantDisplayName = "";
        String conferenceId = JniChatManager.GetInstance().GetConferenceId(chatItem.chatId);
        final boolean inConference = conferenceId != null && !conferenceId.isEmpty();
        JniChatParticipantAction chatPartAction = chatItem.GetChatParticipantAction();
        if (chatPartAction != null) {
            if (chatPartAction.admin.contains("@")) {
                adminDisplayName = LibUtils.getInstance().getDisplayName(chatPartAction.admin);
            }
            participantDisplayName = LibUtils.getInstance().getDisplayName(chatPartAction.participant);
        }
        switch (chatItem.type) {
            case ITAddPart:
                if (adminDisplayName != null && !adminDisplayName.isEmpty()) {
                    return String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_added_a_participant), adminDisplayName, participantDisplayName);
                } else {
                    if (inConference) {
                        return String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_participant_was_added_to_conference), participantDisplayName);
                    } else {
                        return String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_participant_was_added_group_chat), participantDisplayName);
                    }
                }
            case ITRemovePart:
                if (adminDisplayName != null && !adminDisplayName.isEmpty()) {
                    return String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_removed_a_participant), adminDisplayName, participantDisplayName);
                } else {
                    if (inConference) {
                        return String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_participant_was_removed_from_the_conference_chat), participantDisplayName);
                    } else {
                        return String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_participant_was_removed_from_the_group_chat), participantDisplayName);
                    }
                }
            case ITLeaveChat:
                String displayName = LibUtils.getInstance().getDisplayName(chatItem.peerId);
                return String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_left_chat), displayName);
            default:
                return "";
        }
    }

    /**
     * Gives a plain-text description of a non-text item. Voice messages are checked before the
     * file type. Images, files and videos, and other file types each get their own text, where
     * files and videos show their name when it is non-empty. Geo items get the location caption,
     * and WebTool items get their info title when present. Items without extInfo keep the passed
     * default.
     */
    private static String makeContentDescriptionTxt(JniChatItem chatItem, String calculatedPreviewTxt) {
        String previewText = calculatedPreviewTxt;
        if (chatItem.extInfo == null) {
            return previewText;
        }
        Context ctx = VCEngine.appInfo().getAppCtx();
        JniExtInfo extInfo = chatItem.extInfo;
        if (extInfo instanceof JniFileInfo) {
            JniFileInfo fileInfo = (JniFileInfo) extInfo;
            if (ChatManagerHelper.isVoiceMessage(chatItem)) {
                previewText = ctx.getString(R.string.chat_reply_action_sub_title_voice_str);
            } else {
                switch (ChatManagerHelper.considerAsType(chatItem)) {
                    case ITImage:
                        previewText = ctx.getString(R.string.chat_reply_action_sub_title_image_str);
                        break;
                    case ITFile:
                    case ITVideo:
                        previewText = fileInfo.name != null && !fileInfo.name.isEmpty() ? fileInfo.name : ctx.getString(R.string.file_str);
                        break;
                    default:
                        previewText = ctx.getString(R.string.file_str);
                }
            }
        } else if (extInfo instanceof JniGeoInfo) {
            previewText = ctx.getString(R.string.chat_reply_action_sub_title_location_str);
        } else {
            if (chatItem.type == ITWebTool) {
                if (chatItem.GetWebToolInfo() != null) {
                    previewText = chatItem.GetWebToolInfo().Title;
                }
            }
        }
        return previewText;
    }

    /**
     * Builds a file preview: author label, file icon tinted with the primary colour, then the file
     * name. The cast requires extInfo to be a JniFileInfo, and createChatPreviewFromExtInfo
     * reaches this method only after isChatFileItem has matched.
     */
    private static SpannableString makeJniFileInfoTxt(JniChatItem chatItem, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        addAuthorIfNeed(ssb, chatItem, themeChangeListener);
        Drawable fileIcon = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_file_in_chat_preview);
        if (fileIcon != null) {
            // SRC_IN keeps the icon's shape and replaces its colours with the tint. The same
            // filter is used for the location and voice icons.
            fileIcon.setColorFilter(new PorterDuffColorFilter(themeChangeListener.getPrimaryColor(), PorterDuff.Mode.SRC_IN));
            addDrawable(ssb, fileIcon);
        }
        addImageText(ssb, ((JniFileInfo) chatItem.extInfo).name, themeChangeListener);
        return new SpannableString(ssb);
    }

    /**
     * Builds a location preview: author label, tinted location icon, then the location text. A
     * missing or empty location falls back to the generic location caption.
     */
    private static SpannableString makeJniGeoInfoTxt(JniChatItem chatItem, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        addAuthorIfNeed(ssb, chatItem, themeChangeListener);
        Drawable geoIcon = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_preview_location);
        if (geoIcon != null) {
            geoIcon.setColorFilter(new PorterDuffColorFilter(themeChangeListener.getPrimaryColor(), PorterDuff.Mode.SRC_IN));
            addDrawable(ssb, geoIcon);
        }
        String locationText = null;
        if (chatItem.extInfo instanceof JniGeoInfo) {
            JniGeoInfo geoInfo = (JniGeoInfo) chatItem.extInfo;
            locationText = geoInfo.location;
        }
        if (locationText == null || locationText.isEmpty()) {
            locationText = VCEngine.appInfo().getAppCtx().getString(R.string.chat_reply_action_sub_title_location_str);
        }
        addImageText(ssb, locationText, themeChangeListener);
        return new SpannableString(ssb);
    }

    /**
     * Picks the last-seen wording from the most recent case that applies: under a minute ago,
     * earlier today, yesterday, a day in the current year with its time of day, or a day in an
     * earlier year with the year instead of the time. The timestamp is first passed through
     * getTimestampInPatterLength, and every check below uses that result.
     */
    public static String makeLastActiveTimeStr(long timeInMillis) {
        final long timestamp = DateTimeHelper.getTimestampInPatterLength(timeInMillis);
        Context appCtx = VCEngine.appInfo().getAppCtx();
        if (DateTimeHelper.lessThanMinuteHasPassed(timestamp)) {
            return appCtx.getString(R.string.user_last_seen_just_now_status);
        } else if (!DateTimeHelper.itDifferentDays(timestamp, System.currentTimeMillis())) {
            return appCtx.getString(R.string.user_last_seen_today_status, DateTimeHelper.getTimeOfDayString(timestamp));
        } else if (DateTimeHelper.itYesterdayDate(timestamp)) {
            return appCtx.getString(R.string.user_last_seen_yesterday_status,
                    DateTimeHelper.getTimeOfDayString(timestamp)
            );
        } else {
            if (DateTimeHelper.itCurrentYear(timestamp)) {
                return appCtx.getString(R.string.user_last_seen_on_day_at_time_status,
                        DateTimeHelper.getDayStr(timestamp) + " " + DateTimeHelper.getMonthName(timestamp),
                        DateTimeHelper.getTimeOfDayString(timestamp)
                );
            } else if (!DateTimeHelper.itCurrentYear(timestamp)) {
                return appCtx.getString(R.string.user_last_seen_on_year_status,
                        DateTimeHelper.getDayStr(timestamp) + " " + DateTimeHelper.getMonthName(timestamp),
                        DateTimeHelper.getYearStr(timestamp)
                );
            } else {
                return "";
            }
        }
    }

    /**
     * Gives "today" or "yesterday" in lower case plus the time of day, or otherwise the day, month
     * name and time with no year.
     */
    public static String makeLastModificationFileTimeStr(long timeInMillis) {
        final long timestamp = DateTimeHelper.getTimestampInPatterLength(timeInMillis);
        Context appCtx = VCEngine.appInfo().getAppCtx();
        if (!DateTimeHelper.itDifferentDays(timestamp, System.currentTimeMillis())) {
            return appCtx.getString(R.string.today).toLowerCase() + " " + DateTimeHelper.getTimeOfDayString(timestamp);
        } else if (DateTimeHelper.itYesterdayDate(timestamp)) {
            return appCtx.getString(R.string.yesterday).toLowerCase() + " " + DateTimeHelper.getTimeOfDayString(timestamp);
        } else {
            return DateTimeHelper.getDayStr(timestamp) + " " + DateTimeHelper.getMonthName(timestamp) + " " + DateTimeHelper.getTimeOfDayString(timestamp);
        }
    }

    /**
     * Returns the message as plain text. The engine's HTML markup is parsed in legacy mode and
     * then dropped.
     */
    public static String makePreviewMessageTextForTextItem(String text) {
        String styledMsgText = JniChatManager.GetInstance().StyledMsgText(text);
        final Spanned spanned = Html.fromHtml(styledMsgText, Html.FROM_HTML_MODE_LEGACY);
        return spanned.toString();
    }

    /**
     * Gives reply and notification-style plain text by item type. Each non-text case passes a
     * default caption that makeContentDescriptionTxt may replace with a better one. Types not
     * listed give "".
     */
    public static String makePreviewMsgTxtByChatItemType(JniChatItem chatItem) {
        String previewText = "";
        Context ctx = VCEngine.appInfo().getAppCtx();
        switch (chatItem.type) {
            case ITText:
                previewText = makePreviewMessageTextForTextItem(chatItem.text);
                break;
            case ITImage:
                previewText = makeContentDescriptionTxt(chatItem, ctx.getString(R.string.chat_reply_action_sub_title_image_str));
                break;
            case ITLocation:
                previewText = makeContentDescriptionTxt(chatItem, ctx.getString(R.string.chat_reply_action_sub_title_location_str));
                break;
            case ITFile:
            case ITVideo:
                previewText = makeContentDescriptionTxt(chatItem, ctx.getString(R.string.chat_reply_action_sub_title_file_str));
                break;
            case ITWebTool:
                previewText = makeContentDescriptionTxt(chatItem, ctx.getString(R.string.survey_str));
                break;
        }
        return previewText;
    }

    /**
     * Builds a survey preview: author label, then the link text pulled from the item text, or the
     * survey label when none can be extracted. The span starts one past the first ": ", which is
     * the space after the colon. So for "Ann: Poll" (colon at index 3) the span covers " Poll" at
     * 4..9. Without a ": " no secondary span is added here.
     */
    private static SpannableString makeSurveyTxt(JniChatItem chatItem, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        addAuthorIfNeed(ssb, chatItem, themeChangeListener);
        String text = chatItem.text;
        text = extractTextFromLink(text);
        if (text != null) {
            ssb.append(text);
        } else {
            ssb.append(VCEngine.appInfo().getAppCtx().getString(R.string.survey_str));
        }
        String ssbAsStr = ssb.toString();
        int spanStart = ssbAsStr.indexOf(": ");
        if (spanStart != -1) {
            ForegroundColorSpan textSecondary = new ForegroundColorSpan(themeChangeListener.getSecondaryTextColor());
            ssb.setSpan(textSecondary, spanStart + 1, ssbAsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return new SpannableString(ssb);
    }

    /**
     * Builds a voice-message preview: author label, tinted microphone icon, then the voice caption
     * in the primary colour.
     */
    private static SpannableString makeVoiceInfoTxt(JniChatItem chatItem, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        addAuthorIfNeed(ssb, chatItem, themeChangeListener);
        Drawable voiceIcon = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_preview_mic);
        if (voiceIcon != null) {
            voiceIcon.setColorFilter(new PorterDuffColorFilter(themeChangeListener.getPrimaryColor(), PorterDuff.Mode.SRC_IN));
            addDrawable(ssb, voiceIcon);
        }
        addImageText(ssb, R.string.chat_reply_action_sub_title_voice_str, themeChangeListener);
        return new SpannableString(ssb);
    }

    /**
     * Highlights every case-insensitive match of the search text by adding pills to the given
     * SpannableString and returning that same object. The search resumes after each match's end,
     * so matches never overlap. Searching "aa" in "aaaa" marks 0..2 and 2..4. A null or empty
     * search text returns the input unchanged.
     */
    public static SpannableString setBackgroundSearchTxt(SpannableString res, String txtToSearch) {
        if (txtToSearch != null && !txtToSearch.isEmpty()) {
            int bgColor = VCEngine.appInfo().getAppCtx().getColor(R.color.chat_item_founded_txt_bg);
            float spanCornerRadius = MeasurementsHelper.dpToPx(2);
            // Both strings are lower-cased with the default locale before indexOf, which makes the
            // match case-insensitive.
            String text = res.toString().toLowerCase();
            txtToSearch = txtToSearch.toLowerCase();
            int index = text.indexOf(txtToSearch);
            while (index >= 0) {
                res.setSpan(new RoundedBackgroundSpan(bgColor, spanCornerRadius), index, index + txtToSearch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(txtToSearch, index + txtToSearch.length());
            }
        }
        return res;
    }

    /**
     * Does the same as the resource-id overload, for a ready string such as a file name or a
     * location text.
     */
    private static void addImageText(SpannableStringBuilder ssb, String previewText, ThemeChangeListener themeChangeListener) {
        SpannableString spannableString = new SpannableString(previewText);
        spannableString.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(spannableString);
    }

}
