/*
 * Runs under Robolectric so Android's BitmapFactory.Options is available, and checks image
 * sampling, aspect arithmetic and link escaping.
 */
package com.vc.utils.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import com.vc.utils.SimpleMath;
import com.vc.utils.graphics.bitmap.BitmapUtils;
import com.vc.utils.txt.HrefBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AspectSize;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingTheRequestedSize() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.outWidth = 1000;
        bounds.outHeight = 800;
        // 1000x800 halved twice is 250x200, still at least 200x200; halving again gives 125x100,
        // too small, so 4.
        assertEquals(4, BitmapUtils.calculateSampleSize(bounds, 200, 200));
        // Halving once would give width 500, below the requested 600, so there is no sampling.
        assertEquals(1, BitmapUtils.calculateSampleSize(bounds, 600, 100));
    }

    @Test
    public void aspectRatioComesFromTheGreatestCommonDivisor() {
        assertEquals(120, SimpleMath.gcd(1920, 1080));
        // A gcd with zero is the other number.
        assertEquals(7, SimpleMath.gcd(7, 0));
    }

    @Test
    public void aTallSizeFitsInsideASquareAndCoversItFromOutside() {
        AspectSize tall = new AspectSize(100, 200);
        AspectSize square = new AspectSize(100, 100);
        // Fitting inside scales by the tighter side, 100/200, to 50x100; fitting outside scales by
        // the looser side, which is already 1 here.
        assertEquals(new AspectSize(50, 100), tall.fitInside(square));
        assertEquals(new AspectSize(100, 200), tall.fitOutside(square));
    }

    @Test
    public void linksAreEscapedBeforeBecomingHtml() {
        assertEquals("<a href=\"http://h/?a=1&amp;b=2\">a &lt;b&gt;</a>", HrefBuilder.getHtmlHref("http://h/?a=1&b=2", "a <b>"));
        assertEquals("a <b>", HrefBuilder.getHref("http://h", "a <b>").toString());
    }
}
