package com.myapp.Candles.WallpaperHD;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a fixed space, given in dp, around each cell of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Converted to pixels once and rounded, so 4dp at density 2.75 gives 11px. Neighbouring
        // cells each add their own space, so the gap between two cells is twice the spacing.
        mSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }

}
