/*
 * Robolectric tests that sign in, open my profile and its editing screen, and check that edits
 * reach the profile on the server and show on screen: a new display name, a picture picked and
 * cropped into my avatar, and the licence popup on a server set to take licence requests.
 * pickedAndCropped stands in for the picture picker and the cropper: it answers each activity the
 * app started for a result, in the order the app started them. Each test drains the main looper
 * with MainScreen.idle after an action before it asserts.
 */
package com.prilavel.gui.fragments.edit.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.cropimage.CropImage;
import com.vc.model.SignedInApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.engine.EngineServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileFragmentTest {

    /** My profile's toolbar: more, then Edit profile in its popup. */
    /** The picker the app opened gives back the picture, and the cropper the app opens next confirms it as it is. */
    public static void pickedAndCropped(MainActivity main, File picture) {
        // Order matters: the first pending start-for-result is the picker, and answering it with
        // the file's URI makes the app start the cropper, the next one.
        ShadowActivity screen = shadowOf(main);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The cropper is built from the intent the app started, so it gets the same extras; its
        // toolbar's first menu item confirms the crop as it is.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        Toolbar toolbar = cropper.findViewById(com.prilavel.media.R.id.ImageToolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        // The cropper's result goes back under the crop intent the app started, so the app can
        // match it to its request.
        screen.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static void editProfile(MainActivity main) {
        // The edit item sits in a popup window outside the activity's views, so it is looked up
        // through the application's latest popup.
        main.materialToolbar.getMenu().performIdentifierAction(R.id.more, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_profile).performClick();
        MainScreen.idle();
    }

    /** My profile shows my name; a new display name accepted on the editing screen is saved to the server and shown back. */
    @Test
    public void displayNameEditedOnMyProfileIsSaved() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.myProfile(main);
        assertTrue(AppStart.texts(main).toString(), AppStart.texts(main).contains("Alice Morgan"));
        editProfile(main);
        RecyclerView rows = main.findViewById(R.id.rv_info);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_value)).setText("Alice Moore");
        main.materialToolbar.getMenu().performIdentifierAction(R.id.accept_to_edit, 0);
        // The main looper is drained so the save and the redraw of the profile have run before the
        // asserts.
        MainScreen.idle();
        assertEquals("Alice Moore", MyProfile.GetContact().GetDisplayName());
        assertTrue(AppStart.texts(main).toString(), AppStart.texts(main).contains("Alice Moore"));
    }

    /** A picture picked from the library on my profile's editing screen is cropped square, reaches the server as my picture and shows. */
    @Test
    public void pictureFromTheLibraryBecomesMyAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = MainScreen.signedIn();
        MainScreen.myProfile(main);
        editProfile(main);
        main.findViewById(R.id.bg_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_load_avatar).performClick();

        File picture = new File(main.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 800 by 400 picture is not square, so the crop step has something to square off.
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // pickedAndCropped needs the picker to have been started already, which the tv_load_avatar
        // click does.
        pickedAndCropped(main, picture);
        MainScreen.idle();

        assertTrue(MyProfile.GetContact().HasAvatar());
        assertEquals(View.VISIBLE, main.findViewById(R.id.av_avatar).getVisibility());
    }

    /** On a server that takes licence requests (conf_slots 3), my profile's licence row opens the licence popup with its request button. */
    @Test
    public void licenceRowOpensThePopupWithItsRequestButton() throws Exception {
        // The setting goes in before sign-in so the profile opened afterwards has the licence row.
        EngineServer.get().adminSets("conf_slots", "3");
        MainActivity main = MainScreen.signedIn();
        MainScreen.myProfile(main);
        // The licence row may appear only after a later frame, so the check polls and drains the
        // looper each time.
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.profile_pro_license_view1) != null; });
        // The tap goes to the parent of the licence view, the row that holds it.
        MainScreen.tapOn((View) main.findViewById(R.id.profile_pro_license_view1).getParent());
        MainScreen.idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView request = popup.findViewById(R.id.tv_request_licence);
        // isShown can hold for a view with zero height, so the height check also makes sure the
        // button was laid out.
        assertTrue(request.isShown() && request.getHeight() > 0);
        assertEquals(main.getString(R.string.pro_license_request_license), request.getText().toString());
        assertTrue(popup.findViewById(R.id.popup_root_layout).getBackground() != null);
    }
}
