package com.prilavel.gui.fragments.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.PhoneGallery;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.main.settings.view.SettingsDevicePagesTest;
import com.prilavel.videochat.R;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.gui.fragments.settings.SettingsType;
import com.vc.gui.views.zoom_image.ZoomImageView;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.engine.EngineServer;
import unnamed.ContactsManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatPhotoSendTest {

    /** With photos in the phone's gallery and no photo permissions yet, the chat with Bob asks for them; once granted,
     *  the attach sheet's gallery shows them as square tiles below its menu; a tap on one opens its preview, the photo
     *  between the toolbar and the caption; "Pier at sunset" typed and sent reaches the chat, which shows the photo with its caption. */
    @Test
    public void photoFromTheGallerySentWithItsCaption() throws Exception {
        PhoneGallery.install();
        MainActivity main = ChatFragmentTest.chatWithBob();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        View sheet = sheet(main);
        RecyclerView grid = sheet.findViewById(R.id.rv_photo);
        Rect menu = screen(sheet.findViewById(R.id.attach_menu_bottom_border));
        for (int i = 1; i < 3; i++) { // after the camera tile, the first two photos
            Rect tile = screen(grid.getChildAt(i)), photo = screen(grid.getChildAt(i).findViewById(R.id.folderPic));
            assertEquals(tile.width(), tile.height());
            assertTrue(tile.top >= menu.bottom && tile.contains(photo) && photo.width() >= tile.width() - 4);
        }

        tap(grid.getChildAt(1));
        View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ChatFragmentTest.until(() -> shown(preview) != null);
        Rect toolbar = screen(preview.findViewById(R.id.toolbar)), caption = screen(preview.findViewById(R.id.et_attach_comment));
        Rect photo = screen(shown(preview));
        assertTrue(photo.top >= toolbar.bottom && photo.bottom <= caption.top && photo.height() > 0);

        ((EditText) preview.findViewById(R.id.et_attach_comment)).setText("Pier at sunset");
        tap(preview.findViewById(R.id.btn_send));
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        ChatFragmentTest.until(() -> JniChatManager.GetInstance().GetLastMessage(chatId) != null
                && "Pier at sunset".equals(JniChatManager.GetInstance().GetLastMessage(chatId).content));
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> chat.getChildCount() == 1 && chat.getChildAt(0).findViewById(R.id.image_view) != null
                && screen(chat.getChildAt(0).findViewById(R.id.image_view)).width() > 0 && screen(chat.getChildAt(0).findViewById(R.id.image_view)).height() > 0
                && AppStart.texts(chat.getChildAt(0)).contains("Pier at sunset"));
    }

    /** Both photos picked by taps on their tiles' select circles are numbered and, by the sheet's send, reach the server
     *  together as two files, each with its own picture, one row showing both pictures, different; so do three photos
     *  sent together after them, and a row of two photos bob sends together. */
    @Test
    public void twoPhotosPickedInTheGallerySentTogether() throws Exception {
        PhoneGallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = ChatFragmentTest.chatWithBob();
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        for (int count : new int[] {2, 3}) {
            View sheet = sheet(main);
            RecyclerView grid = sheet.findViewById(R.id.rv_photo);
            for (int i = 1; i <= count; i++) tap(grid.getChildAt(i).findViewById(R.id.clickable_area));
            ChatFragmentTest.until(() -> AppStart.texts(grid).containsAll(List.of("1", "2", "3").subList(0, count)));
            View send = sheet.findViewById(R.id.btn_send);
            ChatFragmentTest.until(() -> send != null && send.isShown() && send.getWidth() > 0);
            tap(send);
            ChatFragmentTest.until(() -> JniChatManager.GetInstance().GetChatMedia(chatId, 1, 10).length == (count == 2 ? 2 : 5));
            assertEquals(count, Arrays.stream(JniChatManager.GetInstance().GetChatMedia(chatId, 1, count)) // the server's newest files, each its own
                    .map(file -> ((JniFileInfo) JniChatManager.GetInstance().GetItem(chatId, file.MsgId).extInfo).hash).distinct().count());
            ChatFragmentTest.until(() -> chat.getChildCount() > 0 && pictures(chat.getChildAt(0), new HashSet<>()).size() == count); // the newest row
        }
        View mine = chat.getChildAt(0);
        EngineServer.get().peerSends("bob@video.test", PhoneGallery.file(0), PhoneGallery.file(1));
        ChatFragmentTest.until(() -> chat.getChildAt(0) != mine && pictures(chat.getChildAt(0), new HashSet<>()).size() == 2);
    }

    /** The different pictures the row shows, added to colours: its image views with a size, holding a drawable with one,
     *  told apart by the colour at their middle. */
    private static Set<Integer> pictures(View view, Set<Integer> colours) {
        if (view.getId() == R.id.image_view && view.getWidth() > 0 && view.getHeight() > 0 && ((ImageView) view).getDrawable() != null
                && ((ImageView) view).getDrawable().getIntrinsicWidth() > 0) {
            Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            colours.add(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) pictures(((ViewGroup) view).getChildAt(i), colours);
        return colours;
    }

    /** A photo bob sends shows as a picture, fetched by itself (Photo is chosen for Wi-Fi at first); a tap opens the
     *  viewer on it, whose back closes it; opened again, its forward offers the chats to forward the photo to. */
    @Test
    public void photoFromBobOpensInTheViewer() throws Exception {
        MainActivity main = ChatFragmentTest.chatWithBob();
        EngineServer.get().peerSends("carol@video.test", "Hi from Carol");
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test"), id = EngineServer.get().peerSends("bob@video.test", "", photo(main, "pier.png"));
        ChatFragmentTest.until(() -> ChatFileManager.getInstance().isItemFileDownloaded(JniChatManager.GetInstance().GetItem(chatId, id)));
        View viewer = viewer(main, picture(main));
        Toolbar toolbar = viewer.findViewById(R.id.preview_toolbar);
        View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) back = toolbar.getChildAt(i);
        tap(back);
        ChatFragmentTest.until(() -> !viewer.isShown());
        tap(viewer(main, picture(main)).findViewById(R.id.btn_media_forward));
        ChatFragmentTest.until(() -> AppStart.texts(main).contains("Carol Reed"));
    }

    /** Settings → Memory → the Wi-Fi row (the host is on Wi-Fi) with Photo unticked: bob's photo waits for a tap, which
     *  fetches it; with Photo ticked there, his next photo is fetched by itself. */
    @Test
    public void bobsPhotoDownloadsByItselfWithPhotoChosenForWiFi() throws Exception {
        MainActivity main = MainScreen.signedIn();
        for (boolean ticked : new boolean[] {false, true}) {
            MainScreen.settingsRow(main, SettingsType.MEMORY_AND_NETWORK);
            SettingsDevicePagesTest.choose(main, R.string.pref_media_download_wifi, 1); // Photo, ticked at first
            for (int i = 0; i < 2; i++) main.getOnBackPressedDispatcher().onBackPressed(); // to the settings, then the chats
            String id = EngineServer.get().peerSends("bob@video.test", "", photo(main, ticked + ".png"));
            MainScreen.openChat(main, "Bob Lane");
            JniChatItem item = JniChatManager.GetInstance().GetItem(ChatManagerHelper.getChatIdByPeerId("bob@video.test"), id);
            View image = picture(main);
            if (!ticked) {
                assertFalse(ChatFileManager.getInstance().isItemFileDownloaded(item));
                tap(image);
            }
            ChatFragmentTest.until(() -> ChatFileManager.getInstance().isItemFileDownloaded(item));
            main.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /** A photo alice sends from the gallery with no caption shows as a picture and opens in the viewer. */
    @Test
    public void photoSentWithoutCaptionOpensInTheViewer() throws Exception {
        PhoneGallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = ChatFragmentTest.chatWithBob();
        View sheet = sheet(main);
        tap(((RecyclerView) sheet.findViewById(R.id.rv_photo)).getChildAt(1));
        View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ChatFragmentTest.until(() -> shown(preview) != null);
        tap(preview.findViewById(R.id.btn_send));
        viewer(main, picture(main));
    }

    /** Alice's photo and message, selected by long presses and forwarded from the selection toolbar to Carol Reed on the
     *  Sharing page, open Carol's chat with the forwarded bar; the phone's back from her chat shows the Sharing page
     *  again, and Carol picked once more, a tap on send sends both there. */
    @Test
    public void photoAndMessageForwardedToCarolByATapOnSend() throws Exception {
        PhoneGallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = ChatFragmentTest.chatWithBob();
        EngineServer.get().peerSends("carol@video.test", "Hi from Carol");
        tap(((RecyclerView) sheet(main).findViewById(R.id.rv_photo)).getChildAt(1));
        View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ChatFragmentTest.until(() -> shown(preview) != null);
        tap(preview.findViewById(R.id.btn_send));
        View photo = picture(main);
        ((EditText) main.findViewById(R.id.et_chat_message)).setText("Agenda attached");
        MainScreen.idle();
        tap(main.findViewById(R.id.chat_action_button));
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> MainScreen.find(chat, "Agenda attached") != null);
        View row = photo;
        while (row.getParent() != chat) row = (View) row.getParent();
        row.performLongClick();
        MainScreen.idle();
        row = MainScreen.find(chat, "Agenda attached");
        while (row.getParent() != chat) row = (View) row.getParent();
        tap(row);
        tap(main.findViewById(R.id.btn_msg_forward));
        carol(main);
        main.getOnBackPressedDispatcher().onBackPressed(); // the phone's back
        MainScreen.idle();
        ChatFragmentTest.until(() -> AppStart.texts(main).contains(main.getString(R.string.select_chat)) && AppStart.texts(main).contains("Carol Reed"));
        carol(main);
        tap(main.findViewById(R.id.chat_action_button));
        String carolChat = ChatManagerHelper.getChatIdByPeerId("carol@video.test");
        ChatFragmentTest.until(() -> JniChatManager.GetInstance().GetChatMedia(carolChat, 1, 10).length == 1
                && "Agenda attached".equals(JniChatManager.GetInstance().GetLastMessage(carolChat).content));
    }

    /** Bob's message forwarded from its long-press toolbar to Carol Reed on the Sharing page and sent there by a tap on
     *  send: the phone's back from Carol's chat shows Bob's chat, where the forward began. */
    @Test
    public void backAfterAForwardShowsTheChatItBeganIn() throws Exception {
        MainActivity main = ChatFragmentTest.chatWithBob();
        EngineServer.get().peerSends("carol@video.test", "Hi from Carol");
        forwardBobsAgenda(main);
        carol(main);
        tap(main.findViewById(R.id.chat_action_button));
        String carolChat = ChatManagerHelper.getChatIdByPeerId("carol@video.test"), bobChat = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        ChatFragmentTest.until(() -> "Agenda at noon".equals(JniChatManager.GetInstance().GetLastMessage(carolChat).content));
        main.getOnBackPressedDispatcher().onBackPressed(); // the phone's back
        MainScreen.idle();
        ChatFragmentTest.until(() -> bobChat.equals(com.vc.data.chat.VisibleChatsHolder.getInstance().getVisibleChatId())
                && main.findViewById(R.id.et_chat_message) != null && main.findViewById(R.id.et_chat_message).isShown()
                && !AppStart.texts(main).contains(main.getString(R.string.select_chat)) && AppStart.texts(main).contains("Bob Lane"));
    }

    /** Bob's message forwarded from its long-press toolbar to Favourites on the Sharing page: "Forwarded to Favorites"
     *  shows, and a tap on its word opens the Favourites chat, holding the message. */
    @Test
    public void forwardToFavouritesShowsASnackBarWhoseWordOpensTheChat() throws Exception {
        MainActivity main = ChatFragmentTest.chatWithBob();
        forwardBobsAgenda(main);
        String favourites = main.getString(R.string.favourites);
        ChatFragmentTest.until(() -> MainScreen.find(main.getWindow().getDecorView(), favourites) != null);
        View favouritesRow = MainScreen.find(main.getWindow().getDecorView(), favourites);
        while (!favouritesRow.isClickable()) favouritesRow = (View) favouritesRow.getParent();
        tap(favouritesRow);
        ChatFragmentTest.until(() -> MainScreen.find(main.getWindow().getDecorView(), "Forwarded to Favorites") != null
                && MainScreen.find(main.getWindow().getDecorView(), "Forwarded to Favorites").isShown());
        MainScreen.tapOnWord((android.widget.TextView) MainScreen.find(main.getWindow().getDecorView(), "Forwarded to Favorites"), "Favorites");
        String favouritesChat = JniChatManager.GetInstance().GenerateFavoritesChatId("alice@video.test");
        ChatFragmentTest.until(() -> favouritesChat.equals(com.vc.data.chat.VisibleChatsHolder.getInstance().getVisibleChatId())
                && main.findViewById(R.id.et_chat_message) != null && main.findViewById(R.id.et_chat_message).isShown() && AppStart.texts(main).contains(favourites)
                && MainScreen.find(main.findViewById(R.id.rv_chat_msg), "Agenda at noon") != null);
    }

    /** Alice's own message and Bob's, selected together and forwarded to Favourites on the Sharing page, land there once each. */
    @Test
    public void ownAndBobsMessagesForwardedToFavouritesLandThereOnceEach() throws Exception {
        MainActivity main = ChatFragmentTest.chatWithBob();
        ChatFragmentTest.tapSend(main, "Minutes follow");
        EngineServer.get().peerSends("bob@video.test", "Agenda at noon");
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> MainScreen.find(chat, "Minutes follow") != null && MainScreen.find(chat, "Agenda at noon") != null);
        View row = MainScreen.find(chat, "Minutes follow");
        while (row.getParent() != chat) row = (View) row.getParent();
        row.performLongClick();
        MainScreen.idle();
        row = MainScreen.find(chat, "Agenda at noon");
        while (row.getParent() != chat) row = (View) row.getParent();
        tap(row);
        tap(main.findViewById(R.id.btn_msg_forward));
        String favourites = main.getString(R.string.favourites);
        ChatFragmentTest.until(() -> MainScreen.find(main.getWindow().getDecorView(), favourites) != null);
        View favouritesRow = MainScreen.find(main.getWindow().getDecorView(), favourites);
        while (!favouritesRow.isClickable()) favouritesRow = (View) favouritesRow.getParent();
        tap(favouritesRow);
        String favouritesChat = JniChatManager.GetInstance().GenerateFavoritesChatId("alice@video.test");
        ChatFragmentTest.until(() -> JniChatManager.GetInstance().GetLastMessage(favouritesChat) != null
                && "Agenda at noon".equals(JniChatManager.GetInstance().GetLastMessage(favouritesChat).content));
        List<String> texts = Arrays.stream(JniChatManager.GetInstance().GetItemsAround(favouritesChat, "", 10, 0).items).map(item -> item.text).toList();
        assertEquals(1, texts.stream().filter("Minutes follow"::equals).count());
    }

    /** Bob sends "Agenda at noon"; alice selects it by a long press and taps the selection toolbar's forward. */
    private static void forwardBobsAgenda(MainActivity main) throws InterruptedException {
        EngineServer.get().peerSends("bob@video.test", "Agenda at noon");
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> MainScreen.find(chat, "Agenda at noon") != null);
        View row = MainScreen.find(chat, "Agenda at noon");
        while (row.getParent() != chat) row = (View) row.getParent();
        row.performLongClick();
        MainScreen.idle();
        tap(main.findViewById(R.id.btn_msg_forward));
    }

    /** Taps Carol Reed's row on the Sharing page; her chat opens with the forwarded messages' bar. */
    private static void carol(MainActivity main) throws InterruptedException {
        ChatFragmentTest.until(() -> AppStart.texts(main).contains("Carol Reed"));
        View carol = MainScreen.find(main.getWindow().getDecorView(), "Carol Reed");
        while (!carol.isClickable()) carol = (View) carol.getParent();
        tap(carol);
        ChatFragmentTest.until(() -> main.findViewById(R.id.et_chat_message) != null && main.findViewById(R.id.chat_action_button).isShown()
                && main.findViewById(R.id.tv_item_action_title).isShown());
    }

    /** The chat's one row, once it shows its picture; gives the picture. */
    private static View picture(MainActivity main) throws InterruptedException {
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> chat.getChildCount() >= 1 && find(chat) != null);
        return find(chat);
    }

    /** The last row's picture when it shows with a size. */
    private static View find(RecyclerView chat) {
        View row = chat.getChildAt(0), image = row == null ? null : row.findViewById(R.id.image_view);
        return image != null && image.isShown() && screen(image).width() > 0 && screen(image).height() > 0 ? image : null;
    }

    /** Taps the picture and waits for the viewer to show it; gives the viewer's window. */
    private static View viewer(MainActivity main, View image) throws InterruptedException {
        tap(image);
        ChatFragmentTest.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.media_pager) != null && page(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        View viewer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(screen(viewer.findViewById(R.id.preview_toolbar)).top < screen(page(viewer)).top + screen(page(viewer)).height() / 2);
        return viewer;
    }

    /** The viewer's picture page that shows, once it has its picture. */
    private static ZoomImageView page(View viewer) {
        ViewGroup pager = viewer.findViewById(R.id.media_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (page instanceof ZoomImageView && ((ZoomImageView) page).getDrawable() != null && screen(page).left == 0) return (ZoomImageView) page;
        }
        return null;
    }

    /** The attach button's sheet, once its gallery shows its three photos; gives the sheet's window. */
    private static View sheet(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.btn_chat_show_attach_panel).performClick();
        MainScreen.idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView grid = sheet.findViewById(R.id.rv_photo);
        ChatFragmentTest.until(() -> grid.getChildCount() == 4 && ((ImageView) grid.getChildAt(3).findViewById(R.id.folderPic)).getDrawable() != null);
        return sheet;
    }

    /** The photo of the page the preview shows, once it has one. */
    private static ZoomImageView shown(View preview) {
        ViewGroup pager = preview.findViewById(R.id.media_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ZoomImageView image = (ZoomImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (image.getDrawable() != null && screen(image).left == 0) return image;
        }
        return null;
    }

    /** A 400×300 picture bob took, in the app's cache under the name. */
    private static File photo(MainActivity main, String name) throws Exception {
        File photo = new File(main.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    private static Rect screen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger's tap at the middle of the view, as its window gets it, and what it starts. */
    private static void tap(View view) throws InterruptedException {
        MainScreen.tapOn(view);
        MainScreen.idle();
    }

    /** The sheet's camera tile, tapped, asks for the camera; once allowed, a tap opens the camera app, whose photo is
     *  sent to the chat; the File tab then lists it with its name over its size and date, the Contact tab Bob with his
     *  name over his address. */
    @Test
    public void photoTakenFromTheSheetsCameraTileIsSent() throws Exception {
        PhoneGallery.install();
        MainActivity main = ChatFragmentTest.chatWithBob();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        View sheet = sheet(main);
        View tile = ((RecyclerView) sheet.findViewById(R.id.rv_photo)).getChildAt(0).findViewById(R.id.clickable_area);
        tap(tile);
        ShadowActivity.PermissionsRequest camera = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(camera.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        MainScreen.idle();
        tap(tile);
        android.content.Intent shoot = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        try (java.io.OutputStream out = main.getContentResolver().openOutputStream(shoot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.class))) {
            out.write(java.nio.file.Files.readAllBytes(PhoneGallery.file(0).toPath())); // the photo the camera app takes
        }
        shadowOf(main).receiveResult(shoot, android.app.Activity.RESULT_OK, null);
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        ChatFragmentTest.until(() -> JniChatManager.GetInstance().GetChatMedia(chatId, 1, 10).length == 1);

        tap(MainScreen.find(sheet, main.getString(R.string.file_str)));
        RecyclerView files = sheet.findViewById(R.id.rv_recently);
        ChatFragmentTest.until(() -> files.getChildCount() > 0 && files.getChildAt(0).getHeight() > 0);
        Rect name = screen(files.getChildAt(0).findViewById(R.id.tv_name)), info = screen(files.getChildAt(0).findViewById(R.id.tv_info));
        assertTrue(name.width() > 0 && name.bottom <= info.top && name.left == info.left);
        tap(MainScreen.find(sheet, main.getString(R.string.contact_str)));
        ChatFragmentTest.until(() -> MainScreen.find(sheet, "bob@video.test") != null && MainScreen.find(sheet, "bob@video.test").getHeight() > 0);
        Rect bob = screen(MainScreen.find(sheet, "Bob Lane")), address = screen(MainScreen.find(sheet, "bob@video.test"));
        assertTrue(bob.bottom <= address.top && bob.left == address.left);
    }

    /** Long-presses the chat's message and taps Reply on the selection toolbar. */
    private static void replyTo(MainActivity main, String text) throws InterruptedException {
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> MainScreen.find(chat, text) != null);
        View row = MainScreen.find(chat, text);
        while (row.getParent() != chat) row = (View) row.getParent();
        row.performLongClick();
        MainScreen.idle();
        tap(main.findViewById(R.id.btn_msg_reply));
    }

    /** The chat's messages that reply to the message, with a file; newest first. */
    private static List<com.vc.jnilib.chat.JniFileInfo> fileReplies(String chatId, String replied) {
        List<com.vc.jnilib.chat.JniFileInfo> found = new java.util.ArrayList<>();
        for (com.vc.jnilib.chat.JniChatItem item : JniChatManager.GetInstance().GetItemsAround(chatId, "", 20, 0).items) {
            if (replied.equals(item.replyId) && item.extInfo instanceof com.vc.jnilib.chat.JniFileInfo) found.add((JniFileInfo) item.extInfo);
        }
        return found;
    }

    /** Bob's question replied to from its long-press toolbar with a photo from the gallery, then with a voice message held
     *  on the record button: both reach the chat as replies to it, each row quoting it. */
    @Test
    public void photoAndVoiceMessageSentAsRepliesToBob() throws Exception {
        PhoneGallery.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = ChatFragmentTest.chatWithBob();
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test"), asked = EngineServer.get().peerSends("bob@video.test", "Where are you?");
        replyTo(main, "Where are you?");
        View sheet = sheet(main);
        tap(((RecyclerView) sheet.findViewById(R.id.rv_photo)).getChildAt(1));
        View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ChatFragmentTest.until(() -> shown(preview) != null);
        tap(preview.findViewById(R.id.btn_send));
        ChatFragmentTest.until(() -> fileReplies(chatId, asked).stream().anyMatch(file -> file.mime.startsWith("image/")));

        replyTo(main, "Where are you?");
        View record = main.findViewById(R.id.button_start_audio_record);
        Rect at = screen(record);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at.width() / 2f, at.height() / 2f, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // held for three seconds
        MainScreen.idle();
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3000, android.view.MotionEvent.ACTION_UP, at.width() / 2f, at.height() / 2f, 0));
        ChatFragmentTest.until(() -> fileReplies(chatId, asked).stream().anyMatch(file -> file.name.endsWith(".m4a")));
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> quoting(chat, "Bob Lane", "Where are you?") == 2); // the photo's row and the voice message's // the question and its two quotes
    }

    /** Alice's own message replied to with two files picked in the system picker (the attach sheet's File tab → from
     *  files): both reach the chat as replies to it, each row quoting it under alice's name, and the reply strip is gone. */
    @Test
    public void twoPickedFilesSentAsRepliesToAlicesOwnMessage() throws Exception {
        MainActivity main = ChatFragmentTest.chatWithBob();
        ChatFragmentTest.tapSend(main, "On my way");
        replyTo(main, "On my way");
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test"), asked = JniChatManager.GetInstance().GetLastMessage(chatId).msgId;
        ChatFragmentTest.until(() -> main.findViewById(R.id.tv_item_action_title).isShown());
        tap(main.findViewById(R.id.btn_chat_show_attach_panel));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(MainScreen.find(sheet, main.getString(R.string.file_str)));
        tap(sheet.findViewById(R.id.btn_select_from_files));
        android.content.Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        File agenda = new File(main.getCacheDir(), "agenda.txt"), minutes = new File(main.getCacheDir(), "minutes.txt");
        java.nio.file.Files.writeString(agenda.toPath(), "agenda");
        java.nio.file.Files.writeString(minutes.toPath(), "minutes");
        android.content.ClipData picked = android.content.ClipData.newRawUri("files", android.net.Uri.fromFile(agenda));
        picked.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(minutes)));
        android.content.Intent result = new android.content.Intent();
        result.setClipData(picked);
        shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK, result);
        ChatFragmentTest.until(() -> fileReplies(chatId, asked).size() == 2);
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> quoting(chat, "Alice Morgan", "On my way") == 2 && !main.findViewById(R.id.tv_item_action_title).isShown());
    }

    /** How many of the chat's rows quote the message: its author's name and its text. */
    private static int quoting(RecyclerView chat, String author, String text) {
        int n = 0;
        for (int i = 0; i < chat.getChildCount(); i++) if (AppStart.texts(chat.getChildAt(i)).containsAll(List.of(author, text))) n++;
        return n;
    }

    /** The attach sheet's Contact tab: carol's row, then frank's (added to her contacts earlier), opens the contact's sheet, whose Send,
     *  tapped, sends the contact to bob: the server keeps a contact message (the contact's profile link) and the chat shows it by the name. */
    @Test
    public void contactSentFromTheAttachSheet() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ContactsManagerProvider.getInstance().AddToContacts("frank@video.test");
        EngineServer.get().peerSends("bob@video.test", "Whom should I ask?");
        MainScreen.openChat(main, "Bob Lane");
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        for (String[] contact : new String[][] {{"carol@video.test", "Carol Reed"}, {"frank@video.test", "Frank Hill"}}) {
            tap(main.findViewById(R.id.btn_chat_show_attach_panel));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(MainScreen.find(sheet, main.getString(R.string.contact_str)));
            ChatFragmentTest.until(() -> MainScreen.find(sheet, contact[0]) != null && MainScreen.find(sheet, contact[0]).isShown());
            tap(MainScreen.find(sheet, contact[1]));
            View send = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ChatFragmentTest.until(() -> send.findViewById(R.id.btn_send) != null && send.findViewById(R.id.btn_send).isShown());
            tap(send.findViewById(R.id.btn_send));
            ChatFragmentTest.until(() -> JniChatManager.GetInstance().GetLastMessage(chatId).content.contains("prilavel:" + contact[0] + "&do=profile"));
            ChatFragmentTest.until(() -> chat.getChildCount() > 0 && AppStart.texts(chat.getChildAt(0)).contains(contact[1]));
        }
    }

    /** Carol's contact sheet, opened from the attach sheet's Contact tab, is showing when the phone is turned: the chat
     *  comes back with its attach sheet, and with no contact sheet, whose Send would have nothing to send. */
    @Test
    public void contactSheetShowingWhenThePhoneIsTurned() throws Exception {
        MainActivity main = ChatFragmentTest.chatWithBob();
        tap(main.findViewById(R.id.btn_chat_show_attach_panel));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(MainScreen.find(sheet, main.getString(R.string.contact_str)));
        ChatFragmentTest.until(() -> MainScreen.find(sheet, "Carol Reed") != null && MainScreen.find(sheet, "Carol Reed").isShown());
        tap(MainScreen.find(sheet, "Carol Reed"));
        ChatFragmentTest.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_email) != null);
        ActivityController<MainActivity> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
        RuntimeEnvironment.setQualifiers("+land");
        screen.recreate();
        MainScreen.idle();
        ChatFragmentTest.until(() -> AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.contact_str)));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing() && shown.findViewById(R.id.tv_email) != null);
    }

    /** The attach sheet's Location tab, the phone's location allowed and known, sends it to bob: the chat shows a location message with the place. */
    @Test
    public void locationSentFromTheAttachSheet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        phoneKnowsItsLocation();
        MainActivity main = ChatFragmentTest.chatWithBob();
        tap(main.findViewById(R.id.btn_chat_show_attach_panel));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(MainScreen.find(sheet, main.getString(R.string.location_str)));
        ChatFragmentTest.until(() -> MainScreen.find(sheet, "59.9343, 30.3351") != null);
        View panel = MainScreen.find(sheet, "59.9343, 30.3351"); // the location's send panel, under the address it shows
        while (panel.findViewById(R.id.btn_send) == null) panel = (View) panel.getParent();
        tap(panel.findViewById(R.id.btn_send));
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        ChatFragmentTest.until(() -> JniChatManager.GetInstance().GetItemsAround(chatId, "", 1, 0) != null
                && JniChatManager.GetInstance().GetItemsAround(chatId, "", 1, 0).items[0].extInfo instanceof com.vc.jnilib.chat.JniGeoInfo);
        RecyclerView chat = main.findViewById(R.id.rv_chat_msg);
        ChatFragmentTest.until(() -> { // the place's row: with no map picture (no map on this device), its address as a link to the map
            View place = chat.getChildCount() == 1 ? chat.getChildAt(0).findViewById(R.id.tv_no_preview_desc) : null;
            return place != null && place.isShown() && place.getWidth() > 0 && "59.9343, 30.3351".contentEquals(((android.widget.TextView) place).getText()); });
    }

    /** The phone's location provider knows where it is: 59.9343, 30.3351. */
    private static void phoneKnowsItsLocation() {
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(59.9343);
        here.setLongitude(30.3351);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class)).simulateLocation(here);
    }

    /** With no location permission, the attach sheet's Location tab's send asks the system for the phone's location;
     *  answered Allow (the chat's own photo request answered Deny first), the sheet shows the place, and send, tapped
     *  again, sends it to bob. */
    @Test
    public void locationSentOnceAllowedFromTheLocationTabsSend() throws Exception {
        phoneKnowsItsLocation();
        MainActivity main = ChatFragmentTest.chatWithBob();
        answerPermissions(main, false);
        tap(main.findViewById(R.id.btn_chat_show_attach_panel));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(MainScreen.find(sheet, main.getString(R.string.location_str)));
        ChatFragmentTest.until(() -> locationPanel(sheet) != null && locationPanel(sheet).getButtonSend().getWidth() > 0);
        tap(locationPanel(sheet).getButtonSend());
        answerPermissions(main, true);
        ChatFragmentTest.until(() -> MainScreen.find(sheet, "59.9343, 30.3351") != null);
        tap(locationPanel(sheet).getButtonSend());
        String chatId = ChatManagerHelper.getChatIdByPeerId("bob@video.test");
        ChatFragmentTest.until(() -> JniChatManager.GetInstance().GetItemsAround(chatId, "", 1, 0) != null
                && JniChatManager.GetInstance().GetItemsAround(chatId, "", 1, 0).items[0].extInfo instanceof com.vc.jnilib.chat.JniGeoInfo);
    }

    /** The phone's answer to the permission dialog the app shows last: Allow or Deny for each permission it asks. */
    private static void answerPermissions(MainActivity main, boolean allow) {
        android.content.Intent dialog = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] asked = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(dialog, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        MainScreen.idle();
    }

    /** The location send panel the sheet shows. */
    private static com.vc.gui.views.LocationSendPanel locationPanel(View view) {
        if (view instanceof com.vc.gui.views.LocationSendPanel && view.isShown()) return (com.vc.gui.views.LocationSendPanel) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            com.vc.gui.views.LocationSendPanel found = locationPanel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
