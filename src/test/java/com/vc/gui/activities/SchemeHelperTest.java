package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SchemeHelperTest {

    private static SchemeHelper open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(SchemeHelper.class, view).setup().get();
    }

    /** A link opened while no screen of the app runs starts the app from its splash and closes itself. */
    @Test
    public void linkWithNoScreenOpenStartsTheSplashAndCloses() {
        SchemeHelper helper = open("vcapp://vcapp.example/join?conf=abc%40srv");
        Intent started = Shadows.shadowOf(helper).getNextStartedActivity();
        assertEquals(VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH).getName(),
                started.getComponent().getClassName());
        assertTrue(helper.isFinishing());
    }

    /** The app's own prilavel: links, as chat messages carry them, open the same link handler through the manifest. */
    @Test
    public void prilavelLinkResolvesToTheSchemeHelper() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("prilavel:alice@video.test&do=chat"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemeHelper.class.getName(),
                view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
    }

    /** Link parameters split on & and on the first =; a pair without = is skipped. */
    @Test
    public void linkParametersSplitOnTheFirstEquals() {
        java.util.Map<String, String> params = SchemeHelper.parseParams("x=a=b&broken&y=");
        assertEquals("a=b", params.get("x"));
        assertEquals("", params.get("y"));
        assertEquals(2, params.size());
    }
}
