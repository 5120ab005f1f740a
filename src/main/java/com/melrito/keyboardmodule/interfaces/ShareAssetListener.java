/*
 * Declares the callbacks the asset-sharing UI uses toward its host: tab and subcategory clicks,
 * inserting or sending an asset (with its content type and URI), trying direct sharing with a list
 * of URLs, and querying a category's share size option and the list height.
 */
package com.melrito.keyboardmodule.interfaces;

import android.net.Uri;

import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;

import java.util.ArrayList;
import java.util.List;

public interface ShareAssetListener {

    /**
     * Event will fire upon clicking a tab
     */
    void onTabclicked(int tabId, int index, Category category);


    void insertImageIntoCompiler(Category category, List<Asset> assets, Asset asset);

    void onSubCategoryClicked(Category subCategory);

    int getShareSizeOption(Category category);

    void sendImage(Asset asset, String contentType, Uri uri);

    float getRecyclerViewHeight();

    boolean attemptDirectSharing(Asset asset, ArrayList<String> urlList);
}
