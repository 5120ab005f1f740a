/*
 * Describes a grid read from "layout": the number of cells across and down, plus the size of one
 * cell.
 */
package com.melrito.keyboardmodel.ContextModel.Categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Layout {

    /**
     * The counts are boxed Integers and read null when missing, while the float sizes fall back to
     * 0.0f. Missing sizes therefore yield zero-sized cells rather than a null that would signal
     * the gap.
     */
    @SerializedName("cellsWide")
    @Expose
    private Integer cellsWide;
    @SerializedName("cellsHigh")
    @Expose
    private Integer cellsHigh;
    @SerializedName("cellWidth")
    @Expose
    private float cellWidth;
    @SerializedName("cellHeight")
    @Expose
    private float cellHeight;

    public Integer getCellsWide() {
        return cellsWide;
    }

    public void setCellsWide(Integer cellsWide) {
        this.cellsWide = cellsWide;
    }

    public Integer getCellsHigh() {
        return cellsHigh;
    }

    public void setCellsHigh(Integer cellsHigh) {
        this.cellsHigh = cellsHigh;
    }

    public float getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

}
