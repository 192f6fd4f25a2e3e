/*
 * Checks the generated CloudAdvertisingDialogBinding.bind on two roots. For a root inflated from
 * the binding's own layout, each field must be the very view that findViewById returns. For an
 * empty FrameLayout, bind must throw a NullPointerException that names the first required id.
 */
package com.prilavel.videochat.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prilavel.videochat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A view binding finds each required view below its root, and names the first one missing. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingRulesTest {

    /**
     * The layout is inflated under AppTheme so its theme attributes resolve.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void bindFindsTheViewsOfItsLayout() {
        View root = LayoutInflater.from(context).inflate(R.layout.cloud_advertising_dialog, new FrameLayout(context), false);
        CloudAdvertisingDialogBinding binding = CloudAdvertisingDialogBinding.bind(root);
        // assertSame, not assertEquals: bind must hand back the views already in the tree, not
        // copies.
        assertSame(root.findViewById(R.id.close_icon), binding.closeIcon);
        assertSame(root.findViewById(R.id.textview_content), binding.textviewContent);
    }

    @Test
    public void bindThrowsForTheFirstMissingView() {
        try {
            CloudAdvertisingDialogBinding.bind(new FrameLayout(context));
            fail("bind accepted a root without its views");
        } catch (NullPointerException e) {
            // The message carries the full resource name (package:id/close_icon), so close_icon is
            // the first view bind looks for.
            assertEquals("Missing required view with ID: " + context.getResources().getResourceName(R.id.close_icon), e.getMessage());
        }
    }
}
