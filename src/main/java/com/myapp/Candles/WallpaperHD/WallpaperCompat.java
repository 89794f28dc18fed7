package com.myapp.Candles.WallpaperHD;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds the ways the device offers to set a wallpaper besides WallpaperManager.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * True when some app takes an image through ATTACH_DATA (the "Set as" chooser).
     */
    public static boolean isChooserPreferred() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // The wildcard type matches any app that accepts images.
        intent.setType("image/*");
        return isHandled(intent);
    }

    /**
     * True when some app offers its own wallpaper picker.
     */
    public static boolean hasAlternativeSetter() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openAlternativeSetter(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Wrapped in a chooser, so the user picks every time instead of a remembered default.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean isHandled(Intent intent) {
        PackageManager packageManager = AndromoApplication.getInstance().getPackageManager();
        // Flags 0 count every matching activity, not only those in the default category. Needs
        // AndromoApplication to be created.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

}
