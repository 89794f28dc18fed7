package com.myapp.Candles.WallpaperHD;

/**
 * Stand-in for the content ad service, which is not part of this build: it loads and shows no ad.
 */
public final class ContentAds {

    private ContentAds() {
    }

    public static void load() {
    }

}
