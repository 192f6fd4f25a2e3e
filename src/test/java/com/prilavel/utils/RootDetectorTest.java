package com.prilavel.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.app.AppStart;
import com.vc.gui.dialogs.RootDetectedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a device that looks rooted (a root manager app installed) the first screen after the splash warns once per process. */
@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {

    @Test
    public void aRootedDeviceIsWarnedOncePerProcess() throws Exception {
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(magisk);
        FragmentActivity first = (FragmentActivity) AppStart.launch();
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag(RootDetectedDialog.class.getName()));
        // The launcher opened again in the same process: no second warning.
        FragmentActivity again = (FragmentActivity) AppStart.launch();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(RootDetectedDialog.class.getName()));
    }
}
