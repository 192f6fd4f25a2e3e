package com.prilavel.gui.fragments.edit.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.profile.view.fragment.ProfileFragment;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileFragmentTest {

    /** My profile shows my name; a new display name accepted on the editing screen is saved to the server and shown back. */
    @Test
    public void displayNameEditedOnMyProfileIsSaved() throws Exception {
        MainActivity main = MainScreen.signedIn();
        String me = MyProfile.getMyId();
        ProfileFragment.Companion.navigate(main.navController, null, false, me, null, false);
        MainScreen.idle();
        assertTrue(AppStart.texts(main).toString(), AppStart.texts(main).contains("Alice Morgan"));
        EditProfileFragment.Companion.navigate(main.navController, me);
        MainScreen.idle();
        RecyclerView rows = main.findViewById(R.id.rv_info);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_value)).setText("Alice Moore");
        main.materialToolbar.getMenu().performIdentifierAction(R.id.accept_to_edit, 0);
        MainScreen.idle();
        assertEquals("Alice Moore", MyProfile.GetContact().GetDisplayName());
        assertTrue(AppStart.texts(main).toString(), AppStart.texts(main).contains("Alice Moore"));
    }
}
