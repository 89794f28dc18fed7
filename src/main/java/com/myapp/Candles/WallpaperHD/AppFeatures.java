package com.myapp.Candles.WallpaperHD;

/**
 * The app's feature settings, read from its bool resources.
 */
public final class AppFeatures {

    private AppFeatures() {
    }

    /**
     * Needs AndromoApplication to be created first, and reads the resource on every call.
     */
    public static boolean isWallpaperDisabled() {
        return AndromoApplication.getInstance().getResources().getBoolean(R.bool.wallpaper_disabled);
    }

}
