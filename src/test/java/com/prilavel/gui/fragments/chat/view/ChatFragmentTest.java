package com.prilavel.gui.fragments.chat.view;

import static com.prilavel.gui.MainScreen.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragmentTest;
import com.prilavel.service.PlaybackService;
import com.prilavel.videochat.R;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.SignedInApp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.engine.EngineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatFragmentTest {
    private static final String PEER = "bob@video.test";

    /** Contacts → Bob Lane → Chat, as a user opens the chat with Bob. */
    static MainActivity chatWithBob() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_contacts);
        SignedInApp.await(() -> ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick(); // the contacts' group
        SignedInApp.await(() -> AppStart.texts(main).contains("Bob Lane"));
        MainScreen.click(main.getWindow().getDecorView(), "Bob Lane");
        SignedInApp.await(() -> main.findViewById(R.id.btn_chat) != null);
        main.findViewById(R.id.btn_chat).performClick();
        SignedInApp.await(() -> main.findViewById(R.id.et_chat_message) != null);
        MainScreen.idle();
        return main;
    }

    private static void send(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.et_chat_message)).setText(text);
        main.findViewById(R.id.chat_action_button).performClick();
        MainScreen.idle();
    }

    /** Lets the engine and the app's work run, the app's clock going on, until the condition holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        SignedInApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Long-presses the message once the chat shows it and taps the selection toolbar's button. */
    private static void onMessage(MainActivity main, String text, int button) throws InterruptedException {
        until(() -> AppStart.texts(main).contains(text));
        row(main, text).performLongClick();
        MainScreen.idle();
        onScreen(main, main.findViewById(button));
        MainScreen.tapOn(main.findViewById(button));
        MainScreen.idle();
    }

    /** The 1:1 chat opens for a peer, and a message typed and sent there reaches the server as that chat's last message. */
    @Test
    public void messageSentInAOneToOneChatReachesTheServer() throws Exception {
        MainActivity main = chatWithBob();
        send(main, "Hello Bob");
        assertEquals("Hello Bob", JniChatManager.GetInstance().GetLastMessage(ChatManagerHelper.getChatIdByPeerId(PEER)).content);
    }

    /** An own message edited from its long-press toolbar shows the new text, and deleted from it leaves the chat (Bob's stays). */
    @Test
    public void ownMessageEditedThenDeleted() throws Exception {
        MainActivity main = chatWithBob();
        EngineServer.get().peerSends(PEER, "Hi Alice");
        send(main, "Helo Bob");
        onMessage(main, "Helo Bob", R.id.btn_msg_edit);
        send(main, "Hello Bob");
        until(() -> !AppStart.texts(main).contains("Helo Bob"));
        onMessage(main, "Hello Bob", R.id.btn_msg_del);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        click(((DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView(), main.getString(R.string.delete_btn));
        until(() -> !AppStart.texts(main).contains("Hello Bob") && AppStart.texts(main).contains("Hi Alice"));
    }

    /** Deleting a chat's only message leaves the chat empty, as the engine gives an empty chat's last message with no id. */
    @Test
    public void onlyMessageDeleted() throws Exception {
        MainActivity main = chatWithBob();
        send(main, "Only one");
        onMessage(main, "Only one", R.id.btn_msg_del);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        click(((DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView(), main.getString(R.string.delete_btn));
        until(() -> !AppStart.texts(main).contains("Only one"));
        assertEquals("", JniChatManager.GetInstance().GetLastMessage(ChatManagerHelper.getChatIdByPeerId(PEER)).msgId);
    }

    /** A reply from the long-press toolbar reaches the server as a reply to that message. */
    @Test
    public void replyReachesTheServerAsAReply() throws Exception {
        MainActivity main = chatWithBob();
        send(main, "Lunch?");
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER);
        String asked = JniChatManager.GetInstance().GetLastMessage(chatId).msgId;
        onMessage(main, "Lunch?", R.id.btn_msg_reply);
        send(main, "At noon");
        JniChatItem reply = JniChatManager.GetInstance().GetItem(chatId, JniChatManager.GetInstance().GetLastMessage(chatId).msgId);
        assertEquals("At noon", reply.text);
        assertEquals(asked, reply.replyId);
    }

    /** The chat's search finds the message holding the word, whatever its case, and shows it as its one match. */
    @Test
    public void searchFindsTheMessageHoldingTheWord() throws Exception {
        MainActivity main = chatWithBob();
        EngineServer.get().peerSends(PEER, "The Invoice is attached");
        send(main, "Thanks");
        MainScreen.tapOn(main.findViewById(R.id.btn_search));
        MainScreen.idle();
        ((EditText) main.findViewById(R.id.search_edit_text)).setText("invoice");
        String found = "1 of 1";
        until(() -> found.equals(((TextView) main.findViewById(R.id.tv_chat_msg_counts)).getText().toString()));
    }

    /** With a long search text its clear button stays on the screen and empties it; the bar's previous and next
     *  buttons step between the two messages found, its counter reading "1 of 2" and "2 of 2". */
    @Test
    public void searchStepsBetweenMatchesAndClears() throws Exception {
        MainActivity main = chatWithBob();
        EngineServer.get().peerSends(PEER, "The invoice for the kangaroo enclosure is attached");
        EngineServer.get().peerSends(PEER, "A second invoice for the kangaroo enclosure");
        until(() -> AppStart.texts(main).contains("A second invoice for the kangaroo enclosure"));
        MainScreen.tapOn(main.findViewById(R.id.btn_search));
        MainScreen.idle();
        EditText search = main.findViewById(R.id.search_edit_text);
        search.setText("invoice for the kangaroo enclosure");
        TextView counts = main.findViewById(R.id.tv_chat_msg_counts);
        until(() -> "1 of 2".equals(counts.getText().toString()));
        onScreen(main, main.findViewById(R.id.btn_chat_msg_up));
        MainScreen.tapOn(main.findViewById(R.id.btn_chat_msg_up));
        until(() -> "2 of 2".equals(counts.getText().toString()));
        MainScreen.tapOn(main.findViewById(R.id.btn_chat_msg_down));
        until(() -> "1 of 2".equals(counts.getText().toString()));
        onScreen(main, main.findViewById(R.id.btnClear));
        MainScreen.tapOn(main.findViewById(R.id.btnClear));
        assertEquals("", search.getText().toString());
    }

    /** An own message copied from its long-press toolbar, whose back arrow sits at the start, lands on the clipboard. */
    @Test
    public void ownMessageCopied() throws Exception {
        MainActivity main = chatWithBob();
        send(main, "Gate code 4711");
        until(() -> AppStart.texts(main).contains("Gate code 4711"));
        row(main, "Gate code 4711").performLongClick();
        MainScreen.idle();
        for (int button : new int[] {R.id.btn_msg_copy, R.id.btn_msg_del, R.id.btn_msg_edit, R.id.btn_msg_forward, R.id.btn_msg_reply}) {
            onScreen(main, main.findViewById(button));
        }
        int[] back = new int[2];
        main.findViewById(R.id.navigation_icon).getLocationInWindow(back);
        assertTrue(back[0] < main.getWindow().getDecorView().getWidth() / 4);
        MainScreen.tapOn(main.findViewById(R.id.btn_msg_copy));
        android.content.ClipboardManager clipboard = main.getSystemService(android.content.ClipboardManager.class);
        until(() -> clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Gate code 4711"));
    }

    /** The view shows whole within the window, with a size. */
    private static void onScreen(MainActivity main, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = main.getWindow().getDecorView();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
    }

    /** Sends the text as a user does: typed into the input, then a tap on the send button. */
    static void tapSend(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.et_chat_message)).setText(text);
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.chat_action_button));
        MainScreen.idle();
    }

    /** Whether the chat's rows show the latest of the messages, in their order from top to bottom, the newest at the list's bottom. */
    private static boolean inOrder(MainActivity main, List<String> messages) {
        RecyclerView list = main.findViewById(R.id.rv_chat_msg);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).getBottom() > 0 && list.getChildAt(i).getTop() < list.getHeight()) rows.add(list.getChildAt(i));
        rows.sort(Comparator.comparingInt(View::getTop));
        List<String> shown = new ArrayList<>();
        for (View row : rows) for (String text : AppStart.texts(row)) if (messages.contains(text)) shown.add(text);
        return shown.size() >= 2 && shown.equals(messages.subList(messages.size() - shown.size(), messages.size()))
                && !rows.isEmpty() && AppStart.texts(rows.get(rows.size() - 1)).contains(messages.get(messages.size() - 1))
                && rows.get(rows.size() - 1).getBottom() >= list.getHeight() - list.getPaddingBottom() - 2;
    }

    /** Bob's chat keeps the newest message at the bottom, just above the input, as alice sends two messages and bob one. */
    @Test
    public void listKeepsTheNewestAtTheBottom() throws Exception {
        MainActivity main = chatWithBob();
        List<String> said = new ArrayList<>(List.of("Morning", "Shopping today?", "Call me later"));
        for (String text : said) EngineServer.get().peerSends(PEER, text);
        until(() -> inOrder(main, said));
        for (String text : new String[] {"Pick up bread on the way", "And milk please", "Sure"}) {
            if (text.equals("Sure")) EngineServer.get().peerSends(PEER, text);
            else tapSend(main, text);
            said.add(text);
            until(() -> inOrder(main, said));
        }
    }

    /** Holding the record button and sliding up to the lock keeps recording hands-free; the lock then shows the preview,
     *  whose delete discards the recording: nothing is sent and the recorder hides again. */
    @Test
    public void voiceMessageLockedThenDeleted() throws Exception {
        MainActivity main = chatWithBob();
        handsFreePreview(main);
        MainScreen.tapOn(main.findViewById(R.id.button_delete));
        until(() -> !main.findViewById(R.id.button_delete).isShown() && !main.findViewById(R.id.button_record_lock).isShown());
        MainScreen.idle();
        assertEquals(0, JniChatManager.GetInstance().GetChatFiles(ChatManagerHelper.getChatIdByPeerId(PEER), 1, 10).length);
    }

    /** A hands-free recording's preview plays with its playback button and sends it with its send button. */
    @Test
    public void voiceMessageLockedThenSentFromItsPreview() throws Exception {
        ServiceController<PlaybackService> player = player();
        MainActivity main = chatWithBob();
        handsFreePreview(main);
        onScreen(main, main.findViewById(R.id.button_playback));
        MainScreen.tapOn(main.findViewById(R.id.button_playback));
        until(() -> ((android.widget.SeekBar) main.findViewById(R.id.seek_bar_play)).getProgress() > 0); // it plays
        MainScreen.tapOn(main.findViewById(R.id.button_send_audio));
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER);
        until(() -> java.util.Arrays.stream(JniChatManager.GetInstance().GetChatFiles(chatId, 1, 10)).anyMatch(file -> file.Name.endsWith(".m4a")));
        until(() -> !main.findViewById(R.id.button_send_audio).isShown());
        player.destroy();
    }

    /** Bob's voice message shows as one in the chat: a tap on its button fetches it, the next plays it, its time running in the row. */
    @Test
    public void peersVoiceMessagePlaysByATap() throws Exception {
        ServiceController<PlaybackService> player = player();
        MainActivity main = chatWithBob();
        EngineServer.get().peerSendsVoice(PEER, 10_000);
        until(() -> voice(main) != null && voice(main).findViewById(R.id.image_view_icon).getWidth() > 0);
        MainScreen.tapOn(voice(main).findViewById(R.id.image_view_icon)); // fetches the recording
        until(() -> info(main).startsWith("00:")); // fetched: its length shows
        MainScreen.tapOn(voice(main).findViewById(R.id.image_view_icon));
        until(() -> info(main).matches("00:0[1-9] / 00:10, .*"));
        player.destroy(); // its player goes with the process
    }

    /** The app's player service, bound as the system binds it for its media controller (Robolectric leaves that to the host). */
    private static ServiceController<PlaybackService> player() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ServiceController<PlaybackService> player = org.robolectric.Robolectric.buildService(PlaybackService.class).create();
        Intent bind = new Intent(androidx.media3.session.MediaSessionService.SERVICE_INTERFACE).setClassName(app, PlaybackService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), player.get().onBind(bind));
        return player;
    }

    /** What the voice message's row says under its wave: its size, its length, or where it plays. */
    private static String info(MainActivity main) {
        return ((TextView) voice(main).findViewById(R.id.text_view_info)).getText().toString();
    }

    /** The chat's voice message row, else null. */
    private static View voice(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_chat_msg);
        for (int i = 0; list != null && i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.seek_bar_play) != null) return list.getChildAt(i);
        return null;
    }

    /** Leaving the chat while a voice message records hands-free stops the recording: the screen is no longer held on. */
    @Test
    public void leavingTheChatDuringAHandsFreeRecordingStopsIt() throws Exception {
        MainActivity main = chatWithBob();
        handsFree(main);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld()); // a recording keeps the screen on
        main.getOnBackPressedDispatcher().onBackPressed();
        until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** Holds the record button (nothing of the recorder shows before), slides up to the lock, lets go, records three
     *  seconds hands-free and taps the lock: the preview shows. */
    private static void handsFreePreview(MainActivity main) throws Exception {
        View lock = handsFree(main);
        onScreen(main, lock);
        MainScreen.tapOn(lock);
        until(() -> main.findViewById(R.id.button_delete).isShown());
        onScreen(main, main.findViewById(R.id.button_delete));
    }

    /** Holds the record button (nothing of the recorder shows before), slides up to the lock, lets go and records three
     *  seconds hands-free; gives the lock. */
    private static View handsFree(MainActivity main) throws Exception {
        // animations off, as a phone's developer setting has them: the recorder's endless pulse would keep the looper's idle running the clock on
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        View record = main.findViewById(R.id.button_start_audio_record), lock = main.findViewById(R.id.button_record_lock);
        assertFalse(lock.isShown() || main.findViewById(R.id.button_send_audio).isShown());
        int[] at = new int[2];
        record.getLocationInWindow(at);
        float x = at[0] + record.getWidth() / 2f, y = at[1] + record.getHeight() / 2f;
        touch(record, MotionEvent.ACTION_DOWN, x, y);
        until(lock::isShown);
        touch(record, MotionEvent.ACTION_MOVE, x, y - 10);
        lock.getLocationInWindow(at); // to the lock where it is drawn
        x = at[0] + lock.getWidth() / 2f;
        y = at[1] + lock.getHeight() / 2f;
        touch(record, MotionEvent.ACTION_MOVE, x, y);
        touch(record, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainScreen.idle();
        assertTrue(lock.isShown()); // still recording, hands-free
        return lock;
    }

    /** A finger's touch event at the window's point, as the held button gets it. */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        MainScreen.idle();
    }

    /** A tap on Bob's message shows its popup, whose rows say what they do; its Pin, confirmed, pins the message in the chat on the server. */
    @Test
    public void messagePopupPinsTheMessage() throws Exception {
        MainActivity main = chatWithBob();
        EngineServer.get().peerSends(PEER, "Agenda at noon");
        until(() -> AppStart.texts(main).contains("Agenda at noon"));
        row(main, "Agenda at noon").performClick();
        MainScreen.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        for (int word : new int[] {R.string.chat_option_item_reply, R.string.chat_option_item_copy, R.string.chat_option_item_forward}) {
            assertTrue(find(popup.getContentView(), main.getString(word)).isShown());
        }
        click(popup.getContentView(), main.getString(R.string.chat_option_item_pin));
        MainScreen.idle();
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        click(((DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView(), main.getString(R.string.chat_option_item_pin));
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER), pinned = JniChatManager.GetInstance().GetLastMessage(chatId).msgId;
        until(() -> JniChatManager.GetInstance().GetItem(chatId, pinned).isPinnedForAll);
    }

    /** The attach button's sheet → File → from files opens the system picker, and the file picked there is sent;
     *  holding the record button records a voice message through the chat's recorder, sent once let go. */
    @Test
    public void fileAttachedAndVoiceMessageRecorded() throws Exception {
        MainActivity main = chatWithBob();
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER);
        agendaSent(main, chatId);

        View record = main.findViewById(R.id.button_start_audio_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // held for three seconds
        MainScreen.idle();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));
        until(() -> java.util.Arrays.stream(JniChatManager.GetInstance().GetChatFiles(chatId, 1, 10)).anyMatch(file -> file.Name.endsWith(".m4a")));
    }

    /** The attach button's sheet's File tab; gives the sheet's window. */
    private static View fileTab(MainActivity main) {
        main.findViewById(R.id.btn_chat_show_attach_panel).performClick();
        MainScreen.idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tagged(sheet, main.getString(R.string.file_str)).performClick();
        MainScreen.idle();
        return sheet;
    }

    /** The attach sheet's File tab → from files → agenda.txt picked in the system picker: it is sent to the chat. */
    private static void agendaSent(MainActivity main, String chatId) throws Exception {
        fileTab(main).findViewById(R.id.btn_select_from_files).performClick();
        MainScreen.idle();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File agenda = new File(main.getCacheDir(), "agenda.txt");
        Files.writeString(agenda.toPath(), "agenda");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(agenda)));
        until(() -> JniChatManager.GetInstance().GetChatFiles(chatId, 1, 10).length == 1);
        assertEquals("agenda.txt", JniChatManager.GetInstance().GetChatFiles(chatId, 1, 10)[0].Name);
    }

    /** In group Team (Bob, Carol), agenda.txt once sent is picked again from the File tab's recent files:
     *  "@" typed in its caption lists the members, "@ca" only Carol. */
    @Test
    public void captionMentionListsTheGroupsMembers() throws Exception {
        EditText caption = teamAgendaCaption();
        RecyclerView mentions = caption.getRootView().findViewById(R.id.chat_tag_user_menu_recycler_view);
        caption.append("@");
        until(() -> listed(mentions, "Bob Lane") && listed(mentions, "Carol Reed"));
        caption.append("ca");
        until(() -> !listed(mentions, "Bob Lane") && listed(mentions, "Carol Reed"));
    }

    /** In group Team, a caption that already names Bob lists, for the "@ca" typed after it, only Carol. */
    @Test
    public void captionMentionAfterAnEarlierOneListsTheNewOne() throws Exception {
        EditText caption = teamAgendaCaption();
        RecyclerView mentions = caption.getRootView().findViewById(R.id.chat_tag_user_menu_recycler_view);
        caption.append("Agenda for @bob and @ca");
        until(() -> !listed(mentions, "Bob Lane") && listed(mentions, "Carol Reed"));
    }

    /** In group Team (Bob, Carol), agenda.txt once sent is picked again from the File tab's recent files: its caption field. */
    private static EditText teamAgendaCaption() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        String[] chat = new String[1];
        GroupChatFragmentTest.team(chat, "bob", "carol");
        MainActivity main = (MainActivity) AppStart.launch();
        MainScreen.openChat(main, "Team");
        agendaSent(main, chat[0]);
        View sheet = fileTab(main);
        until(() -> find(sheet.findViewById(R.id.rv_recently), "agenda.txt") != null);
        MainScreen.click(sheet.findViewById(R.id.rv_recently), "agenda.txt");
        until(() -> sheet.findViewById(R.id.et_attach_comment) != null && sheet.findViewById(R.id.et_attach_comment).getWidth() > 0);
        return sheet.findViewById(R.id.et_attach_comment);
    }

    /** Whether the shown list has a row, laid out, whose text starts with the name. */
    private static boolean listed(RecyclerView list, String name) {
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getHeight() > 0 && AppStart.texts(row).stream().anyMatch(text -> text.startsWith(name))) return true;
        }
        return false;
    }

    /** The view tagged with the text. */
    private static View tagged(View view, String tag) {
        if (tag.equals(view.getTag())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tagged(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) return found;
        }
        return null;
    }

    /** The chat list's row that shows the text. */
    private static View row(MainActivity main, String text) {
        View list = main.findViewById(R.id.rv_chat_msg), row = find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** The view that shows the text. */

    /** Clicks the view that shows the text, or the nearest clickable view around it. */
    private static void click(View view, String text) {
        view = find(view, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** Alice's message sent in group Team (bob, carol), which she opens from the app's start. */
    private static MainActivity teamMessageSent(String[] chat) throws Exception {
        GroupChatFragmentTest.team(chat, "bob", "carol");
        MainActivity main = (MainActivity) AppStart.launch();
        MainScreen.openChat(main, "Team");
        tapSend(main, "Rehearsal at seven");
        until(() -> AppStart.texts(main).contains("Rehearsal at seven"));
        return main;
    }

    /** A tap on that message shows its popup. */
    private static View popupOf(MainActivity main) {
        MainScreen.tapOn(find(main.findViewById(R.id.rv_chat_msg), "Rehearsal at seven"));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** In group Team, alice's message read by bob and carol: a tap on it shows its popup's viewers row, whose tap lists them both. */
    @Test
    public void viewedByListsTheMembersWhoReadIt() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamMessageSent(chat);
        EngineServer.get().peerReads(PEER, chat[0]);
        EngineServer.get().peerReads("carol@video.test", chat[0]);
        View popup = popupOf(main), viewers = popup.findViewById(R.id.messageViewedCountLayout);
        until(viewers::isShown);
        MainScreen.tapOn(viewers);
        RecyclerView list = popup.findViewById(R.id.rvWhoViewedMessage);
        until(() -> list.isShown() && AppStart.texts(list).containsAll(List.of("Bob Lane", "Carol Reed")));
    }

    /** In group Team, alice's message read by bob: a tap on it shows its popup with the viewers row; each of its rows shows
     *  its word on one line with a row's height inside the popup, and its Select selects the message. */
    @Test
    public void messagePopupsSelectSelectsOnceTheMessageWasRead() throws Exception {
        String[] chat = new String[1];
        MainActivity main = teamMessageSent(chat);
        EngineServer.get().peerReads(PEER, chat[0]);
        View popup = popupOf(main);
        until(() -> popup.findViewById(R.id.messageViewedCountLayout).isShown());
        MainScreen.idle();
        ViewGroup rows = popup.findViewById(R.id.chatItemActionsLayout);
        int rowHeight = Math.round(48 * main.getResources().getDisplayMetrics().density);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getVisibility() != View.VISIBLE || row.getId() == R.id.grayLine || row.getId() == R.id.grayLine2) continue;
            TextView word = row instanceof TextView ? (TextView) row : row.findViewById(R.id.viewers);
            assertTrue(word.getText() + " " + row.getHeight() + " " + row.getBottom() + "/" + rows.getHeight() + " w" + word.getWidth() + "/" + rows.getWidth() + " lines " + word.getLineCount(), row.getHeight() >= rowHeight && row.getBottom() <= rows.getHeight() && word.getWidth() > 0 && word.getLineCount() == 1);
        }
        MainScreen.tapOn(popup.findViewById(R.id.selectMessage));
        MainScreen.idle();
        until(() -> main.findViewById(R.id.btn_msg_copy) != null && main.findViewById(R.id.btn_msg_copy).isShown());
    }

    /** A tap on the quote of alice's reply to bob's message from 110 messages before, older than the chat loads at first, scrolls to that message. */
    @Test
    public void tapOnAQuoteScrollsToTheOldMessage() throws Exception {
        MainScreen.signedIn();
        String old = EngineServer.get().peerSends(PEER, "Old agenda");
        for (int i = 1; i <= 110; i++) EngineServer.get().peerSends(PEER, "Filler " + i);
        String chatId = ChatManagerHelper.getChatIdByPeerId(PEER);
        com.vc.utils.chat.MessageSender.INSTANCE.replyToMessage(chatId, old, "Yes, that one", "Old agenda", false);
        MainActivity main = (MainActivity) AppStart.launch();
        MainScreen.openChat(main, "Bob Lane");
        until(() -> AppStart.texts(main).contains("Yes, that one"));
        assertFalse(shown(main, "Old agenda", "Yes, that one"));
        MainScreen.tapOn(row(main, "Yes, that one").findViewById(R.id.item_mode_view));
        until(() -> { MainScreen.idle(); return shown(main, "Old agenda", "Yes, that one"); });
    }

    /** Bob writes, then sends 149 more while alice has his chat open: her swipes up (a finger's drags) load older messages
     *  before the list's top, up to his first, with no drag ending at the top. */
    @Test
    public void swipesUpLoadOlderMessagesBeforeTheTop() throws Exception {
        MainActivity main = chatWithBob();
        RecyclerView list = main.findViewById(R.id.rv_chat_msg);
        EngineServer.get().peerSends(PEER, "Note 1");
        until(() -> find(list, "Note 1") != null);
        long read = SystemClock.uptimeMillis();
        until(() -> SystemClock.uptimeMillis() > read + 1000); // a second later
        for (int i = 2; i <= 150; i++) EngineServer.get().peerSends(PEER, "Note " + i);
        until(() -> find(list, "Note 150") != null);
        for (int drags = 0; find(list, "Note 1") == null; drags++) {
            assertTrue(drags < 100);
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 4f;
            long t = SystemClock.uptimeMillis();
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + list.getHeight() / 20f * i, 0));
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + list.getHeight() / 2f, 0)); // held still: no fling
            assertTrue(list.canScrollVertically(-1) || find(list, "Note 1") != null);
            until(() -> list.getAdapter().getItemCount() >= 150 || list.getAdapter().getItemCount() - ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= 50); // loaded early
        }
    }

    /** Whether a row of the chat's list on the screen shows the text, not as the quote of the other. */
    private static boolean shown(MainActivity main, String text, String other) {
        RecyclerView list = main.findViewById(R.id.rv_chat_msg);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = AppStart.texts(row);
            if (row.getBottom() > 0 && row.getTop() < list.getHeight() && texts.contains(text) && !texts.contains(other)) return true;
        }
        return false;
    }

    /** Bob's channel "Harbour news": its invite link, sent by Carol, tapped in her chat opens the join sheet with the
     *  channel's name and members; its join button makes alice a member and opens the channel, where a member reads only. */
    @Test
    public void channelLinkTappedInAChatJoinsIt() throws Exception {
        MainScreen.touchMode(); // a finger's phone: the join sheet's drag handle shows no focus tooltip
        MainActivity main = MainScreen.signedIn();
        String link = EngineServer.get().peerOpensChannel(PEER, "Harbour news");
        EngineServer.get().peerSends("carol@video.test", link);
        MainScreen.openChat(main, "Carol Reed");
        until(() -> find(main.findViewById(R.id.rv_chat_msg), link) != null);
        TextView message = (TextView) find(main.findViewById(R.id.rv_chat_msg), link);
        android.text.Layout lines = message.getLayout();
        MainScreen.tapAt(message, message.getTotalPaddingLeft() + lines.getPrimaryHorizontal(3), message.getTotalPaddingTop() + (lines.getLineTop(0) + lines.getLineBottom(0)) / 2f);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("Harbour news", "1 participant")));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(tapLast(sheet, main.getString(R.string.join_via_link))); // the sheet's button, under its title of the same words
        until(() -> GroupChatFragmentTest.chatNamed("Harbour news") != null && List.of(JniChatManager.GetInstance().GetParticipants(GroupChatFragmentTest.chatNamed("Harbour news"))).contains("alice@video.test"));
        until(() -> AppStart.texts(main).contains("Harbour news") && main.findViewById(R.id.et_chat_message) != null && !main.findViewById(R.id.et_chat_message).isShown() && !main.findViewById(R.id.chat_action_button).isShown()
                && (main.findViewById(R.id.chat_bottom_read_only_view).isShown() || main.findViewById(R.id.chat_bottom_channel_notification_view).isShown())); // no input: a member reads only
    }

    /** Taps the last Compose element that shows the text, or the nearest clickable one around it. */
    private static boolean tapLast(View view, String text) {
        if (view instanceof androidx.compose.ui.platform.ViewRootForTest) {
            List<androidx.compose.ui.semantics.SemanticsNode> found = new ArrayList<>();
            nodes(((androidx.compose.ui.platform.ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text, found);
            for (androidx.compose.ui.semantics.SemanticsNode node = found.isEmpty() ? null : found.get(found.size() - 1); node != null; node = node.getParent()) {
                if (node.getConfig().contains(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick())) {
                    node.getConfig().get(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                    MainScreen.idle();
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) if (tapLast(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static void nodes(androidx.compose.ui.semantics.SemanticsNode node, String text, List<androidx.compose.ui.semantics.SemanticsNode> found) {
        if (node.getConfig().contains(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())) {
            for (androidx.compose.ui.text.AnnotatedString shown : node.getConfig().get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())) if (text.equals(shown.getText())) found.add(node);
        }
        for (androidx.compose.ui.semantics.SemanticsNode child : node.getChildren()) nodes(child, text, found);
    }
}
