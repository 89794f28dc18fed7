/*
 * Shows one gallery photo, chosen by the index extra. onCreate builds the asset path from the
 * photo list, then either uses the cached image at once or lets ImageLoader deliver it later
 * through a ThumbnailCallback tied to the view's tag. The parent list feeds the base class's Up
 * handling, which starts the first class named there.
 */
package com.myapp.Candles.WallpaperHD;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * One photo of the gallery on its own screen; Up goes back to the grid.
 */
public class Gallery98697_Content extends AndromoActivity {

    private static AndromoActivity.SettingsHelper mSettingsHelper = new AndromoActivity.SettingsHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery98697_activity_title);

        // A missing extra gives index 0, the first entry of the photo list; index 1 gives the
        // second entry.
        int index = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery98697_photo_files);
        String imageToLoad = "Gallery98697" + "/gallery_0/" + photoFiles[index];

        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag records which image the view is waiting for. The callback sets the image only
        // while the tag still equals this path, and a cleared tag means nothing is pending, so a
        // cache hit clears it at once.
        photo.setTag(imageToLoad);
        BitmapDrawable cachedImage = ImageLoader.getInstance(this).loadImage(imageToLoad, new ThumbnailCallback(photo, imageToLoad));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            photo.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery98697_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return mSettingsHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail_main);
    }

}
