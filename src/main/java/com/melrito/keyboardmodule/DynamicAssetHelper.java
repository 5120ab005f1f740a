/*
 * Turns asset ids from the keyboard app's extension data into image URLs and loads them with Glide
 * into the keyboard's buttons and backgrounds, using bundled drawables whenever no custom asset is
 * configured. setDynamicKeyboardViews stores the root view, refreshes the asset map and app from
 * ContextDataSingleton, loads the index lists and then runs the init methods. Each init method
 * reads a control's asset id, builds its URL, stores inactive and active URIs in fields and shows
 * the inactive image. The set*Active and set*Inactive methods later swap images from those stored
 * URIs, so they show only bundled images until an init method has run. URLs come from a
 * placeholder template, optionally pointing at an aspect-ratio representation chosen against the
 * screen ratio, and are finally given a width parameter and a different image host.
 */
package com.melrito.keyboardmodule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melrito.keyboardmodel.ContainerModel.Assets.Data;
import com.melrito.keyboardmodel.ContainerModel.ContainerApp;
import com.melrito.keyboardmodel.ContextModel.App;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Extensions.Indexes;
import com.melrito.keyboardmodel.DictionaryManager;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;

import java.util.HashMap;
import java.util.List;

/**
 * One instance holds one keyboard view and one set of per-control URIs, and every init call
 * overwrites those fields. Calling setDynamicKeyboardViews again with another view therefore
 * redirects all later set*Active and set*Inactive calls to that view.
 */
public class DynamicAssetHelper {

    /**
     * ORG_ID and ASSET_ID are literal placeholders filled by String.replace. Every caller takes
     * the organisation id from the first entry of the app's data list.
     */
    private static final String IMAGE_URL = "https://assets.example/ORG_ID/production/ASSET_ID";

    private Context context;

    /**
     * Set by loadKeyboardApp. buildImageUrl(Asset), loadIndexes and the background and bar color
     * methods all dereference it, so it must be loaded before any of them runs.
     */
    private App app;
    /**
     * Per-control asset id lists taken from the first extension. Each list's first element is the
     * id in use, and an empty string there means no custom asset; the field stays null on a fresh
     * helper when loadIndexes fails.
     */
    private Indexes indexes;

    private DictionaryManager dictionaryManager;
    /**
     * Asset id to Asset map from the DictionaryManager, refreshed in the constructor, in
     * setDynamicKeyboardViews and in loadKeyboardApp.
     */
    private HashMap<String, Asset> assetsById;

    /**
     * Each control keeps an inactive URI and, where it has one, an active URI. The init methods
     * fill them, and the setters read them and use a bundled drawable whenever the URI is null.
     */
    private Uri globeUri;
    private Uri globeActiveUri;

    private Uri shareUri;
    private Uri shareActiveUri;

    private Uri backspaceUri;
    private Uri backspaceActiveUri;

    private Uri qwertyUri;
    private Uri qwertyActiveUri;

    private Uri compilerOpenUri;
    private Uri compilerOpenActiveUri;
    /**
     * Has no active counterpart and is written only by initCompilerCloseButton.
     */
    private Uri compilerCloseUri;

    private Uri copyUri;
    private Uri copyActiveUri;

    private Uri playUri;
    private Uri playActiveUri;

    /**
     * Pause has a single image state, so there is no active URI for it.
     */
    private Uri pauseUri;

    /**
     * Root of the keyboard layout that every findViewById in this class searches; isViewMissing
     * checks it before the view-bound setters touch it.
     */
    private View keyboardView;

    /**
     * Sent as the w query parameter by toImgixUrl and set once from display density in the
     * constructor.
     */
    private float scale;

    /**
     * The dictionary may not be ready yet, so assetsById can stay null here.
     * loadKeyboardApp reloads it with the app.
     */
    public DynamicAssetHelper(Context context) {

        this.context = context;

        dictionaryManager = ContextDataSingleton.getInstance().getDictionaryManager();
        if (null != dictionaryManager) {
            assetsById = dictionaryManager.getAssetIdToAsset();
        }

        // Determine the scale of the device
        float deviceScale = context.getResources().getDisplayMetrics().density;

        // Base configuration, modify based on scale
        scale = 1;
        // Density is compared exactly: 3.0 gives 0.75, 2.0 gives 0.5, and any other value, such as
        // 1.5 or 2.625, keeps 1.
        if (deviceScale == 3) {
            scale = 0.75f;
        } else if (deviceScale == 2) {
            scale = 0.5f;
        }
    }

    /**
     * Returns the WxH string of the candidate whose ratio best matches the screen. It returns an
     * empty string when the asset has no aspect-ratio list, which makes buildRepresentationUrl
     * fall back to the standard URL.
     */
    private String pickRepresentationSize(ContainerApp containerApp, String assetID) {

        // Result to be returned
        List<String> aspectRatios = getAspectRatios(containerApp, assetID);
        String result = "";

        if (null != aspectRatios) {

            // Craft list of aspect ratios to be compared
            String[] dimens = getAssetDimensions(containerApp, assetID);
            if (null != dimens) {
                // The original dimensions go in as the last candidate, which is why
                // chooseClosestRatio treats the final entry specially.
                aspectRatios.add(dimens[0] + "x" + dimens[1]);
            }

            result = chooseClosestRatio(measureScreenRatio(), aspectRatios, containerApp, assetID);
        }

        return result;
    }

