/*
 * Drives the QR scanner screen from two places, the signed-in conferences tab and the login
 * welcome page, and checks its torch and camera-flip buttons. Each scan test has the engine server
 * open a room, navigates to the scanner, then hands scan the room's id. scan draws the room's link
 * as a QR code into a camera frame, decodes it with the scanner view's own decoder and passes the
 * result to the view model's barcode callback. current finds the page shown in an activity's
 * navigation host, which scan and the assertions read from.
 */
package com.prilavel.gui.scanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;
import com.prilavel.app.AppStart;
import com.prilavel.gui.ComposeNodes;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.scanner.viewmodel.QrScannerViewModel;
import com.prilavel.login.presentation.guest.view.GuestLoginFragment;
import com.prilavel.videochat.R;
import com.vc.jnilib.FSM;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

/** The QR scanner: a camera frame holding a room's link, decoded by the scanner, joins that room (as a guest from the welcome page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QrScannerTest {

    @Test
    public void aRoomLinkScannedOnTheConferencesTabJoinsThatRoom() throws Exception {
        MainActivity main = MainScreen.signedIn();
        // The returned room id carries an '@' part; scan builds the link from the part before it.
        String room = EngineServer.get().peerOpensRoom("bob@video.test", "Planning", "");
        // Selecting the item through the view switches tabs as a tap would; idle then lets the
        // navigation finish.
        main.<BottomNavigationView>findViewById(R.id.nav_view).setSelectedItemId(R.id.navigation_conference_actions);
        MainScreen.idle();
        ComposeNodes.INSTANCE.click(main.getWindow().getDecorView(), "QR code scanner");
        MainScreen.idle();
        scan(current(main), room);
        // The join runs through the engine asynchronously, so the test waits for a conference
        // session before it reads the conference id.
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        assertEquals(room, FSM.GetConferenceId());
        // Hanging up and waiting for idle ends the session before the test returns.
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    @Test
    public void aRoomLinkScannedOnTheWelcomePageAsksTheGuestsName() throws Exception {
        FragmentActivity login = (FragmentActivity) AppStart.launch();
        String room = EngineServer.get().peerOpensRoom("bob@video.test", "Planning", "");
        // From the welcome page, this button leads to the page whose QR button is pressed next.
        login.findViewById(R.id.btnChangeServer).performClick();
        MainScreen.idle();
        current(login).requireView().findViewById(R.id.btnQrScanner).performClick();
        // Draining the main looper lets the scanner become the primary navigation fragment before
        // current looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        scan(current(login), room);
        // On the login side, a scanned link leads to the guest page, which names the room.
        SignedInApp.await(() -> current(login) instanceof GuestLoginFragment);
        assertEquals("Planning", ((TextView) current(login).requireView().findViewById(R.id.tvConferenceName)).getText().toString());
    }

    /** The conferences tab's QR page asks for a conference's code; its flashlight button turns the torch on and the flip button turns to the front camera. */
    @Test
    public void flashlightAndFlipCameraTakeTheirTaps() throws Exception {
        MainActivity main = MainScreen.signedIn();
        main.<BottomNavigationView>findViewById(R.id.nav_view).setSelectedItemId(R.id.navigation_conference_actions);
        MainScreen.idle();
        ComposeNodes.INSTANCE.click(main.getWindow().getDecorView(), "QR code scanner");
        MainScreen.idle();
        android.view.View page = current(main).requireView();
        assertEquals(main.getString(com.prilavel.media.R.string.qr_subtitle), ((TextView) page.findViewById(R.id.subtitle)).getText().toString());
        QrCodeView camera = page.findViewById(R.id.scanner);
        MainScreen.tapOn(page.findViewById(R.id.btnFlashlight));
        assertTrue(camera.isTorchOn());
        MainScreen.tapOn(page.findViewById(R.id.btnFlipCamera));
        // Only the requested camera id is checked, because Robolectric opens no real camera.
        assertEquals(1, camera.getCameraSettings().getRequestedCameraId());
    }

    /**
     * Robolectric has no camera: the frame it would hand over (NV21, its luminance plane holding the room's link as a
     * QR code) goes through the scanner's own decoder to the callback the screen armed on it.
     */
    private static void scan(Fragment scanner, String room) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode("prilavel://video.test/c/" + room.substring(0, room.indexOf('@')), BarcodeFormat.QR_CODE, 240, 240);
        // NV21 holds a full luminance plane followed by interleaved chroma at half that size:
        // 57,600 plus 28,800 gives 86,400 bytes, and the chroma stays zero.
        byte[] nv21 = new byte[240 * 240 * 3 / 2];
        // i walks the luminance plane row by row, so i = 241 reads column 1, row 1; a set module
        // becomes black (0) and an unset one white (255).
        for (int i = 0; i < 240 * 240; i++) nv21[i] = (byte) (qr.get(i % 240, i / 240) ? 0 : 255);
        SourceData frame = new SourceData(nv21, 240, 240, ImageFormat.NV21, 0);
        // The crop covers the whole frame, so the source built from it holds the full code.
        frame.setCropRect(new Rect(0, 0, 240, 240));
        QrCodeView camera = scanner.requireView().findViewById(R.id.scanner);
        Result decoded = camera.getDecoderFactory().createDecoder(new HashMap<>()).decode(frame.createSource());
        // The view model is scoped to the scanner fragment, so this is the instance whose callback
        // the screen armed.
        new ViewModelProvider(scanner).get(QrScannerViewModel.class).getBarcodeCallback().barcodeResult(new BarcodeResult(decoded, frame));
    }

    private static Fragment current(FragmentActivity activity) {
        // The host sits in fragment_container; its child manager's primary fragment is the page on
        // screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
