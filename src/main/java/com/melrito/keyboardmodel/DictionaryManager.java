/*
 * Builds four lookup maps from an AppDataResponse: asset id to asset, category id to category,
 * category id to its assets, and asset id to the categories that link it. Only the AppDataResponse
 * constructor fills them; the other constructors leave all four null until
 * buildAppDataDictionaries is called. The asset map is built first because both category passes
 * look assets up in it. The getters hand out the live maps.
 */
package com.melrito.keyboardmodel;

import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.ContainerModel.ContainerResponse;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DictionaryManager {
    private HashMap<String, List<Asset>> catIdToAssets;
    private HashMap<String, Category> catIdToCategory;
    private HashMap<String, List<Category>> assetIdToCategories;
    private HashMap<String, Asset> assetIdToAsset;



    public DictionaryManager(){

    }

    public DictionaryManager(AppUserResponse appUserResponse){

    }

    public DictionaryManager(AppDataResponse appDataResponse){
        buildAppDataDictionaries(appDataResponse);
    }

    public DictionaryManager(ContainerResponse containerResponse){



    }

    public DictionaryManager(AppDataResponse appDataResponse, AppUserResponse appUserResponse){


    }

    public DictionaryManager(ContainerResponse containerResponse, AppDataResponse appDataResponse, AppUserResponse appUserResponse){


    }

    //Builds all the Dictionaries from the data provided in the App Data Response
    public void buildAppDataDictionaries (AppDataResponse appDataResponse){

        // Each call creates fresh maps, discarding what an earlier call built.
        catIdToAssets = new HashMap<>();
        catIdToCategory = new HashMap<>();
        assetIdToCategories = new HashMap<>();
        assetIdToAsset = new HashMap<>();

        //assetIdToAsset
        for(Asset currentAsset : appDataResponse.getApp().getCategories().getAssets().getData()){
            // On a repeated id, a later put replaces an earlier one, so an id listed in both
            // categories and extensions ends up mapped to the extension asset.
            assetIdToAsset.put(currentAsset.getId(), currentAsset);
        }

        for(Asset currentAsset : appDataResponse.getApp().getCategories().getSubCategories().getAssets().getData()){
            assetIdToAsset.put(currentAsset.getId(), currentAsset);
        }

        for(Asset currentAsset : appDataResponse.getApp().getExtensions().getAssets().getData()){
            assetIdToAsset.put(currentAsset.getId(), currentAsset);
        }

        //catIdToAssets, catIdToCategory, & assetIdToCategories
        for(Category currentCat : appDataResponse.getApp().getCategories().getCategory()){

            catIdToCategory.put(currentCat.getId(), currentCat);

            List<Asset> assets = new ArrayList<>();
            //check if this category has any assets
            if(currentCat.getLinks().getAssets() != null){

                for(String assetId: currentCat.getLinks().getAssets()){
                    // Ids not found in assetIdToAsset add null. For example, links ["a1","x9"]
                    // with only a1 known give [asset a1, null].
                    assets.add(assetIdToAsset.get(assetId));
                    // Fetches or creates the list of categories for this asset and puts it back;
                    // an asset linked from c1 then c2 ends with [c1, c2].
                    List<Category> categories = assetIdToCategories.get(assetId);
                    if(categories == null){
                        categories = new ArrayList<>();
                    }
                    categories.add(currentCat);
                    assetIdToCategories.put(assetId, categories);
                }
            }
            // A category with no asset links still gets an empty list, so looking it up returns
            // empty rather than null.
            catIdToAssets.put(currentCat.getId(), assets);

        }

        //catIdToAssets, catIdToCategory, & assetIdToCategories
        for(Category currentCat : appDataResponse.getApp().getCategories().getSubCategories().getCategory()){

            // Subcategories share the same maps. A subcategory id equal to a category id replaces
            // that category's entries here and in catIdToAssets, while assetIdToCategories keeps
            // both.
            catIdToCategory.put(currentCat.getId(), currentCat);

            List<Asset> assets = new ArrayList<>();
            //check if this sub category has any assets
            if(currentCat.getLinks().getAssets() != null){

                for(String assetId: currentCat.getLinks().getAssets()){
                    assets.add(assetIdToAsset.get(assetId));
                    List<Category> categories = assetIdToCategories.get(assetId);
                    if(categories == null){
                        categories = new ArrayList<>();
                    }
                    categories.add(currentCat);
                    assetIdToCategories.put(assetId, categories);
                }
            }
            catIdToAssets.put(currentCat.getId(), assets);

        }
    }


    //Add getters to return Dictionaries

    public HashMap<String, List<Asset>> getCatIdToAssets() {
        return catIdToAssets;
    }

    public HashMap<String, Category> getCatIdToCategory() {
        return catIdToCategory;
    }

    public HashMap<String, List<Category>> getAssetIdToCategories() {
        return assetIdToCategories;
    }

    public HashMap<String, Asset> getAssetIdToAsset() {
        return assetIdToAsset;
    }
}