    /**
     * A linear scan keeps the candidate with the smallest absolute difference from deviceRatio,
     * and the strict comparison keeps the earlier entry on ties. Example: a 1080x1920 screen gives
     * 0.5625, and candidates 9x16, 3x4 and original 1080x1920 give 0.5625, 0.75 and 0.5625, so
     * 9x16 wins and the original does not replace it.
     */
    private String chooseClosestRatio(float deviceRatio, List<String> aspectRatios, ContainerApp containerApp, String assetID) {

        float targetRatio = 0f;
        // Float.MIN_VALUE is the smallest positive float, so the first candidate is taken only if
        // it is closer to deviceRatio than zero is. For example, with 0.5625 a leading 16x9
        // candidate (1.78) is not taken.
        float closestRatio = Float.MIN_VALUE;

        String[] dimens = getAssetDimensions(containerApp, assetID);
        // The result starts as the original dimensions, so that string is returned when no
        // candidate beats the starting value or none parses.
        String result = (null != dimens ? dimens[0] + "x" + dimens[1] : "");

        for (int i = 0; i < aspectRatios.size(); i++) {

            String[] nums;
            if (i != aspectRatios.size() - 1){
                nums = aspectRatios.get(i).split("x");
            } else {
                // The last entry is the original size, so use the asset's own dimensions
                nums = getAssetDimensions(containerApp, assetID);
                // With no asset dimensions, nothing was appended, so the last list entry is a
                // representation. It is not weighed, and the best match found so far is returned.
                if (null == nums) {
                    return result;
                }
            }

            // An entry whose parts are not integers is logged and skipped, leaving the current
            // best unchanged.
            try {
                targetRatio = (float) Integer.parseInt(nums[0]) / (float) Integer.parseInt(nums[1]);

                if (Math.abs(deviceRatio - closestRatio) > Math.abs(deviceRatio - targetRatio)) {
                    closestRatio = targetRatio;
                    result = aspectRatios.get(i);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Scans every asset without stopping, so if several entries share assetID, the last one with a
     * profile supplies the dimensions. Returns {width, height} as strings, or null when none
     * matched.
     */
    private String[] getAssetDimensions(ContainerApp containerApp, String assetID) {
        String width = null, height = null;
        String[] result = null;

        if (null != containerApp.getAssets()
            && null != containerApp.getAssets().getData()
            && !containerApp.getAssets().getData().isEmpty()) {

            for (int i = 0; i < containerApp.getAssets().getData().size(); i++) {
                if (containerApp.getAssets().getData().get(i).getId().equals(assetID)) {
                    if (null != containerApp.getAssets().getData().get(i).getProfile()) {
                        width = String.valueOf(containerApp.getAssets().getData().get(i).getProfile().getWidth());
                        height = String.valueOf(containerApp.getAssets().getData().get(i).getProfile().getHeight());
                    }
                }
            }
        }

        if (null != width && null != height) {
            result = new String[]{width, height};
        }

        return result;
    }

    /**
     * Returns the aspect-ratio list of the first asset with this id that has representations, or
     * null when there is none.
     */
    private List<String> getAspectRatios(ContainerApp containerApp, String assetID) {

        if (null != containerApp.getAssets()
            && null != containerApp.getAssets().getData()) {

            for (Data asset : containerApp.getAssets().getData()) {
                if (asset.getId().equals(assetID) && null != asset.getRepresentations()) {
                    return asset.getRepresentations().getAspectRatio();
                }
            }
        }

        return null;
    }

    /**
     * Returns the extension with a leading dot, so png becomes .png, taken from the first matching
     * asset that has one. An empty string tells the URL builders that no extension is known.
     */
    private String getFileExtension(ContainerApp containerApp, String assetID) {

        if (null != containerApp.getAssets()
            && null != containerApp.getAssets().getData()
            && !containerApp.getAssets().getData().isEmpty()) {

            for (Data asset : containerApp.getAssets().getData()) {
                if (assetID.equals(asset.getId()) && null != asset.getProfile() && null != asset.getProfile().getExt()) {
                    return "." + asset.getProfile().getExt();
                }
            }
        }

        return "";
    }

    /**
     * Returns true as soon as a matching asset has a non-null aspect-ratio list, whatever its
     * size. buildImageUrl uses it to choose the representation path.
     */
    private boolean hasAspectRatio(ContainerApp containerApp, String assetID) {

        if (null != containerApp.getAssets()
            && null != containerApp.getAssets().getData()
            && !containerApp.getAssets().getData().isEmpty()) {

            for (Data asset : containerApp.getAssets().getData()) {
                if (assetID.equals(asset.getId())
                    && null != asset.getRepresentations()
                    && null != asset.getRepresentations().getAspectRatio()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Width over height in pixels of the default display, read through the context cast to
     * Activity. For example, a 1080x1920 portrait display gives 0.5625.
     */
    public float measureScreenRatio() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("DynamicAssetHelper", "measureScreenRatio: " + (float) metrics.widthPixels / (float) metrics.heightPixels);
        return (float) metrics.widthPixels / (float) metrics.heightPixels;
    }

    /**
     * Fills the template, then adds a dot, aspectratio_, the chosen WxH and the extension, so
     * asset abc with 9x16 and .png ends in abc.aspectratio_9x16.png. It falls back to
     * buildStandardUrl when no size or extension is known or when the chosen size equals the
     * original dimensions.
     */
    public String buildRepresentationUrl(ContainerApp containerApp, String assetID) {
        String result;
        String representationSize = pickRepresentationSize(containerApp, assetID);
        String fileExtension = getFileExtension(containerApp, assetID);

        // Check for asset
        if (representationSize.equals("") || fileExtension.equals("")) {
            result = buildStandardUrl(containerApp, assetID);
        }

        else {
            // Base URL
            String baseUrl = IMAGE_URL.replace("ORG_ID", containerApp.getData().get(0).getOrgId()).replace("ASSET_ID", assetID);

            // Separator before the representation tag
            baseUrl += ".";

            if (fileExtension.equals("")) {
                result = buildStandardUrl(containerApp, assetID);
                return result;
            }
            // Add resolution tag if applicable
            String[] dimens = getAssetDimensions(containerApp, assetID);
            // Choosing the original size needs no representation file, so the plain asset URL is
            // used.
            if (null != dimens && representationSize.equals(dimens[0] + "x" + dimens[1])) {
                result = buildStandardUrl(containerApp, assetID);
            } else {
                // Only this branch returns a URL without the width parameter and host change;
                // buildImageUrl applies toImgixUrl to it. The ?w= check there stops already
                // converted fallback URLs from getting a second parameter.
                baseUrl += "aspectratio_";

                // Append representation size and extension
                result = baseUrl + representationSize + fileExtension;
            }
        }

        return result;
    }

    /**
     * Both branches end in a converted URL. The representation path may pass through toImgixUrl
     * twice, and the second pass finds ?w= present and the host already replaced, so the URL comes
     * out the same.
     */
    public String buildImageUrl(ContainerApp containerApp, String assetID) {
        // Use a representation URL only when the asset has aspect ratio representations
        return (hasAspectRatio(containerApp, assetID))
            ? toImgixUrl(buildRepresentationUrl(containerApp, assetID), scale)
            : buildStandardUrl(containerApp, assetID);
    }

    // For general asset <-> URL construction
    public String buildImageUrl(Asset asset) {
        // Base URL
        String baseUrl = IMAGE_URL.replace("ORG_ID", app.getData().get(0).getOrgId());
        // The extension is appended before ASSET_ID is replaced, giving a URL ending in id.ext.
        // This overload needs app set by loadKeyboardApp and a non-null asset with a profile.
        baseUrl += "." + asset.getProfile().getExt();
        String result = baseUrl.replace("ASSET_ID", asset.getId());

        return toImgixUrl(result, scale);
    }

    /**
     * Fills org and asset id, adds the extension (empty when unknown) and converts the result with
     * toImgixUrl.
     */
    public String buildStandardUrl(ContainerApp containerApp, String assetID) {
        // Base URL
        String result = IMAGE_URL.replace("ORG_ID", containerApp.getData().get(0).getOrgId());

        // Add asset ID
        result = result.replace("ASSET_ID", assetID);

        // Add extension
        result += getFileExtension(containerApp, assetID);

        return toImgixUrl(result, scale);
    }

    // Helper method for converting a URL to an IMGIX URL
    private String toImgixUrl(String in, float scale) {
        // Example: with scale 0.5, a URL ending in abc.png becomes one ending in abc.png?w=0.5,
        // carrying the image host in place of the asset host.
        String result = in;
        // If the width is not specified yet, add default
        if (!result.contains("?w=")) {
            // Append width specification
            result = result + "?w=" + scale;
        }
        // Replace url with IMGIX base url
        result = result.replace("https://assets.example", "https://images.example");
        return result;
    }

    /**
     * Stores the view first so that later lookups and isViewMissing see it, then refreshes the
     * asset map and app, and then applies either remote or bundled assets.
     */
    public void setDynamicKeyboardViews(View view) {

        keyboardView = view;

        // Read again rather than reused from the constructor, since it may have been null then;
        // unlike the constructor, this line assumes the manager now exists.
        dictionaryManager = ContextDataSingleton.getInstance().getDictionaryManager();
        assetsById = dictionaryManager.getAssetIdToAsset();
        Log.d("DynamicAssetHelper", "setDynamicKeyboardViews: asset size = " + assetsById.size());
        // Must run before loadIndexes, which reads app.
        loadKeyboardApp();
        // Without extension data no index lookups happen and every control gets its bundled image.
        if (EmojiKeyboardView.hasExtensionData()) {
            loadIndexes();
            // Every init reads indexes, so if loadIndexes left it null, the first call throws and
            // no control here is themed.
            try {
                initGlobeButton();
                initKeyboardIconButton();
                initShareButton();
                initKeyboardBackground();
                initTopNavigationBar();
                initBottomNavigationBar();
                initBackspaceButton();
                initCopyButton();
                initCopyAlt();
                initCompilerOpenButton();
                initCompilerFieldBackground();
            }
            // Skip the remaining setup when an asset or view is missing
            catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            applyFallbackAssets();
        }
    }

    /**
     * Leaves app and assetsById unchanged when there is no context data; otherwise it assumes the
     * singleton's DictionaryManager is set.
     */
    private void loadKeyboardApp() {
        if (ContextDataSingleton.getInstance().getKbContextData() != null) {
            app = ContextDataSingleton.getInstance().getKbContextData().getApp();
            assetsById = ContextDataSingleton.getInstance().getDictionaryManager().getAssetIdToAsset();
        }
    }

    /**
     * Follows the first extension's edge chain. A null link or an empty list is logged and leaves
     * indexes at its previous value.
     */
    private void loadIndexes() {
        try {
            indexes = app.getExtensions().getData().get(0).getEdges().getAssets().getIndexes();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException ioobe) {
            ioobe.printStackTrace();
        }
    }

    /**
     * Shared pattern of the button init methods: the first id of the inactive list becomes the
     * stored URI and is shown at once through the inactive setter, otherwise a bundled drawable is
     * set. The active URI is only stored, for the matching active setter to use later.
     */
    private void initGlobeButton() {
        // Load Assets
        String globeID, globeActiveID;
        if (null != indexes.getGlobe() && !indexes.getGlobe().get(0).equals("")) {

            globeID = indexes.getGlobe().get(0);

            globeUri = Uri.parse(buildImageUrl((assetsById.get(globeID))));
            setGlobeInactive();
        } else {
            ImageView globeBtn = (ImageView) keyboardView.findViewById(R.id.globe_icon);
            globeBtn.setImageResource(R.drawable.nav_globe);
        }
        // A custom active image is stored even without a custom inactive one, so setGlobeActive
        // can show it while the inactive state keeps the bundled image.
        if (null != indexes.getGlobeActive() && !indexes.getGlobeActive().get(0).equals("")) {

            globeActiveID = indexes.getGlobeActive().get(0);

            globeActiveUri = Uri.parse(buildImageUrl((assetsById.get(globeActiveID))));
        }
    }

    /**
     * Same pattern, applied to the qwerty_keyboard view.
     */
    private void initKeyboardIconButton() {
        // Load Assets
        String qwertyID, qwertyActiveID;
        if (null != indexes.getKeyboardIcon() && !indexes.getKeyboardIcon().get(0).equals("")) {

            qwertyID = indexes.getKeyboardIcon().get(0);

            qwertyUri = Uri.parse(buildImageUrl((assetsById.get((qwertyID)))));
            setQwertyInactive();
        } else {
            ImageView qwertyIcon = (ImageView) keyboardView.findViewById(R.id.qwerty_keyboard);
            qwertyIcon.setImageResource(R.drawable.nav_text_selector);
        }

        if (null != indexes.getKeyboardIconActive() && !indexes.getKeyboardIconActive().get(0).equals("")) {

            qwertyActiveID = indexes.getKeyboardIconActive().get(0);

            qwertyActiveUri = Uri.parse(buildImageUrl((assetsById.get(qwertyActiveID))));

        }
    }

    /**
     * Same pattern for share_btn; the bundled fallback here is the selector drawable rather than
     * the unselected one the setter uses.
     */
    private void initShareButton() {
        // Load Assets
        String shareID, shareActiveID;
        if (null != indexes.getShare() && !indexes.getShare().get(0).equals("")) {

            shareID = indexes.getShare().get(0);

            shareUri = Uri.parse(buildImageUrl((assetsById.get(shareID))));
            setShareInactive();
        } else {
            ImageView shareBtn = (ImageView) keyboardView.findViewById(R.id.share_btn);
            shareBtn.setImageResource(R.drawable.nav_share_selector);
        }
        if (null != indexes.getShareActive() && !indexes.getShareActive().get(0).equals("")) {

            shareActiveID = indexes.getShareActive().get(0);

            shareActiveUri = Uri.parse(buildImageUrl((assetsById.get(shareActiveID))));
        }
    }

    /**
     * For a share button passed in from outside keyboardView. It reloads app and indexes itself
     * and null-checks indexes, so it can run without setDynamicKeyboardViews, and it overwrites
     * the shareUri and shareActiveUri fields that setShareActive and setShareInactive also read.
     */
    public void initVideoShareButton(ImageView shareBtn) {
        loadKeyboardApp();
        loadIndexes();
        // Load Assets
        String shareID, shareActiveID;
        if (indexes != null && null != indexes.getShare() && !indexes.getShare().get(0).equals("")) {

            shareID = indexes.getShare().get(0);

            shareUri = Uri.parse(buildImageUrl((assetsById.get(shareID))));
            setVideoShareInactive(shareBtn);
        } else {
            shareBtn.setImageResource(R.drawable.nav_share_selector);
        }
        if (indexes != null && null != indexes.getShareActive() && !indexes.getShareActive().get(0).equals("")) {

            shareActiveID = indexes.getShareActive().get(0);

            shareActiveUri = Uri.parse(buildImageUrl((assetsById.get(shareActiveID))));
        }
    }

    /**
     * Same pattern for the back_space view.
     */
    private void initBackspaceButton() {
        // Load Assets
        String backspaceID, backspaceActiveID;
        if (null != indexes.getBackspace() && !indexes.getBackspace().get(0).equals("")) {

            backspaceID = indexes.getBackspace().get(0);

            backspaceUri = Uri.parse(buildImageUrl((assetsById.get(backspaceID))));
            setBackspaceInactive();
        } else {
            ImageView backspaceBtn = (ImageView) keyboardView.findViewById(R.id.back_space);
            backspaceBtn.setImageResource(R.drawable.nav_backspace_selector);
        }
        if (null != indexes.getBackspaceActive() && !indexes.getBackspaceActive().get(0).equals("")) {

            backspaceActiveID = indexes.getBackspaceActive().get(0);

            backspaceActiveUri = Uri.parse(buildImageUrl((assetsById.get(backspaceActiveID))));
        }
    }

    /**
     * Picks the view by context type: an InputMethodService context uses internal_compiler_field,
     * and any other uses compiler_field. The flag is final so the anonymous Glide target can read
     * it.
     */
    private void initCompilerFieldBackground() {
        final boolean isInputMethodService;
        if (context instanceof InputMethodService) {
            isInputMethodService = true;
        }
        else { isInputMethodService = false; }
        if (null != indexes.getCompilerField() && !indexes.getCompilerField().get(0).equals("")) {
            String compilerField = indexes.getCompilerField().get(0);
            Uri compilerFieldUri = Uri.parse(buildImageUrl((assetsById.get(compilerField))));
            // The bitmap arrives asynchronously, and keyboardView is read only then, so the
            // background goes to whatever view the field holds at that moment.
            Glide.with(context)
                    .load(compilerFieldUri)
                    .asBitmap()
                    .into(new SimpleTarget(Integer.MAX_VALUE, Integer.MAX_VALUE) {

                        public void onResourceReady(Object bitmap, GlideAnimation glideAnimation) {
                            this.showBitmap((Bitmap)bitmap, glideAnimation);
                        }

                        public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            if (isInputMethodService)
                                keyboardView.findViewById(R.id.internal_compiler_field).setBackground(drawable);
                            else
                                keyboardView.findViewById(R.id.compiler_field).setBackground(drawable);
                        }
                    });
        } else {
            if (isInputMethodService)
                keyboardView.findViewById(R.id.internal_compiler_field).setBackgroundResource(R.drawable.compiler_back);
            else
                keyboardView.findViewById(R.id.compiler_field).setBackgroundResource(R.drawable.compiler_back);
        }
    }

    /**
     * Not called from setDynamicKeyboardViews. It needs indexes and keyboardView already set, and
     * it loads the close image into compiler_open_btn, with compiler_x as the bundled fallback.
     */
    public void initCompilerCloseButton() {
        if (null != indexes.getCompilerClose() && !indexes.getCompilerClose().get(0).equals("")) {

            String compilerCloseID = indexes.getCompilerClose().get(0);

            compilerCloseUri = Uri.parse(buildImageUrl((assetsById.get(compilerCloseID))));

            // Load image from the designated URI
            Glide.with(context).load(compilerCloseUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) keyboardView.findViewById(R.id.compiler_open_btn));
        } else {
            ImageView compilerOpenBtn = (ImageView) keyboardView.findViewById(R.id.compiler_open_btn);
            compilerOpenBtn.setImageResource(R.drawable.compiler_x);
        }
    }

    /**
     * Themes internal_copy_button. initCopyAlt applies the same copy ids to internal_copy_btn, so
     * both write the same copyUri and copyActiveUri values.
     */
    private void initCopyButton() {
        if (null != indexes.getCopy() && !indexes.getCopy().get(0).equals("")) {

            String copyID = indexes.getCopy().get(0);

            copyUri = Uri.parse(buildImageUrl((assetsById.get(copyID))));
            setCopyInactive();
        } else {
            ImageView copyBtn = (ImageView) keyboardView.findViewById(R.id.internal_copy_button);
            copyBtn.setImageResource(R.drawable.compiler_copy_selector);
        }
        if (null != indexes.getCopyActive() && !indexes.getCopyActive().get(0).equals("")) {

            String copyActiveID = indexes.getCopyActive().get(0);

            copyActiveUri = Uri.parse(buildImageUrl((assetsById.get(copyActiveID))));
        }
    }

    /**
     * Runs right after initCopyButton in setDynamicKeyboardViews, so the URIs it recomputes equal
     * those already stored.
     */
    public void initCopyAlt() {
        if (null != indexes.getCopy() && !indexes.getCopy().get(0).equals("")) {

            String copyID = indexes.getCopy().get(0);

            copyUri = Uri.parse(buildImageUrl((assetsById.get((copyID)))));
            setCopyAltInactive();
        } else {
            ImageView copyBtn = (ImageView) keyboardView.findViewById(R.id.internal_copy_btn);
            copyBtn.setImageResource(R.drawable.compiler_copy_selector);
        }
        if (null != indexes.getCopyActive() && !indexes.getCopyActive().get(0).equals("")) {

            String copyActiveID = indexes.getCopyActive().get(0);

            copyActiveUri = Uri.parse(buildImageUrl((assetsById.get(copyActiveID))));
        }
    }

    /**
     * Like initVideoShareButton, it reloads app and indexes and works on a passed view. It also
     * leaves indexes loaded for initPauseButton.
     */
    public void initPlayButton(ImageView playBtn) {
        Log.d("DynamicAssetHelper", "initPlayButton: ");
        loadKeyboardApp();
        loadIndexes();
        if (indexes != null && null != indexes.getPlay() && !indexes.getPlay().get(0).equals("")) {
            Log.d("DynamicAssetHelper", "initPlayButton: play not null");
            String playID = indexes.getPlay().get(0);

            playUri = Uri.parse(buildImageUrl((assetsById.get(playID))));
            setPlayButtonInactive(playBtn);
        } else {
            Log.d("DynamicAssetHelper", "initPlayButton: play null");
            playBtn.setImageResource(R.drawable.video_play_icon);
        }
        if (indexes != null && null != indexes.getPlayActive() && !indexes.getPlayActive().get(0).equals("")) {
            String playActiveID = indexes.getPlayActive().get(0);
            playActiveUri = Uri.parse(buildImageUrl((assetsById.get((playActiveID)))));
        }
    }

    /**
     * Does not reload indexes, so it relies on an earlier loadIndexes, such as the one in
     * initPlayButton; with indexes null it shows the bundled pause drawable.
     */
    public void initPauseButton(ImageView pauseBtn) {
        Log.d("DynamicAssetHelper", "initPauseButton: ");
        if (indexes != null && null != indexes.getPause() && !indexes.getPause().get(0).equals("")) {
            String pauseID = indexes.getPause().get(0);

            pauseUri = Uri.parse(buildImageUrl(assetsById.get(pauseID)));
            Glide.with(context).load(pauseUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(pauseBtn);
        } else {
            pauseBtn.setImageResource(R.drawable.pause);
        }
    }

    /**
     * Same pattern for compiler_open_btn, with the selector drawable as fallback.
     */
    private void initCompilerOpenButton() {
        // Load Assets
        String compilerOpenID, compilerOpenActiveID;
        if (null != indexes.getCompilerOpen() && !indexes.getCompilerOpen().get(0).equals("")) {

            compilerOpenID = indexes.getCompilerOpen().get(0);

            compilerOpenUri = Uri.parse(buildImageUrl((assetsById.get(compilerOpenID))));
            setCompilerButtonInactive();
        } else {
            ImageView compilerOpenBtn = (ImageView) keyboardView.findViewById(R.id.compiler_open_btn);
            compilerOpenBtn.setImageResource(R.drawable.compiler_button_selector);
        }
        if (null != indexes.getCompilerOpenActive() && !indexes.getCompilerOpenActive().get(0).equals("")) {

            compilerOpenActiveID = indexes.getCompilerOpenActive().get(0);

            compilerOpenActiveUri = Uri.parse(buildImageUrl((assetsById.get(compilerOpenActiveID))));
        }
    }

    /**
     * Precedence is an image asset, then the extension's hex color, then white. Example: hex
     * #336699 with alpha 0.4 gives an alpha component of (int)(0.4*255)=102.
     */
    private void initKeyboardBackground() {
        // Set Keyboard background
        if (null != indexes.getKeyboardBackground() && !indexes.getKeyboardBackground().get(0).equals("")) {

            String keyboardBackgroundID = indexes.getKeyboardBackground().get(0);

            Uri keyboardBackgroundUri = Uri.parse(buildImageUrl(assetsById.get(keyboardBackgroundID)));
            Log.d("DynamicAssetHelper", "initKeyboardBackground: " + keyboardBackgroundUri.toString());

            Glide.with(context)
                    .load(keyboardBackgroundUri)
                    .asBitmap()
                    .into(new SimpleTarget(Integer.MAX_VALUE, Integer.MAX_VALUE) {

                        public void onResourceReady(Object bitmap, GlideAnimation glideAnimation) {
                            this.showBitmap((Bitmap) bitmap, glideAnimation);
                        }

                        public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            keyboardView.findViewById(R.id.background_holder).setBackground(drawable);
                        }
                    });
        } else if (app.getExtensions().getData().get(0).getKeyboardBackgroundHex() != null) {
            int color = Color.parseColor(app.getExtensions().getData().get(0).getKeyboardBackgroundHex());
            float alpha = app.getExtensions().getData().get(0).getKeyboardBackgroundHexAlpha();
            // An alpha of 0 counts as unset rather than fully transparent, so the alpha parsed
            // from the hex is kept.
            if (alpha != 0) {
                int alphaComponent = (int) (alpha * 255);
                color = Color.argb(alphaComponent, Color.red(color), Color.green(color), Color.blue(color));
            }
            Log.d("DynamicAssetHelper", "initKeyboardBackground: no back, color");
            keyboardView.findViewById(R.id.background_holder).setBackgroundColor(color);
        } else {
            Log.d("DynamicAssetHelper", "initKeyboardBackground: nothing");
            keyboardView.findViewById(R.id.background_holder).setBackgroundColor(Color.WHITE);
        }

    }

    /**
     * Alpha starts at -1 to mark it unset, and a stored alpha of 0 also counts as unset. Example:
     * alpha 0.5 gives (int)127.5 = 127.
     */
    private void initTopNavigationBar() {
        // Set Compiler Navigation bar
        int hexColor = Color.WHITE;
        float alpha = -1;

        if (app.getExtensions().getData().get(0).getTopNavigationBarHex() != null)
            hexColor = Color.parseColor(app.getExtensions().getData().get(0).getTopNavigationBarHex());
        if (app.getExtensions().getData().get(0).getTopNavigationBarHexAlpha() != 0)
            alpha = app.getExtensions().getData().get(0).getTopNavigationBarHexAlpha();
        // The bar is recolored only when a non-white hex was parsed, and a missing or white hex
        // leaves the layout's color.
        if (hexColor != Color.WHITE) {
            if (alpha != -1) {
                int alphaComponent = (int) (alpha * 255);
                hexColor = Color.argb(alphaComponent, Color.red(hexColor), Color.green(hexColor), Color.blue(hexColor));
            }
            keyboardView.findViewById(R.id.custom_nav_compiler).setBackgroundColor(hexColor);
        }
    }

    /**
     * Same rules as initTopNavigationBar, applied to emoji_container.
     */
    private void initBottomNavigationBar() {
        // Set EMOJI Navigation bar
        int hexColor = Color.WHITE;
        float alpha = -1;

        if (app.getExtensions().getData().get(0).getBottomNavigationBarHex() != null)
            hexColor = Color.parseColor(app.getExtensions().getData().get(0).getBottomNavigationBarHex());
        if (app.getExtensions().getData().get(0).getBottomNavigationBarHexAlpha() != 0)
            alpha = app.getExtensions().getData().get(0).getBottomNavigationBarHexAlpha();
        if (hexColor != Color.WHITE) {
            if (alpha != -1) {
                int alphaComponent = (int) (alpha * 255);
                hexColor = Color.argb(alphaComponent, Color.red(hexColor), Color.green(hexColor), Color.blue(hexColor));
            }
            keyboardView.findViewById(R.id.emoji_container).setBackgroundColor(hexColor);
        }
    }

    /**
     * Toggle setters do nothing before a keyboard view is set. A null URI means no custom asset,
     * so the bundled image for that state is shown.
     */
    public void setGlobeInactive() {
        if (!isViewMissing()) {
            // Load image from the designated URI
            if (null != globeUri) {
                Glide.with(context).load(globeUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.globe_icon));
            }
            else {
                ImageView globeBtn = (ImageView) keyboardView.findViewById(R.id.globe_icon);
                globeBtn.setImageResource(R.drawable.nav_globe);
            }
        }
    }

    /**
     * The globe has one bundled image, so without a custom active URI both states look the same.
     */
    public void setGlobeActive() {
        if (!isViewMissing()) {
            // Load image from the designated URI
            if (null != globeActiveUri) {
                Glide.with(context).load(globeActiveUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.globe_icon));
            }
            else {
                ImageView globeBtn = (ImageView) keyboardView.findViewById(R.id.globe_icon);
                globeBtn.setImageResource(R.drawable.nav_globe);
            }
        }
    }

    public void setShareInactive() {
        if (!isViewMissing()) {
            // Load image from the designated URI
            if (null != shareUri) {
                Glide.with(context).load(shareUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.share_btn));
            }
            else {
                ImageView shareBtn = (ImageView) keyboardView.findViewById(R.id.share_btn);
                shareBtn.setImageResource(R.drawable.nav_share_unselected);
            }
        }
    }

    /**
     * Falls back to the bundled selected share drawable when no active URI was stored.
     */
    public void setShareActive() {
        if (!isViewMissing()) {
            // Load image from the designated URI
            if (null != shareActiveUri) {
                Glide.with(context).load(shareActiveUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.share_btn));
            }
            else {
                ImageView shareBtn = (ImageView) keyboardView.findViewById(R.id.share_btn);
                shareBtn.setImageResource(R.drawable.nav_share_selected);
            }
        }
    }

    /**
     * Works on a passed view and skips isViewMissing, so it needs no keyboardView.
     */
    public void setVideoShareInactive(ImageView shareBtn) {
        // Load image from the designated URI
        if (null != shareUri) {
            Glide.with(context).load(shareUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(shareBtn);
        }
        else {
            shareBtn.setImageResource(R.drawable.nav_share_unselected);
        }
    }

    /**
     * Without an active URI it shows the inactive image instead of a bundled selected one.
     */
    public void setVideoShareActive(ImageView shareBtn) {
        // Load image from the designated URI
        if (null != shareActiveUri) {
            Glide.with(context).load(shareActiveUri)
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .into(shareBtn);
        }
        else {
            setVideoShareInactive(shareBtn);
        }
    }

    public void setQwertyInactive() {
        if (!isViewMissing()) {
            if (null != qwertyUri) {
                Glide.with(context).load(qwertyUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.qwerty_keyboard));
            }
            else {
                ImageView qwertyIcon = (ImageView) keyboardView.findViewById(R.id.qwerty_keyboard);
                qwertyIcon.setImageResource(R.drawable.nav_text_unselected);
            }
        }
    }

    public void setQwertyActive() {
        if(!isViewMissing()) {
            if (null != qwertyActiveUri){
                Glide.with(context).load(qwertyActiveUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.qwerty_keyboard));
            }
            else {
                ImageView qwertyIcon = (ImageView) keyboardView.findViewById(R.id.qwerty_keyboard);
                qwertyIcon.setImageResource(R.drawable.nav_text_selected);
            }
        }
    }

