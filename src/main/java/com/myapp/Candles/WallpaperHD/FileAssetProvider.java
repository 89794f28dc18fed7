/*
 * Serves files from the app's asset folder as a read-only content provider, where the URI path
 * minus its leading slash names the asset. onCreate keeps the AssetManager, and every later open
 * or query reads through it. Both asset-open methods return AssetManager.openFd for that path.
 * They turn a missing path or an open failure into FileNotFoundException carrying a localized
 * message. query describes the file in a one-row cursor and adds a size column only when the
 * asset's length could be read. Insert, update and delete change nothing.
 */
package com.myapp.Candles.WallpaperHD;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager mAssets;

    /**
     * Formats the unable-to-open string resource with the URI as its argument, through the
     * application instance rather than this provider's context.
     */
    private static String errorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // Must run before any open or query, since they all dereference mAssets.
        mAssets = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The URI path minus its leading slash is the asset path; a URI without a path has none.
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if (fileName == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            // The descriptor spans the asset inside the package, and openFd's IOException is
            // rethrown as FileNotFoundException.
            return mAssets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts)
                throws FileNotFoundException {
        // Same path rule as openAssetFile; mimeType and opts are ignored, so every requested type
        // gets the raw asset.
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if (fileName == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            return mAssets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
        // Zero doubles as "size unknown": it stays 0 when the path is empty or the open fails, and
        // a real zero-length asset is treated the same.
        long fileSize = 0;
        String assetPath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                AssetFileDescriptor afd = mAssets.openFd(assetPath);
                if (afd != null) {
                    fileSize = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once.
                        afd.close();
                    } catch (IOException ex) {
                        // the size is already known
                    }
                }
            } catch (IOException e) {
                // unknown size, the size column is left out
            }
        }
        String[] columns = null;
        // Example: a 204800-byte asset gives four columns including SIZE, while an asset that
        // can't be opened gives three.
        if (fileSize == 0) {
            columns = new String[] {
                OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
            };
        } else {
            columns = new String[] {
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
            };
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileSize == 0) {
            // Values follow the column order above; both DISPLAY_NAME and DATA hold the last path
            // segment, so ".../gallery_0/p1.jpg" yields "p1.jpg" for each.
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever file it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
