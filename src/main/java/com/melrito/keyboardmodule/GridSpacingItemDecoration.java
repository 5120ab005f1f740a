/*
 * RecyclerView decoration that adds fixed gaps between the cells of a grid laid out in columns of
 * spanCount rows. The constructor clamps the dp spacings and converts them to pixels once.
 * getItemOffsets then derives each cell's column and row from its adapter position and skips views
 * without one.
 */
package com.melrito.keyboardmodule;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrito.keyboardmodule.Utils.ViewUtil;

/**
 * Spaces the cells of the horizontal asset grids, whose span count is the number of rows. The
 * spacings are in dp, as in the category data; a negative spacing adds no gap.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = ViewUtil.dpToPixels(Math.max(horizontalSpacing, 0));
        this.verticalSpacing = ViewUtil.dpToPixels(Math.max(verticalSpacing, 0));
    }

    /**
     * Every column but the first gets the horizontal gap on its left, every row but the first the
     * vertical gap on its top.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return;
        }
        // Column is position / spanCount and row is position % spanCount. With spanCount 3,
        // position 7 is column 2, row 1, so it gets both gaps, while position 2 is column 0, row 2
        // and gets only the top gap.
        outRect.left = position / spanCount > 0 ? horizontalSpacing : 0;
        outRect.top = position % spanCount > 0 ? verticalSpacing : 0;
    }
}
