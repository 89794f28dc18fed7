package com.myapp.Candles.WallpaperHD;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view, unless the view has since been tagged for another image.
 */
public class ThumbnailCallback {

    private final ImageView mImageView;
    private final String mPath;

    public ThumbnailCallback(ImageView imageView, String path) {
        mImageView = imageView;
        mPath = path;
    }

    public void onImageLoaded(BitmapDrawable image) {
        // A view since tagged for another path, or already cleared to null, is left alone.
        // Clearing the tag marks the view as done.
        if (mPath.equals(mImageView.getTag())) {
            mImageView.setImageDrawable(image);
            mImageView.setTag(null);
        }
    }

}
