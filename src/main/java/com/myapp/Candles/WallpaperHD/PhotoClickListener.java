package com.myapp.Candles.WallpaperHD;

/**
 * Told which photo of a gallery was tapped, by its adapter position.
 */
public interface PhotoClickListener {

    /**
     * Gets the adapter position of the tapped cell, counted from 0.
     */
    void onPhotoClick(int adapterPosition);

}
