/*
 * Gives every grid cell the same inset on all four sides, about one dp rounded to whole pixels.
 */
package com.ObraVel.ObraVel;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts one density-independent pixel of space around each cell of the grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context) {
        // A density of 1.5 rounds to 2 px and 0.75 rounds to 1 px. Two neighbouring cells end up
        // twice that far apart.
        spacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
