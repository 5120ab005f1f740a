/*
 * Parses JSON fixtures from the /model test resources with Gson into the model types. It checks
 * how DictionaryManager indexes an app context, that a locally set asset path is left out of
 * serialized JSON, and how a container context maps app ids to app contexts. parse reads a named
 * fixture as UTF-8, and ids turns asset lists into id lists so that order can be compared.
 */
package com.melrito.keyboardmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.ContainerModel.Assets.Data;
import com.melrito.keyboardmodel.ContainerModel.ContainerResponse;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;

import org.junit.Test;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ModelParsingTest {

    private static <T> T parse(String name, Class<T> type) {
        return new Gson().fromJson(new InputStreamReader(
                ModelParsingTest.class.getResourceAsStream("/model/" + name), StandardCharsets.UTF_8), type);
    }

    private static List<String> ids(List<Asset> assets) {
        List<String> ids = new ArrayList<>();
        for (Asset asset : assets) {
            ids.add(asset.getId());
        }
        return ids;
    }

    @Test
    public void dictionaryManagerIndexesAnAppContext() {
        AppDataResponse response = parse("appContext.json", AppDataResponse.class);
        DictionaryManager dictionary = new DictionaryManager(response);

        // assets of categories, sub-categories and extensions are all found by id
        for (String id : new String[]{"a1", "a2", "s1", "e1"}) {
            // Every listed id must map back to an asset carrying the same id, whichever level of
            // the context it came from.
            assertEquals(id, dictionary.getAssetIdToAsset().get(id).getId());
        }
        assertEquals("gif", dictionary.getAssetIdToAsset().get("s1").getProfile().getExt());

        // categories and sub-categories by id; a category's assets in link order
        assertEquals("Cats", dictionary.getCatIdToCategory().get("sub1").getTitle());
        assertEquals(List.of("a2", "a1"), ids(dictionary.getCatIdToAssets().get("cat1")));
        assertEquals(List.of("s1", "a1"), ids(dictionary.getCatIdToAssets().get("sub1")));
        // A category with no linked assets maps to an empty list, not to null.
        assertTrue(dictionary.getCatIdToAssets().get("cat2").isEmpty());

        // an asset linked twice knows both of its categories, categories first
        List<Category> categories = dictionary.getAssetIdToCategories().get("a1");
        assertEquals(2, categories.size());
        assertEquals("cat1", categories.get(0).getId());
        assertEquals("sub1", categories.get(1).getId());

        // Tones, the app's organisation id and the extension's compiler flag are read through the
        // raw parsed response, not through the dictionary.
        assertEquals("t1", response.getApp().getCategories().getAssets().getTones().getData().get(0).getId());
        assertEquals("org1", response.getApp().getData().get(0).getOrgId());
        assertTrue(response.getApp().getExtensions().getData().get(0).getCompiler());
    }

    @Test
    public void localAssetStateStaysOutOfJson() {
        AppDataResponse response = parse("appContext.json", AppDataResponse.class);
        Asset asset = response.getApp().getCategories().getAssets().getData().get(0);
        // Local path, bytes and position are set only on the parsed object; the checks below cover
        // the path in JSON and after reparsing.
        asset.setLocalPath("/tmp/a1.png");
        asset.setBytes(new byte[]{1, 2});
        asset.setPosition(4);

        String json = new Gson().toJson(response);
        assertFalse(json.contains("localPath"));
        assertFalse(json.contains("/tmp/a1.png"));
        Asset again = new Gson().fromJson(json, AppDataResponse.class)
                .getApp().getCategories().getAssets().getData().get(0);
        assertEquals("a1", again.getId());
        // After a round trip through JSON the local path comes back null, so it is never written.
        assertEquals(null, again.getLocalPath());
    }

    @Test
    public void containerContextPicksTheAppContextByAppId() {
        ContainerResponse response = parse("containerContext.json", ContainerResponse.class);
        String appId = response.getContainerapp().getData().get(0).getAppId();

        // The appId of the first container entry selects which app context applies.
        AppDataResponse appContext = response.getAppContexts().get(appId);
        assertEquals("app1", appContext.getApp().getData().get(0).getId());
        // An app id that the context does not contain gives null.
        assertSame(null, response.getAppContexts().get("unknown"));

        Data image = response.getContainerapp().getAssets().getData().get(0);
        // The width is compared as an Integer, the boxed type the profile returns.
        assertEquals(Integer.valueOf(1080), image.getProfile().getWidth());
        assertEquals("png", image.getProfile().getExt());
        assertEquals(List.of("9x16", "3x4"), image.getRepresentations().getAspectRatio());
    }
}
