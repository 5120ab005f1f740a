/*
 * Fetches the app's content data (categories and assets), keeps the raw JSON in KbPrefs, and
 * passes a parsed AppDataResponse to a listener after rewriting its image URLs. When online, the
 * network callback parses the fresh body and stores it if it differs from the cached copy. When
 * offline, on an unsuccessful reply or on a network error, it falls back to the cached JSON if
 * there is any. Before delivery, changeImageUrl goes through both the top-level and the
 * sub-category asset lists and rewrites each image asset's URL with a width query and its imgix
 * query.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.storage.KbPrefs;
import com.melrito.networkmodule.NetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.melrito.keyboardmodule.constants.KeyboardConstants.IMAGE_CHANGED_URL;
import static com.melrito.keyboardmodule.constants.KeyboardConstants.IMAGE_ORIGINAL_URL;
import static com.melrito.keyboardmodule.constants.KeyboardConstants.TYPE_IMAGE;

public class AppContextHelper extends BaseHelper {

    private final static String TAG = "AppContextHelper";
    /**
     * Overwritten on every request; both the network callback and the cache fallback deliver to
     * whichever listener was stored last.
     */
    private AppContextDataListener mIContextAppDataAPIResponse;

    AppContextHelper(Context context) {
        super(context);
    }

    /**
     * When offline, the listener may be called synchronously before this method returns; when
     * online, it is called later from the Retrofit callback.
     */
    void getContextContentAppData(AppContextDataListener interfaceResponse, String appId, String fileName) {
        mIContextAppDataAPIResponse = interfaceResponse;
        if (NetworkUtil.isConnectionAvailable(mContext)) {
            NetworkManager.getInstance().getContextAppDataContentAPI(mContentResponseReceivedCallback,appId);
        } else {
            setDataFromOldResponse();
        }
    }

    private Callback<JsonObject> mContentResponseReceivedCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            if (response != null) {

                if (response.isSuccessful() && response.body() != null) {

                    Gson gson = new Gson();
                    AppDataResponse appDataResponse;
                    // KbPrefs returns DEFAULT_VALUE_SHARED_PREFS when nothing is stored, so the
                    // first successful reply never matches and is always written to the cache.
                    String json = KbPrefs.getInstance().get(mContext, "appContext_json");
                    if(!json.equals(response.body().toString())) {
                        KbPrefs.getInstance().putValue(mContext, "appContext_json", response.body().toString());
                        appDataResponse = gson.fromJson(response.body(),AppDataResponse.class);
                    } else {
                        appDataResponse = gson.fromJson(json,AppDataResponse.class);
                    }

                    // The cache holds the server JSON as received, not the rewritten URLs, so each
                    // later load applies the rewrite to the original URLs again instead of
                    // appending a second time.
                    mIContextAppDataAPIResponse.onContextAppDataAPIResponseReceived(changeImageUrl(appDataResponse));
                }
                else{
                    // An unsuccessful status or an empty body is treated like being offline.
                    Log.d(TAG, "onResponse: "+response.raw().toString());
                    setDataFromOldResponse();
                }
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            t.printStackTrace();
            setDataFromOldResponse();
        }
    };

    private void setDataFromOldResponse() {
        Log.d(TAG, "setDataFromOldResponse: ");
        Gson gson = new Gson();
        String json = KbPrefs.getInstance().get(mContext, "appContext_json");
        // Nothing is delivered before a response has been cached.
        if (json.equals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS)) {
            return;
        }
        AppDataResponse responseModel = gson.fromJson(json,AppDataResponse.class);

        mIContextAppDataAPIResponse.onContextAppDataAPIResponseReceived(changeImageUrl(responseModel));
    }

    public AppDataResponse changeImageUrl(AppDataResponse appDataResponse) {

        // The top-level and sub-category sections are checked and rewritten independently;
        // getApp() itself must not return null.
        if (appDataResponse.getApp().getCategories()!=null && appDataResponse.getApp().getCategories().getAssets()!=null) {
            List<Category> categories = appDataResponse.getApp().getCategories().getCategory();
            List<Asset> assetList = appDataResponse.getApp().getCategories().getAssets().getData();

            changeAssetUrl(categories, assetList);

            // changeAssetUrl edits the Asset objects inside this list, and the same list reference
            // is then set back.
            appDataResponse.getApp().getCategories().getAssets().setData(assetList);
        }

        if (appDataResponse.getApp().getCategories() != null && appDataResponse.getApp().getCategories().getSubCategories() != null && appDataResponse.getApp().getCategories().getSubCategories().getAssets()!=null ) {
            List<Category> categories = appDataResponse.getApp().getCategories().getSubCategories().getCategory();
            List<Asset> assetList = appDataResponse.getApp().getCategories().getSubCategories().getAssets().getData();

            changeAssetUrl(categories, assetList);

            appDataResponse.getApp().getCategories().getSubCategories().getAssets().setData(assetList);

        }

        return appDataResponse;
    }

    private void changeAssetUrl(List<Category> categories, List<Asset> assetList) {

        // Maps each asset id to the share height of the category whose order index lists it. If an
        // id appears in several categories, the last category in the list wins, because put
        // overwrites the earlier entry.
        Map<String,Integer> assetIdMap = new HashMap<>();
        for(Category category: categories) {

            int shareSizeHeight = category.getShareSizeHeight();

            // A category with no asset edges or indexes adds nothing to the map; getEdges() itself
            // must not return null.
            if(category.getEdges().getAssets()!=null && category.getEdges().getAssets().getIndexes()!=null)
                for(String id: category.getEdges().getAssets().getIndexes().getOrderIndex()) {
                    assetIdMap.put(id,shareSizeHeight);
                }

        }

        for (Asset asset : assetList) {

            String type;
            // A profile type, when present, takes precedence over the asset's own type. The
            // resulting type must not be null, because equals is called on it.
            if(asset.getProfile()!=null && asset.getProfile().getType()!=null) {
                type = asset.getProfile().getType();
            } else {
                type = asset.getType();
            }
            if(type.equals(TYPE_IMAGE)) {
                // The size query is applied before the imgix query, so the width parameter stays
                // first. An asset in no category's order index keeps its size.
                if (assetIdMap.containsKey(asset.getId()))
                    adjustShareSize(asset,assetIdMap.get(asset.getId()));
                setImgixQuery(asset);
            }
        }


    }

    public static void adjustShareSize(Asset asset, int width) {
        String resourceUrl = asset.getImage();
        String newResourceUrl = resourceUrl;
        String query = "";
        if (resourceUrl.contains(IMAGE_ORIGINAL_URL)) {
            newResourceUrl = resourceUrl.replace(IMAGE_ORIGINAL_URL, IMAGE_CHANGED_URL);
            query = "?w=" + width;
            newResourceUrl += query;
        } else if (resourceUrl.contains("?w=")) {
            // The old width query runs from the last "?" to the next "&", or to the end when there
            // is no "&".
            int start = resourceUrl.lastIndexOf("?");
            int end;
            String oldQuery = "";
            if (resourceUrl.contains("&")) {
                end = resourceUrl.indexOf("&", start);
                if(start !=-1 && end !=-1)
                oldQuery = resourceUrl.substring(start, end);
            }else {
                if(start !=-1)
                oldQuery = resourceUrl.substring(start);
            }

            // An empty oldQuery means no query span was found, so nothing is replaced.
            if (!oldQuery.equals("")) {
                query = "?w=" + width;
                newResourceUrl = resourceUrl.replace(oldQuery,query);
            }
        } else {
            newResourceUrl = resourceUrl;
        }

        asset.setImage(newResourceUrl);

    }

    /**
     * Appends the asset's imgix query using the right separator. For "a.png?w=300" with
     * "?fit=crop", every "?" in the query turns into "&", giving "a.png?w=300&fit=crop". For
     * "a.png" with "fit=crop", the result is "a.png?fit=crop". A null or empty query leaves the
     * image unchanged.
     */
    private void setImgixQuery(Asset asset) {
        String image = asset.getImage();
        String imgixQuery = asset.getImgixQuery();

        if (imgixQuery != null && !imgixQuery.equals("")) {
            if (imgixQuery.contains("?") && image.contains("?")) {
                imgixQuery = imgixQuery.replace('?', '&');
                image = image + imgixQuery;
            } else if (imgixQuery.contains("?") && !image.contains("?")) {
                image = image + imgixQuery;
            } else if (!imgixQuery.contains("?") && image.contains("?")) {
                image  = image + "&" + imgixQuery ;
            } else {
                image = image + "?" + imgixQuery ;
            }
        }
        asset.setImage(image);
    }

    /**
     * Package-private; KeyboardHelper implements it to receive the processed response.
     */
    interface AppContextDataListener {
         void onContextAppDataAPIResponseReceived(AppDataResponse response);
    }



}
