/*
 * Drives the gallery grid screen in Robolectric: its thumbnails, tapping a photo open, and the
 * long-press menu's wallpaper and share items. setUp builds a fresh activity for each test.
 * Helpers open a cell's context menu as a user does, skip non-chooser activities among those
 * started, and wait on the main looper for the image loader. The wallpaper tests cover a granted
 * permission, a denial, the rationale dialog, and a change toast that must appear only after this
 * screen set the wallpaper.
 */
package com.myapp.Candles.WallpaperHD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery98697Test {

    /**
     * Saving to Pictures depends on this permission; tests either grant it or leave it missing to
     * observe the request.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application mApplication;
    private Gallery98697 mActivity;
    private RecyclerView mGrid;

    @Before
    public void setUp() {
        mApplication = RuntimeEnvironment.getApplication();
        mActivity = Robolectric.buildActivity(Gallery98697.class).setup().get();
        mGrid = (RecyclerView) mActivity.findViewById(R.id.recycler);
    }

    /** Lets the main looper run until the image loader has given the view its image. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Polls up to 200 times with a 10 ms sleep, about two seconds in all. Decoding runs on the
        // loader's own thread, and its result arrives as a posted main-thread task that runs only
        // when the looper idles.
        for (int i = 0; (i < 200) && (view.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    static byte[] assetBytes(String fileName) throws Exception {
        // Reads the asset directly, so tests can compare bytes with what the screen should copy or
        // show.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery98697/gallery_0/" + fileName)) {
            return in.readAllBytes();
        }
    }

    /** Long-presses the cell and chooses the menu item of the group, as the user does. */
    private void chooseFromMenu(int position, int group) {
        // Builds the menu the framework would show on a long press and passes every item of the
        // group to onContextItemSelected.
        ContextMenuBuilder menu = new ContextMenuBuilder(mActivity);
        mGrid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                mActivity.onContextItemSelected(menu.getItem(i));
            }
        }
    }

    /** The next started activity that is not the permission prompt. */
    private Intent nextChooser() {
        Intent intent;
        do {
            // Started activities are consumed in order, and any that is not a chooser is skipped.
            // A null result means no chooser was started.
            intent = shadowOf(mActivity).getNextStartedActivity();
        } while ((intent != null) && !Intent.ACTION_CHOOSER.equals(intent.getAction()));
        return intent;
    }

    private File picturesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Candles Wallpaper HD");
    }

    @Test
    public void gridShowsOneLoadedThumbnailPerPhoto() throws Exception {
        int photoCount = mActivity.getResources().getStringArray(R.array.Gallery98697_photo_index_files).length;
        assertEquals(mActivity.getString(R.string.Gallery98697_activity_title), mActivity.getSupportActionBar().getTitle());
        // Every photo must already have a laid-out cell, one child per entry of the index file
        // list.
        assertEquals(photoCount, mGrid.getChildCount());
        for (int i = 0; i < photoCount; i++) {
            ImageView thumbnail = (ImageView) mGrid.getChildAt(i).findViewById(R.id.thumbnail);
            awaitImage(thumbnail);
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensThePhotoScreenAtItsPosition() {
        mGrid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Gallery98697_Content.class.getName(), started.getComponent().getClassName());
        // The position reaches the photo screen as the index_position extra, which that screen
        // reads with a default of 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
        shadowOf(mApplication).grantPermissions(PERMISSION);

        // Group 1 is the wallpaper item, and position 0 is candle_1.jpg, so its bytes must land as
        // wallpaper.jpg in the app's Pictures folder.
        chooseFromMenu(0, 1);
        assertArrayEquals(assetBytes("candle_1.jpg"), Files.readAllBytes(new File(picturesFolder(), "wallpaper.jpg").toPath()));
        Intent chooser = nextChooser();
        assertEquals(mActivity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The Set-as chooser wraps an image ATTACH_DATA intent whose data is a media store URI.
        assertTrue(attach.getData().toString().startsWith("content://media/"));

        chooseFromMenu(1, 1);
        // A second save does not overwrite the first; the next copy gets a numeric suffix, as in
        // wallpaper1.jpg.
        assertArrayEquals(assetBytes("candle_2.jpg"), Files.readAllBytes(new File(picturesFolder(), "wallpaper1.jpg").toPath()));
        assertNotNull(nextChooser());
    }

    @Test
    public void wallpaperWithoutPermissionAsksFirstAndDenialWritesNothing() {
        chooseFromMenu(0, 1);
        // Request code 2 marks the wallpaper permission request, and the denial is replayed with
        // that same code.
        assertEquals(2, shadowOf(mActivity).getLastRequestedPermission().requestCode);

        mActivity.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(new File(picturesFolder(), "wallpaper.jpg").exists());
        assertNull(nextChooser());
    }

    @Test
    public void wallpaperRationaleRequestsOnlyAfterOk() {
        // When a rationale is due, the screen must explain first and request the permission only
        // after the positive button.
        shadowOf(mApplication.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);

        chooseFromMenu(0, 1);
        assertNull(shadowOf(mActivity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(mActivity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void toastOnlyForAWallpaperChangeThisScreenMade() {
        mActivity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // Nothing takes the Set-as chooser here, so the screen sets the wallpaper itself.
        shadowOf(mApplication).grantPermissions(PERMISSION);
        // With activity checking on, starting an intent nothing resolves throws. The finally block
        // turns checking off again, so later starts behave normally.
        shadowOf(mApplication).checkActivities(true);
        try {
            chooseFromMenu(0, 1);
        } finally {
            shadowOf(mApplication).checkActivities(false);
        }
        mActivity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mActivity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersThePhotoThroughFileAssetProvider() {
        // Group 3 is share. Position 1 must share candle_2.jpg as a JPEG stream URI from the asset
        // provider.
        chooseFromMenu(1, 3);

        Intent chooser = nextChooser();
        assertEquals(mActivity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.myapp.Candles.WallpaperHD.provider.FileAssetProvider/Gallery98697/gallery_0/candle_2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

}
