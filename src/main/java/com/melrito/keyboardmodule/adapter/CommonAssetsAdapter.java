/*
 * Binds Asset items to image tiles in a RecyclerView. Each tile's image is loaded through Glide,
 * and its tap and long-press actions are wired up at the same time. A tap takes one of three
 * paths: it inserts the asset into the compiler when EmojiKeyboardView.compilerOpen is set and the
 * profile type is "image"; it shares the asset when a connection is available; otherwise it shows
 * a toast. Sharing sends at once if a file with the tile's file name exists in app storage.
 * Otherwise the adapter registers on the default EventBus, records the asset in awaitedAsset and
 * starts a download, and onEvent sends the asset once that same instance is posted back.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Layout;
import com.melrito.keyboardmodel.ContextModel.Extensions.Extensions;
import com.melrito.keyboardmodel.Events.EventProperties;
import com.melrito.keyboardmodule.ContextDataSingleton;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.Utils.ViewUtil;
import com.melrito.keyboardmodule.analytics.AnalyticsManager;
import com.melrito.keyboardmodule.customviews.ToneSelector;
import com.melrito.keyboardmodule.helper.AppContextHelper;
import com.melrito.keyboardmodule.helper.ServiceEmojiKeyboardHelper;
import com.melrito.keyboardmodule.interfaces.ShareAssetListener;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;
import com.melrito.keyboardmodule.viewholders.ImageViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Common adapter to bind data to asset items including stickers or emojis or images
 */

