/*
 * Loads images from the app's assets for views. A cache hit is returned straight away. A miss is
 * decoded on one background thread, stored in an LRU cache capped by bitmap bytes, and handed to
 * the caller's callback on the main thread. A single instance, built from the application context,
 * serves the whole app, so every screen shares the cache and the worker thread.
 */
package com.myapp.Candles.WallpaperHD;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in a memory cache; one per app.
 */
public final class ImageLoader {

    private static ImageLoader sInstance;

    private final AssetManager mAssets;
    private final Resources mResources;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker decodes one request at a time, in the order they were submitted. Two misses on
     * the same path each decode separately.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    // Sized in bytes: an eighth of what the VM may use.
    private final LruCache<String, BitmapDrawable> mCache =
            new LruCache<String, BitmapDrawable>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Each entry counts its bitmap's byte size against the cap; for example, a
                    // 1000x1000 ARGB_8888 bitmap costs 4,000,000 bytes.
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        mAssets = context.getAssets();
        mResources = context.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            // Using the application context keeps the shared instance from holding on to whichever
            // activity asked first.
            sInstance = new ImageLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns the cached image at once; otherwise returns null and hands the image to the callback
     * on the main thread once it is decoded.
     */
    public BitmapDrawable loadImage(final String assetPath, final ThumbnailCallback callback) {
        BitmapDrawable cached = mCache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable image = decode(assetPath);
                // A missing or undecodable asset is dropped quietly: nothing is cached, the
                // callback is never called, and the view keeps no image.
                if (image == null) {
                    return;
                }
                mCache.put(assetPath, image);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(image);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = mAssets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return (bitmap != null) ? new BitmapDrawable(mResources, bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }

}
