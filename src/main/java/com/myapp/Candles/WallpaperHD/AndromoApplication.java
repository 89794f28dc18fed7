package com.myapp.Candles.WallpaperHD;

import android.app.Application;

/**
 * The app's Application; gives code without a context of its own access to the app's resources.
 */
public class AndromoApplication extends Application {

    /**
     * Set in onCreate(), so it is null until the Application has been created.
     */
    private static AndromoApplication sInstance;

    public static AndromoApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

}
