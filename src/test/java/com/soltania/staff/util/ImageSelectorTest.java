/*
 * Checks ImageSelector's scaling on its own, built with a null first argument and a 1000x1000
 * limit. A 500x2000 picture shrinks by 1000/2000 = 0.25 to 250x1000. An 800x600 picture already
 * fits, so it comes back as the same object.
 */
package com.soltania.staff.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    @Test
    public void tallPictureIsScaledToFitTheHeightAndSmallOneKept() {
        ImageSelector selector = new ImageSelector(null, 1000, 1000);
        Bitmap scaled = selector.scaleBitmap(Bitmap.createBitmap(500, 2000, Bitmap.Config.ARGB_8888));
        assertEquals(250, scaled.getWidth());
        assertEquals(1000, scaled.getHeight());
        Bitmap small = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        assertSame(small, selector.scaleBitmap(small));
    }
}
