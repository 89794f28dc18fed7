/*
 * Checks, through the ContentResolver, the provider that serves gallery assets under its authority
 * and the FileProvider that exposes saved pictures. One test reads an asset as a stream, as a
 * typed descriptor, by MIME type and by its query row. Another expects a FileNotFoundException
 * carrying the app's message for a missing asset or an empty path. The last saves a file under
 * Pictures and reads it back through a FileProvider URI.
 */
package com.myapp.Candles.WallpaperHD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * The path after the trailing slash names a file under the assets folder, as the first test's
     * byte comparison shows.
     */
    private static final String ASSET_URI = "content://com.myapp.Candles.WallpaperHD.provider.FileAssetProvider/";

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mContext.getContentResolver();

    /**
     * Reads the stream to its end and closes it, so callers can pass a freshly opened stream
     * inline.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void servesDescribesAndTypesAnAsset() throws Exception {
        Uri uri = Uri.parse(ASSET_URI + "Gallery98697/gallery_0/candle_3.jpg");
        byte[] asset = Gallery98697Test.assetBytes("candle_3.jpg");

        assertArrayEquals(asset, read(mResolver.openInputStream(uri)));
        AssetFileDescriptor typed = mResolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(asset, read(typed.createInputStream()));
        assertEquals("image/jpeg", mResolver.getType(uri));

        try (Cursor cursor = mResolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // The query row gives display name, size in bytes, MIME type and the data column; here
            // the data column holds only the file name.
            assertEquals("candle_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals("candle_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
    }

    @Test
    public void missingAssetOrPathIsFileNotFound() throws Exception {
        // Drops the trailing slash, leaving a URI with the authority but no path.
        String noPath = ASSET_URI.substring(0, ASSET_URI.length() - 1);
        for (String name : new String[] {ASSET_URI + "Gallery98697/gallery_0/missing.jpg", noPath}) {
            Uri uri = Uri.parse(name);
            // The expected message is the app's string formatted with the URI, so both URIs must
            // fail the same way.
            String message = mContext.getString(R.string.unable_to_open_file, uri);
            try {
                mResolver.openInputStream(uri);
                fail("opened " + uri);
            } catch (FileNotFoundException e) {
                assertEquals(message, e.getMessage());
            }
            try {
                mResolver.openTypedAssetFileDescriptor(uri, "image/*", null);
                fail("opened " + uri);
            } catch (FileNotFoundException e) {
                assertEquals(message, e.getMessage());
            }
            try (Cursor cursor = mResolver.query(uri, null, null, null, null)) {
                // For a missing file the query still returns a cursor, but that cursor has no size
                // column.
                assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            }
        }
    }

    @Test
    public void fileProviderServesSavedPictures() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Puts external storage at the folder above Pictures, so the public Pictures folder lies
        // under the storage root.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        File saved = new File(pictures, "Candles Wallpaper HD/wallpaper.jpg");
        saved.getParentFile().mkdirs();
        byte[] photo = Gallery98697Test.assetBytes("candle_1.jpg");
        Files.write(saved.toPath(), photo);

        Uri uri = FileProvider.getUriForFile(mContext, "com.myapp.Candles.WallpaperHD.fileprovider", saved);
        assertEquals("com.myapp.Candles.WallpaperHD.fileprovider", uri.getAuthority());
        // The URI carries a path alias, not the real folder on disk.
        assertFalse(uri.getPath().contains(pictures.getPath()));
        assertArrayEquals(photo, read(mResolver.openInputStream(uri)));
    }

}
