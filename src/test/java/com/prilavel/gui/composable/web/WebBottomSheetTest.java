package com.prilavel.gui.composable.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.proxy.Manual;
import com.vc.jnilib.FSM;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.webtools.util.WebToolsUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.engine.EngineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = WebBottomSheetTest.ShadowLoadingWebView.class)
public class WebBottomSheetTest {

    /** A device's WebView as the sheet sees it: the page starts and finishes loading (Robolectric's loads nothing and tells nothing). */
    @Implements(WebView.class)
    public static class ShadowLoadingWebView extends ShadowWebView {
        @RealObject
        private WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            getWebViewClient().onPageStarted(real, url, null);
            getWebViewClient().onPageFinished(real, url);
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The conferences tab's Virtual rooms card opens the server's rooms page in the main screen's web sheet, under its title. */
    @Test
    public void virtualRoomsCardOpensItsPageInTheWebSheet() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_conference_actions);
        MainScreen.idle();
        String title = main.getString(R.string.virtual_rooms);
        MainScreen.touchMode();
        assertTrue(MainScreen.tap(main.getWindow().getDecorView(), title));
        MainScreen.idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(sheet).toString(), AppStart.texts(sheet).contains(title));
        WebView web = webView(sheet);
        assertEquals(WebToolsUtil.INSTANCE.appendAuthParamsToUrl(PropertiesChecker.getVirtualRoomsUrl()), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** The conferences tab's Virtual rooms card, tapped: gives the web sheet's window. */
    private static View virtualRooms(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_conference_actions);
        MainScreen.idle();
        MainScreen.touchMode();
        assertTrue(MainScreen.tap(main.getWindow().getDecorView(), main.getString(R.string.virtual_rooms)));
        MainScreen.idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Once open, the web sheet stays up over the screen as the frames pass, its page on it. */
    @Test
    public void webSheetStaysOpenOnItsPage() throws Exception {
        View sheet = virtualRooms(MainScreen.signedIn());
        Bitmap screen = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 20; frame++) { // two seconds of frames, each drawn as a screen draws it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sheet.draw(new Canvas(screen));
        }
        int[] at = new int[2];
        webView(sheet).getLocationInWindow(at);
        assertTrue("the page at y " + at[1] + " of " + sheet.getHeight(), at[1] < sheet.getHeight());
    }

    /** A page in the sheet that downloads a file it made itself (a blob link, as web apps do) leaves the app and the sheet running. */
    @Test
    public void blobDownloadFromThePageLeavesTheSheetOpen() throws Exception {
        EngineServer.get().adminSets("ApplicationSettings", "{\"permissions\":{\"file\":{\"download\":true}}}"); // the server lets its pages download files
        View sheet = virtualRooms(MainScreen.signedIn());
        shadowOf(webView(sheet)).getDownloadListener().onDownloadStart("blob:https://video.test/7c9e6679", "Mozilla/5.0", "attachment; filename=rooms.csv", "text/csv", 120);
        MainScreen.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A page in the sheet that downloads a file while the server gives no app settings: the download starts. */
    @Test
    public void downloadFromThePageWithNoAppSettingsStarts() throws Exception {
        View sheet = virtualRooms(MainScreen.signedIn());
        shadowOf(webView(sheet)).getDownloadListener().onDownloadStart(FSM.GetProperty("site_url") + "/files/rooms.csv", "Mozilla/5.0", "attachment; filename=rooms.csv", "text/csv", 120);
        MainScreen.idle();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class)).getRequestCount());
    }

    /** A rooms page address whose parameter holds a whole address (its return link) opens in the sheet with that link whole. */
    @Test
    public void virtualRoomsPageKeepsItsReturnLink() throws Exception {
        EngineServer.get().adminSets("confroom_url", "/rooms?back=https%3A%2F%2Fvideo.test%2Fhome%3Ftab%3D1%26v%3D2");
        String url = shadowOf(webView(virtualRooms(MainScreen.signedIn()))).getLastLoadedUrl();
        assertTrue(url, url.contains("/rooms?back=https%3A%2F%2Fvideo.test%2Fhome%3Ftab%3D1%26v%3D2&"));
    }

    /** My profile's more menu: Personal account opens the server's account page for me (call_id, and k, the session key) in the web sheet. */
    @Test
    public void personalAccountOpensTheAccountPageInTheWebSheet() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.myProfile(main);
        main.materialToolbar.getMenu().performIdentifierAction(R.id.more, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.personal_account).performClick();
        MainScreen.idle();
        String url = shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(FSM.GetProperty("site_url") + "/account?") && url.contains("call_id=alice%40video.test") && url.contains("&k="));
    }

    /** With the server's manual proxy and its login set, the sheet's page gives that login to the proxy's challenge only; another site's login challenge is cancelled. */
    @Test
    public void proxyLoginGoesToTheProxyOnly() throws Exception {
        EngineServer.get().adminSets("web_proxy", "{\"proxy\":\"http://ann:secret@proxy.test:3128\"}");
        WebView web = webView(virtualRooms(MainScreen.signedIn()));
        for (int i = 0; i < 100 && !(VCEngine.getManagers().getAppLogic().getProxyManager().getCurrentProxy() instanceof Manual); i++) Thread.sleep(50); // the server's proxy is taken off the main thread
        List<String> answers = new ArrayList<>();
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override public void proceed(String user, String password) { answers.add(user + ":" + password); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "members.example.org", "Members");
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "proxy.test", "Proxy");
        assertEquals(Arrays.asList("cancel", "ann:secret"), answers);
    }
}
