package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavel.gui.MainScreen;
import com.prilavel.videochat.R;
import com.vc.data.enums.ConferenceType;
import com.vc.gui.dialogs.SlideShowNameDialogFragment;
import com.vc.jnilib.CMRFlags;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.AccessType;
import com.vc.model.session_manager.CreateConferenceData;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.engine.EngineServer;

/** The more menu's Slideshow: the pictures picked become a named slide show, whose first slide the site takes and the conference shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SlideShowTest {

    @After
    public void hangup() throws Exception {
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /** Alice's conference "Review" with Bob on its call screen, once she may show slides. */
    private static Call inConference() throws Exception {
        SignedInApp.start("alice@video.test", "alice-secret");
        SessionManager.INSTANCE.createConference(new CreateConferenceData(ConferenceType.ALL2ALL, AccessType.Private.INSTANCE,
                List.of("bob@video.test"), "Review", "", false, false, false, false, false, 0, "", false));
        SignedInApp.await(() -> SessionInfo.memberRights().get(CMRFlags.SS_SEND.toInt()));
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        return Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
    }

    /** The more menu's Slideshow: the slide picker it starts. */
    private static Intent slideshow(Call call) {
        ListView more = call.findViewById(R.id.more_list);
        int slideshow = call.getResources().getInteger(R.integer.menu_slideshow);
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            if (more.getAdapter().getItemId(i) == slideshow) more.performItemClick(more.getAdapter().getView(i, null, more), i, slideshow);
        }
        Intent select = shadowOf(call).getNextStartedActivityForResult().intent;
        assertEquals(SelectSlideActivity.class.getName(), select.getComponent().getClassName());
        return select;
    }

    /** The slide picker closes by its close button, with nothing picked. */
    @Test
    public void slidePickerClosesByItsCloseButton() throws Exception {
        Intent select = slideshow(inConference());
        SelectSlideActivity picker = Robolectric.buildActivity(SelectSlideActivity.class, select).setup().get();
        MainScreen.idle();
        MainScreen.tapOn(picker.findViewById(R.id.close));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    /** A picture of the size given, in the app's files. */
    private static String picture(Call call, String name, int width, int height) throws Exception {
        File picture = new File(call.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture.getPath();
    }

    /**
     * Two pictures picked become a slide show named "Plan", started by a tap on the name dialog's Start; the show's next and
     * previous buttons move it on the server (1/2, 2/2, 1/2) and its stop button ends it.
     */
    @Test
    public void slideShowMovesByItsButtons() throws Exception {
        Call call = inConference();
        EngineServer server = EngineServer.get();
        Intent select = slideshow(call);
        ArrayList<String> picked = new ArrayList<>(List.of(picture(call, "plan.jpg", 64, 48), picture(call, "budget.jpg", 48, 64)));
        // The pictures picked in SelectSlideActivity come back as it returns them.
        shadowOf(call).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra(SelectSlideActivity.SLIDE_LIST_EXTRA, picked));
        MainScreen.idle();
        DialogFragment name = (DialogFragment) call.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SlideShowNameDialogFragment).findFirst().get();
        ((EditText) name.getDialog().findViewById(R.id.slideshow_name_edt)).setText("Plan");
        MainScreen.tapOn(name.getDialog().findViewById(R.id.start_button));
        SignedInApp.await(() -> server.slideShown() != null && server.slideShown().startsWith("Plan 1/2 "));
        View show = call.findViewById(R.id.slideshow_view);
        MainScreen.idle();
        assertEquals(View.VISIBLE, show.getVisibility());
        assertEquals("1/2", ((TextView) show.findViewById(R.id.slideshow_slide_position)).getText().toString());
        MainScreen.tapOn(show.findViewById(R.id.btn_next_slide));
        SignedInApp.await(() -> server.slideShown().startsWith("Plan 2/2 "));
        assertEquals("2/2", ((TextView) show.findViewById(R.id.slideshow_slide_position)).getText().toString());
        MainScreen.tapOn(show.findViewById(R.id.btn_prev_slide));
        SignedInApp.await(() -> server.slideShown().startsWith("Plan 1/2 "));
        MainScreen.tapOn(show.findViewById(R.id.btn_stop));
        SignedInApp.await(() -> server.slideShown() == null);
        assertEquals(View.GONE, show.getVisibility());
    }

    /** A photo the camera took upright, stored 64x48 with the orientation tag "turn 90 degrees" (as phones store portrait photos). */
    private static String portraitPhoto(Call call, String name) throws Exception {
        String path = picture(call, name, 64, 48);
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // An APP1 Exif segment right after the JPEG's start: one IFD entry, Orientation (0x0112) = 6, rotate 90.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(jpeg, 0, 2);
            out.write(exif);
            out.write(jpeg, 2, jpeg.length - 2);
        }
        return path;
    }

    /** A portrait photo goes up turned upright, 48x64, and its slide is told to the conference with that size. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded, turned and compressed for real
    public void portraitPhotoSlideHasTheSizeOfThePictureUploaded() throws Exception {
        Call call = inConference();
        EngineServer server = EngineServer.get();
        Intent select = slideshow(call);
        ArrayList<String> picked = new ArrayList<>(List.of(portraitPhoto(call, "portrait.jpg")));
        shadowOf(call).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra(SelectSlideActivity.SLIDE_LIST_EXTRA, picked));
        MainScreen.idle();
        DialogFragment name = (DialogFragment) call.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SlideShowNameDialogFragment).findFirst().get();
        ((EditText) name.getDialog().findViewById(R.id.slideshow_name_edt)).setText("Photo");
        MainScreen.tapOn(name.getDialog().findViewById(R.id.start_button));
        SignedInApp.await(() -> server.slideShown() != null && server.slideShown().startsWith("Photo 1/1 "));
        assertTrue(server.slideShown(), server.slideShown().endsWith(" 48x64"));
    }
}
