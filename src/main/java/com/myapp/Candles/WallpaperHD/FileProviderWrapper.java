/*
 * Inherits all FileProvider behavior unchanged under its own class name.
 */
package com.myapp.Candles.WallpaperHD;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