public class CommonAssetsAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and the tap handler read this list directly, so
     * it must match what the RecyclerView was last notified about.
     */
    private final List<Asset> assets;
    private final Context context;
    private final int widthPx, heightPx;
    private String logTag = CommonAssetsAdapter.class.getCanonicalName();
    private Category category;
    private ShareAssetListener listener;
    private Extensions extensions;
    private final float viewHeight;
    private final Layout layout;
    /**
     * The asset whose download shareAsset started most recently. A later share overwrites it, so
     * only the latest pending download is sent when its event arrives.
     */
    private Asset awaitedAsset;

    public CommonAssetsAdapter(Context context, ShareAssetListener listener, Category category,
            List<Asset> assets, Layout layout, float viewHeight,
            int widthPx, int heightPx) {
        this.context = context;
        this.listener = listener;
        this.category = category;
        this.assets = assets;
        this.viewHeight = viewHeight;
        this.layout = layout;
        // Read once at construction. The long-press handler uses its first data entry for the tone
        // popup background colour.
        this.extensions = ContextDataSingleton.getInstance().getKbContextData().getApp()
                                              .getExtensions();

        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(context)
                .inflate(R.layout.grid_object_image, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // The file name is the asset's local path if that is non-empty, else the last segment of
        // the image URL, else "". For example, "a/b/c.png" gives "c.png". A URL with no "/" gives
        // lastIndexOf -1, so the whole string is kept.
        String fileName = "";
        final Asset asset = assets.get(position);

        if (asset.getLocalPath() != null && asset.getLocalPath().length() > 0) {
            fileName = asset.getLocalPath();
        } else if (asset.getImage() != null && asset.getImage().length() > 0) {
            fileName = asset.getImage()
                            .substring(asset.getImage().lastIndexOf("/") + 1,
                                       asset.getImage().length());
        }

        //set width and height of the image view
        ViewGroup.LayoutParams params = ImageViewHolder
                .setImageViewWidthHeight(holder.gifWrapper, listener.getRecyclerViewHeight(),
                                         category);
        // fileName becomes the name that sharing looks up in app storage, while getImage() is the
        // URL Glide actually loads.
        loadImage(context, asset, fileName, asset.getImage(), holder.gridItemImage, params, holder);

    }

    private void loadImage(final Context context, final Asset asset, final String loadFile,
            final String loadUrl, final ImageView gridItemImage, final ViewGroup.LayoutParams params,
            final ImageViewHolder holder) {

        // The view may be recycled from another asset, so its content description is cleared when
        // this asset has neither a label nor text.
        gridItemImage.setVisibility(View.VISIBLE);

        //accessibility content description
        if (asset.getAccessibilityLabel() != null &&
                !asset.getAccessibilityLabel().equals("")) {
            gridItemImage.setContentDescription(asset.getAccessibilityLabel());
        } else if (asset.getText() != null &&
                !asset.getText().equals("")) {
            gridItemImage.setContentDescription(asset.getText());
        } else {
            gridItemImage.setContentDescription(null);
        }

        // The type comes from the category, not the asset, so every tile in one adapter takes the
        // same branch below.
        final String type = category.getCategoryAssetsType();

        //load image, emoji and sticker assets as bitmaps and keep their bytes
        if (type.equals("image") ||
                type.equals("emoji") ||
                type.equals("sticker")) {

            // Requests the bitmap at its original width and a height of 150 px, with both source
            // and result cached on disk.
            Glide.with(context).load(loadUrl).asBitmap().override(Target.SIZE_ORIGINAL, 150)
                 .listener(new RequestListener<String, Bitmap>() {
                     @Override
                     public boolean onException(Exception e, String model, Target<Bitmap> target,
                             boolean isFirstResource) {
                         holder.progressBar.setVisibility(View.GONE);
                         // Returning false leaves failure handling to Glide's normal target path.
                         return false;
                     }

                     @Override
                     public boolean onResourceReady(Bitmap resource, String model,
                             Target<Bitmap> target, boolean isFromMemoryCache,
                             boolean isFirstResource) {

                         holder.progressBar.setVisibility(View.GONE);
                         // Because onResourceReady returns true, Glide does not set the bitmap on
                         // the view itself, so it is set here by hand.
                         gridItemImage.setImageBitmap(resource);
                         ByteArrayOutputStream baos = new ByteArrayOutputStream();
                         // PNG is lossless, so the quality 100 is ignored. The stored bytes come
                         // from the 150 px-high decoded bitmap, not the original file.
                         resource.compress(Bitmap.CompressFormat.PNG, 100, baos);
                         byte[] imageBytes = baos.toByteArray();
                         asset.setBytes(imageBytes);
                         return true;
                     }
                 }).diskCacheStrategy(DiskCacheStrategy.ALL).into(gridItemImage);

        } else {
            Glide.with(context).load(loadUrl).override(Target.SIZE_ORIGINAL, 150)
                 .listener(new RequestListener<String, GlideDrawable>() {
                     @Override
                     public boolean onException(Exception e, String model,
                             Target<GlideDrawable> target, boolean isFirstResource) {
                         holder.progressBar.setVisibility(View.GONE);
                         return false;
                     }

                     @Override
                     public boolean onResourceReady(final GlideDrawable resource, String model,
                             Target<GlideDrawable> target, boolean isFromMemoryCache,
                             boolean isFirstResource) {
                         holder.progressBar.setVisibility(View.GONE);
                         // Returning true keeps this drawable from being shown. Instead, a second
                         // request for the same URL and size loads into the view.
                         Glide.with(context).load(loadUrl).override(Target.SIZE_ORIGINAL, 150)
                              .into(gridItemImage);
                         return true;
                     }
                 }).diskCacheStrategy(DiskCacheStrategy.ALL).into(gridItemImage);
        }


        gridItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmojiKeyboardView.compilerOpen && asset.getProfile() != null &&
                        "image".equals(asset.getProfile().getType())) {
                    // Looks up the asset by the holder's current adapter position rather than the
                    // asset captured at bind time.
                    listener.insertImageIntoCompiler(category, null,
                                                     assets.get(holder.getAdapterPosition()));
                } else if (NetworkUtil.isConnectionAvailable(context)) {
                    // Passes the file name worked out when the tile was bound, not one recomputed
                    // at tap time.
                    shareAsset(loadFile, context, asset);
                } else {
                    ViewUtil.notifyToast(CommonAssetsAdapter.this.context, CommonAssetsAdapter.this.context.getString(R.string.cannot_share_offline), Toast.LENGTH_SHORT);
                }
            }
        });

        // Only assets with the "image" profile type get a long-press action.
        if (asset.getProfile() != null && asset.getProfile().getType() != null &&
                asset.getProfile().getType().equals("image")) {
            gridItemImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ServiceEmojiKeyboardHelper serviceEmojiKeyboardHelper = ServiceEmojiKeyboardHelper.getInstance();
                    List<Asset> assetsTones = serviceEmojiKeyboardHelper.getTonesList(asset);
                    // With no tone variants, nothing opens, but the long press is still consumed
                    // by returning true.
                    if (assetsTones.size() > 0) {
                        // White is the default unless extension data exists and its first entry
                        // gives a tone background colour.
                        String toneColour = "#ffffff";
                        if (EmojiKeyboardView.hasExtensionData() &&
                                extensions.getData().get(0).getToneBackgroundColor() != null) {
                            toneColour =
                                    extensions.getData().get(0).getToneBackgroundColor();
                        }
                        new ToneSelector(listener).openPopup(context, category, gridItemImage, toneColour, assetsTones,
                                                             asset, params.width, params.height);
                    }
                    return true;
                }
            });
        } else {
            // Clears the handler so a recycled view does not keep a previous asset's long-press
            // action.
            gridItemImage.setOnLongClickListener(null);
        }

    }


    @Override
    public int getItemCount() {
        return assets.size();
    }


    /**
     * Logs a "keyboard_image_copy" event with the asset id and, when known, the host app's package
     * name. It then resolves the file name with the same rule as binding, stores it as the asset's
     * local path, and hands the asset to listener.sendImage with a Uri parsed from that bare name.
     * Emoji and image profile types are sent only while the compiler is closed; assets without a
     * profile follow the same rule for emoji, image and sticker types. Every other type is always
     * sent.
     */
    private void sendAssetImage(final Asset asset, final Context context) {
        if (listener != null) {

            final String assetImageId = asset.getId();
            String inAppPkgName = EmojiKeyboardView.getCurrentAppPackageName();
            EventProperties kbProps = null;
            if (inAppPkgName != null) {
                kbProps = new EventProperties();
                kbProps.setInApp(inAppPkgName);
            }
            AnalyticsManager
                    .getInstance()
                    .sendKeyboardEvents(context, "keyboard_image_copy",
                                        assetImageId, kbProps);


            String loadFile = "";

            if (asset.getLocalPath() != null && asset.getLocalPath().length() > 0) {
                loadFile = asset.getLocalPath();
            } else if (asset.getImage() != null && asset.getImage().length() > 0) {
                loadFile = asset.getImage()
                                .substring(asset.getImage().lastIndexOf("/") + 1,
                                           asset.getImage().length());
            }

            // loadFile starts as "", so this holds and the local path is always set. It becomes ""
            // when the asset has neither a path nor an image. Later binds then use this stored
            // value as the file name.
            if (loadFile != null) {
                asset.setLocalPath(loadFile);
            }

            if (asset.getProfile() != null && asset.getProfile().getType() != null) {
                if (asset.getProfile().getType()
                         .equals("emoji") ||
                        asset.getProfile().getType()
                             .equals("image")) {
                    if (!EmojiKeyboardView.compilerOpen) {
                        Log.d(logTag, "sendImage: local path = " + loadFile);
                        listener.sendImage(asset, asset.getShareText(), Uri.parse(loadFile));
                    }
                } else {
                    listener.sendImage(asset, asset.getShareText(), Uri.parse(loadFile));
                }
            } else {
                // Without a profile, the asset's own type decides the case instead.
                if (asset.getType().equals("emoji") ||
                        asset.getType().equals("image") ||
                        asset.getType().equals("sticker")) {

                    if (!EmojiKeyboardView.compilerOpen) {
                        listener.sendImage(asset, asset.getShareText(), Uri.parse(loadFile));
                    }
                } else {
                    listener.sendImage(asset, asset.getShareText(), Uri.parse(loadFile));
                }
            }
        }
    }

    private void shareAsset(String loadFile, Context context, Asset asset) {
        // -1 means no share size option applies to this category, so the asset is left as it is.
        int shareSizeOption = listener.getShareSizeOption(category);
        if (shareSizeOption != -1) {
            AppContextHelper.adjustShareSize(asset, shareSizeOption);
        }

        if (loadFile != null) {

            // getFileStreamPath resolves the name inside the app's private files directory. If the
            // file already exists, no download is needed.
            File cacheFile = context.getFileStreamPath(loadFile);
            if (cacheFile != null && cacheFile.exists()) {
                sendAssetImage(asset, context);
            } else {
                try {
                    // The check avoids registering twice, which EventBus rejects with an
                    // EventBusException.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                } catch (EventBusException e) {
                    e.printStackTrace();
                }

                // Registration and awaitedAsset are both set before the download starts, so an
                // event posted as soon as the file is written is matched rather than missed.
                awaitedAsset = asset;
                FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
            }
        } else {

            try {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } catch (EventBusException e) {
                e.printStackTrace();
            }

            awaitedAsset = asset;
            FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
        }
    }

    /**
     * Receives any Asset posted on the default bus while registered and sends the one whose
     * download was started here last; other assets are left alone. Unregistering then makes each
     * registration handle exactly one download.
     */
    @Subscribe
    public void onEvent(Asset asset) {
        // Compares by reference, so only the exact instance passed to shareAsset matches. An equal
        // but separate Asset object is ignored.
        if (asset != awaitedAsset) {
            return;
        }
        EventBus.getDefault().unregister(this);
        sendAssetImage(asset, context);
    }

}
