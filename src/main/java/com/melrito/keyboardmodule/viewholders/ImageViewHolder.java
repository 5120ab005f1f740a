/*
 * Holds the views of one grid cell, an image, its wrapper layout and a loading spinner, and tints
 * the spinner with the color from the shared context data when the holder is created. The static
 * helper sizes a cell view from its category's layout. With a vertical spacing of -1 it leaves the
 * view's current params alone. Otherwise height comes from the available height split across the
 * rows, width from the cell aspect ratio, and margins from the spacing.
 */
package com.melrito.keyboardmodule.viewholders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodel.ContextModel.Extensions.Data;
import com.melrito.keyboardmodule.ContextDataSingleton;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.ViewUtil;

public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView gridItemImage;
    public final RelativeLayout gifWrapper;
    public final ProgressBar progressBar;

    public ImageViewHolder(View itemView) {
        super(itemView);
        gridItemImage = (ImageView) itemView.findViewById(R.id.grid_item_image);
        gifWrapper = (RelativeLayout) itemView.findViewById(R.id.gif_wrapper);
        progressBar = (ProgressBar) itemView.findViewById(R.id.item_progress);
        String copyLabelBackgroundColor;
        try {
            // Only the first extension entry is read. A null anywhere along this chain, the
            // colour included, or an empty list, leaves the spinner with its default color.
            Data data = ContextDataSingleton.getInstance().getKbContextData().getApp().getExtensions().getData().get(0);
            copyLabelBackgroundColor = data.getCopyLabelBackgroundColor();
            // The color string must be in a form Color.parseColor accepts. SRC_IN recolors the
            // drawable while keeping its shape.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(copyLabelBackgroundColor),
                    PorterDuff.Mode.SRC_IN);
        } catch (NullPointerException e) {
            // A missing value in the context chain or an empty list is logged and ignored, so the
            // holder is still created with its views bound.
            e.printStackTrace();
            return;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
    }


    /**
     * Returns the params it kept or changed. It is null only when spacing is -1 and the view has
     * no params yet.
     */
    public static ViewGroup.LayoutParams setImageViewWidthHeight(View gridItemImage, float constraintHeight,
                                                                 Category category) {
        int verticalSpacing = category.getVerticalSpacing();
        int horizontalSpacing = category.getHorizontalSpacing();

        ViewGroup.LayoutParams mParams = null;

        // -1 marks a category with no spacing set, so the layout inflated for the view is kept as
        // it is.
        if (verticalSpacing == -1) {
            mParams = gridItemImage.getLayoutParams();
        } else {
            // Width-to-height ratio of one cell, used below to derive the width from the computed
            // height.
            float itemRatio = category.getLayout().getCellWidth() / category.getLayout().getCellHeight();
            // The cast requires the view to sit in a LinearLayout. Any other parent's params throw
            // ClassCastException here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridItemImage.getLayoutParams();
            mParams = linearParams;
            Log.d("GIFViewHolder", "Vertical spacing = " + verticalSpacing + " horizontal spacing = "
                    + horizontalSpacing);
            int horizontalPadding = ViewUtil.dpToPixels(horizontalSpacing);
            int verticalPadding = ViewUtil.dpToPixels(verticalSpacing);
            // For example, 600 px of height over 3 rows gives 200 px, and a ratio of 1.5 then
            // gives a width of 300 px.
            linearParams.height = (int) (constraintHeight / category.getLayout().getCellsHigh());
            linearParams.width = (int) (itemRatio * linearParams.height);
            // Half of each spacing goes on either side, so two adjacent cells end up the full
            // spacing apart. A 10 px horizontal value gives 5 px on the left and 5 px on the
            // right.
            linearParams.setMargins(horizontalPadding / 2, verticalPadding / 2, horizontalPadding / 2, verticalPadding / 2);
            // Reassigning the params makes the view lay out again with the new size and margins.
            gridItemImage.setLayoutParams(mParams);
        }
        return mParams;
    }

    @Override
    public void onClick(View v) {

    }
}