    public void setCopyInactive() {
        if (!isViewMissing()) {
            if (null != copyUri) {
                Glide.with(context).load(copyUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.internal_copy_button));
            }
            else {
                ImageView copyBtn = (ImageView) keyboardView.findViewById(R.id.internal_copy_button);
                copyBtn.setImageResource(R.drawable.compiler_copy_unselected);
            }
        }
    }

    public void setCopyActive() {
        if (!isViewMissing()) {
            if (null != copyActiveUri) {
                Glide.with(context).load(copyActiveUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.internal_copy_button));
            }
            else {
                ImageView copyBtn = (ImageView) keyboardView.findViewById(R.id.internal_copy_button);
                copyBtn.setImageResource(R.drawable.compiler_copy_selected);
            }
        }
    }

    /**
     * The Alt setters target internal_copy_btn while reusing the copy URIs shared with
     * internal_copy_button.
     */
    public void setCopyAltInactive() {
        if (!isViewMissing()) {
            if (null != copyUri) {
                Glide.with(context).load(copyUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.internal_copy_btn));
            }
            else {
                ImageView copyBtn = (ImageView) keyboardView.findViewById(R.id.internal_copy_btn);
                copyBtn.setImageResource(R.drawable.compiler_copy_unselected);
            }
        }
    }

    public void setCopyAltActive() {
        if (!isViewMissing()) {
            if (null != copyActiveUri) {
                Glide.with(context).load(copyActiveUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.internal_copy_btn));
            }
            else {
                ImageView copyBtn = (ImageView) keyboardView.findViewById(R.id.internal_copy_btn);
                copyBtn.setImageResource(R.drawable.compiler_copy_selected);
            }
        }
    }

    public void setCompilerButtonInactive() {
        if (!isViewMissing()) {
            // Load image from the designated URI
            if (null != compilerOpenUri) {
                ImageView compilerOpenBtn = (ImageView) keyboardView.findViewById(R.id.compiler_open_btn);
                Glide.with(context).load(compilerOpenUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(compilerOpenBtn);
            } else {
                ImageView compilerOpenBtn = (ImageView) keyboardView.findViewById(R.id.compiler_open_btn);
                compilerOpenBtn.setImageResource(R.drawable.compiler_button_unselected);
            }
        }
    }

    public void setCompilerButtonActive() {
        if (!isViewMissing()) {
            // Load image from the designated URI
            if (null != compilerOpenActiveUri) {
                Glide.with(context).load(compilerOpenActiveUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.compiler_open_btn));
            }
            else {
                ImageView compilerOpenBtn = (ImageView) keyboardView.findViewById(R.id.compiler_open_btn);
                compilerOpenBtn.setImageResource(R.drawable.compiler_button_selected);
            }
        }
    }

    /**
     * Play has no bundled selected image, so setPlayButtonActive falls back to this method.
     */
    public void setPlayButtonInactive(ImageView playButton) {
        if (null != playUri) {
            Glide.with(context).load(playUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(playButton);
        } else {
            playButton.setImageResource(R.drawable.video_play_icon);
        }
    }

    public void setPlayButtonActive(ImageView playbutton) {
        if (null != playActiveUri) {
            Glide.with(context).load(playActiveUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(playbutton);
        } else {
            setPlayButtonInactive(playbutton);
        }
    }

    public void setBackspaceInactive() {
        if (!isViewMissing()) {
            // Load image from the designated URI
            if (null != backspaceUri) {
                Glide.with(context).load(backspaceUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.back_space));
            }
            else {
                ImageView backspaceBtn = (ImageView) keyboardView.findViewById(R.id.back_space);
                backspaceBtn.setImageResource(R.drawable.nav_backspace_unselected);
            }

        }
    }

    public void setBackspaceActive() {
        if (!isViewMissing()) {
            // Load image from the designated URI
            if (null != backspaceActiveUri) {
                Glide.with(context).load(backspaceActiveUri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) keyboardView.findViewById(R.id.back_space));
            }
            else {
                ImageView backspaceBtn = (ImageView) keyboardView.findViewById(R.id.back_space);
                backspaceBtn.setImageResource(R.drawable.nav_backspace_selected);
            }
        }
    }

    /**
     * Used when EmojiKeyboardView reports no extension data. Each lookup expects the view to exist
     * in keyboardView's layout, and unlike the themed path it also sets close_compiler and the
     * copy contents background.
     */
    private void applyFallbackAssets() {
        Log.d("DynamicAssetHelper", "setFallbackAssets: ");
        // Load the static assets instead
        ImageView globe = (ImageView) keyboardView.findViewById(R.id.globe_icon);
        globe.setImageResource(R.drawable.nav_globe);

        ImageView keyboardIcon = (ImageView) keyboardView.findViewById(R.id.qwerty_keyboard);
        keyboardIcon.setImageResource(R.drawable.nav_text_selector);

        ImageView share_btn = (ImageView) keyboardView.findViewById(R.id.share_btn);
        share_btn.setImageResource(R.drawable.nav_share_selector);

        ImageView backspace_btn = (ImageView) keyboardView.findViewById(R.id.back_space);
        backspace_btn.setImageResource(R.drawable.nav_backspace_selector);

        ImageView close_compiler = (ImageView) keyboardView.findViewById(R.id.close_compiler);
        close_compiler.setImageResource(R.drawable.compiler_x);

        ImageView internal_copy_btn = (ImageView) keyboardView.findViewById(R.id.internal_copy_button);
        internal_copy_btn.setImageResource(R.drawable.compiler_copy_selector);

        ImageView compilerBtn = (ImageView) keyboardView.findViewById(R.id.compiler_open_btn);
        compilerBtn.setImageResource(R.drawable.compiler_button_selector);

        View copyView = keyboardView.findViewById(R.id.internal_copy_contents_layout);
        copyView.setBackgroundResource(R.drawable.compiler_back);

        keyboardView.findViewById(R.id.background_holder).setBackgroundColor(Color.WHITE);
    }

    /**
     * Guards the setters that may be called before setDynamicKeyboardViews stores a view.
     */
    private boolean isViewMissing() { return keyboardView == null; }

}
