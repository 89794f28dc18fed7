/*
 * Opens the photo screen at index 1 and checks the whole path. The image must come from
 * candle_2.jpg, the title must match, the Up arrow must show, and Up must start the grid with
 * CLEAR_TOP and finish the photo screen.
 */
package com.myapp.Candles.WallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery98697_ContentTest {

    @Test
    public void showsThePhotoAtItsPositionAndUpReturnsToTheGrid() throws Exception {
        Intent intent = new Intent().putExtra("index_position", 1);
        Gallery98697_Content activity = Robolectric.buildActivity(Gallery98697_Content.class, intent).setup().get();

        ImageView photo = (ImageView) activity.findViewById(R.id.photo);
        Gallery98697Test.awaitImage(photo);
        byte[] expected = Gallery98697Test.assetBytes("candle_2.jpg");
        Bitmap expectedBitmap = BitmapFactory.decodeByteArray(expected, 0, expected.length);
        // Native graphics mode decodes real pixels, so sameAs can compare the shown bitmap with
        // the asset's own.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(expectedBitmap));
        assertEquals(activity.getString(R.string.Gallery98697_activity_title), activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Up starts the first class in the screen's parent list, which the test expects to be the
        // grid screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery98697.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // finish() runs right after the Up intent starts, so the photo screen closes instead of
        // staying under the grid.
        assertTrue(activity.isFinishing());
    }

}
