/*
 * Shows a row of tone variants of an asset in a popup, then shares or inserts the one the user
 * taps. onBindViewHolder gives each cell an equal share of the total width and loads its thumbnail
 * through Glide, which also stores the image's PNG bytes on the asset. A tap dismisses the popup.
 * It then either inserts the asset into the compiler or, when online, picks a share size and
 * shares the local file if one exists. Otherwise the adapter registers with EventBus and starts a
 * download, and onEvent resumes sharing once the awaited asset is posted back.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodel.Events.EventProperties;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.Utils.NetworkUtil;
import com.melrito.keyboardmodule.Utils.ViewUtil;
import com.melrito.keyboardmodule.analytics.AnalyticsManager;
import com.melrito.keyboardmodule.customviews.ToneSelector;
import com.melrito.keyboardmodule.helper.AppContextHelper;
import com.melrito.keyboardmodule.interfaces.ShareAssetListener;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class ToneSelectorAdapter extends RecyclerView.Adapter<ToneSelectorAdapter.ToneViewHolder> {
    private Context context;
    private ArrayList<Asset> assets;
    private final int totalWidth;
    private final int itemHeight;
    private ShareAssetListener shareListener;
    private ToneSelector toneSelector;
    private Category category;
    private ArrayList<String> allowedExtensions;
    /**
     * The asset whose download the adapter is waiting for. onEvent compares posted assets to it by
     * reference, so only that exact object resumes sharing.
     */
    private Asset awaitedAsset;

    public ToneSelectorAdapter(ToneSelector toneSelector, ShareAssetListener shareListener, Category category, Context context, ArrayList<Asset> assets, int totalWidth, int itemHeight, ArrayList<String> allowedExtensions) {
        Log.d("ToneSelectorAdapter", "ToneSelectorAdapter: " + itemHeight);
        Log.d("ToneSelectorAdapter", "ToneSelectorAdapter: " + totalWidth);
        Log.d("ToneSelectorAdapter", "ToneSelectorAdapter: " + assets.size());
        this.category = category;
        this.shareListener = shareListener;
        this.toneSelector = toneSelector;
        this.context = context;
        this.assets = assets;
        this.totalWidth = totalWidth;
        this.itemHeight = itemHeight;
        this.allowedExtensions =allowedExtensions;
    }

    @Override
    public ToneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tone_layout, parent, false);
        return new ToneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ToneViewHolder holder, final int position) {
        // Only the first cell shows its separator. Every other binding resets it to GONE, so a
        // recycled first view doesn't carry a visible separator into later rows.
        if (position == 0) {
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
            holder.separatorView.setVisibility(View.GONE);
        }
        final Asset asset = assets.get(position);

        String shareURL = asset.getImage();
        final String thumbnailURL;
        // For images from that host that have a query string, everything after the last '?' is
        // dropped but the '?' itself is kept, so ".../pic.png?w=64" becomes ".../pic.png?". Other
        // URLs are loaded unchanged.
        if (shareURL.contains("https://images.example") && shareURL.contains("?")) {
            int urlDivider = shareURL.lastIndexOf('?');
            thumbnailURL = shareURL.substring(0, urlDivider + 1);
        } else {
            thumbnailURL = shareURL;
        }
        // Each cell gets an equal integer share of totalWidth, so 600 px over 3 assets gives 200
        // px per cell. Any remainder from the division stays unused.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(totalWidth / assets.size(), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.toneImageView.setLayoutParams(layoutParams);
        Log.d("ToneSelectorAdapter", "onBindViewHolder: " + holder.toneImageView.getHeight());
        loadThumbnail(context, asset, thumbnailURL, holder.toneImageView, position);
    }

    private void loadThumbnail(final Context context, final Asset asset, final String thumbnailURL, final ImageView imageView, final int position) {
        // The accessibility label wins over the text for the content description. If both are null
        // or empty, the view keeps whatever description it already had, which may come from an
        // earlier binding of a recycled view.
        if (asset.getAccessibilityLabel() != null && !asset.getAccessibilityLabel().equals("")) {
            imageView.setContentDescription(asset.getAccessibilityLabel());
        } else if (asset.getText() != null && !asset.getText().equals("")) {
            imageView.setContentDescription(asset.getText());
        }

        Glide.with(context)
                .load(thumbnailURL)
                .asBitmap()
                .override(Target.SIZE_ORIGINAL,150)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        if (e != null)
                            e.printStackTrace();
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // onResourceReady returns true below, which tells Glide the resource was
                        // handled, so the bitmap has to be set on the view here.
                        imageView.setImageBitmap(resource);
                        // Keep the image bytes on the asset for later use
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless and ignores the quality value, so the stored bytes match
                        // the decoded bitmap.
                        resource.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        asset.setBytes(byteArray);
                        return true;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        // The listener is replaced on every bind, so it always refers to the asset and position of
        // the current binding.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toneSelector.dismissPopup();
                // With the compiler open, the asset is inserted directly with no network check or
                // download; only the share path requires a connection.
                if (EmojiKeyboardView.compilerOpen) {
                    shareListener.insertImageIntoCompiler(category, null, assets.get(position));
                } else {
                    if (!NetworkUtil.isConnectionAvailable(context)) {
                        ViewUtil.notifyToast(context, context.getString(R.string.cannot_share_offline), Toast.LENGTH_SHORT);
                    } else {
                        String localName = resolveLocalName(asset);
                        // Must be set before prepareAndShare starts a download, because onEvent
                        // ignores every asset other than this one.
                        awaitedAsset = asset;

                        prepareAndShare(localName, context, asset);
                    }
                }
            }
        });
    }


    /**
     * Registers this adapter for the EventBus callback only if it isn't registered yet, since
     * EventBus rejects a second registration, then starts the download. A failed registration is
     * printed and the download still starts, though onEvent then won't run for it.
     */
    private void requestAssetDownload(Asset asset) {
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);

    }

    /**
     * Shares the asset if its local file exists, otherwise requests its download.
     *
     * @param asset
     */
    private void shareAsset(Asset asset) {

        // The file is looked up by the asset's local path inside the app's private files
        // directory.
        File assetFileObj = context.getFileStreamPath(asset.getLocalPath());
        if (assetFileObj == null || !assetFileObj.exists()) {
            requestAssetDownload(asset);
            return;
        }

        if (!EmojiKeyboardView.compilerOpen) {
            // If the asset's extension is in allowedExtensions, the listener tries direct sharing.
            // Otherwise it sends the image with its share text and a URI parsed from the local
            // path.
            if (allowedExtensions.contains(EmojiKeyboardView.getAssetExtension(asset))) {
                shareListener.attemptDirectSharing(asset,allowedExtensions);
                toneSelector.dismissPopup();

            } else {
                toneSelector.dismissPopup();
                shareListener.sendImage(asset, asset.getShareText(), Uri.parse(asset.getLocalPath()));
            }
        }else{
            toneSelector.dismissPopup();
            shareListener.insertImageIntoCompiler(category, null, asset);
        }
    }

    /**
     * Picks the name used to find the asset's file: the stored local path if set, otherwise the
     * last segment of the image URL, such as "pic.png" from ".../img/pic.png". It returns an empty
     * string, never null, when both are missing.
     */
    private String resolveLocalName(Asset asset) {
        String localName = "";
        if (asset.getLocalPath() != null && asset.getLocalPath().length() > 0) {
            localName = asset.getLocalPath();
        } else if (asset.getImage() != null && asset.getImage().length() > 0) {
            localName = asset.getImage().substring(asset.getImage().lastIndexOf("/") + 1, asset.getImage().length());
        }
        return localName;
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    /**
     * Holds the tone image and separator views, looked up once per inflated layout.
     */
    class ToneViewHolder extends RecyclerView.ViewHolder {
        private ImageView toneImageView;
        private final ImageView separatorView;

        ToneViewHolder(View itemView) {
            super(itemView);
            toneImageView = (ImageView) itemView.findViewById(R.id.tone_image_view);
            separatorView = (ImageView) itemView.findViewById(R.id.separator);
        }
    }


    /**
     * Receives every posted Asset but acts only on the tapped one; others are left alone.
     * Unregistering first makes each registration handle a single download; shareAsset registers
     * again if the file is still missing.
     */
    @Subscribe
    public void onEvent(Asset asset) {//callback after asset downloaded
        Log.d("ToneSelectorAdapter", "onEvent: ");
        if (asset != awaitedAsset) {
            return;
        }
        EventBus.getDefault().unregister(this);
        shareAsset(asset);
    }

    /**
     * Nothing happens when shareListener is null. Otherwise it logs a keyboard_image_copy
     * analytics event with the asset id and, when known, the current app's package. It then
     * records filepath as the asset's local path and hands the file to the listener.
     */
    private void shareDownloadedAsset(Asset asset, Context context, String filepath) {
        if (shareListener != null) {

            String assetID = asset.getId();
            String app = EmojiKeyboardView.getCurrentAppPackageName();
            EventProperties properties = null;
            if (app != null) {
                properties = new EventProperties();
                properties.setInApp(app);
            }
            AnalyticsManager.getInstance().sendKeyboardEvents(context, "keyboard_image_copy", assetID, properties);

            if (filepath != null) {
                asset.setLocalPath(filepath);
            }


            // The profile's type decides when present. Emoji and image assets are sent only while
            // the compiler is closed, and every other type is always sent. Without a profile type,
            // the asset's own type decides, and stickers join emoji and images in the compiler
            // check.
            if (asset.getProfile() != null && asset.getProfile().getType() != null) {
                if (asset.getProfile().getType().equals("emoji") || asset.getProfile().getType().equals("image")) {
                    if (!EmojiKeyboardView.compilerOpen) {
                        shareListener.sendImage(asset, asset.getShareText(), Uri.parse(filepath));

                    }
                } else {
                    shareListener.sendImage(asset, asset.getShareText(), Uri.parse(filepath));

                }
            } else {
                if (asset.getType().equals("emoji") || asset.getType().equals("image") || asset.getType().equals("sticker")) {
                    if (!EmojiKeyboardView.compilerOpen) {
                        shareListener.sendImage(asset, asset.getShareText(), Uri.parse(filepath));

                    }
                } else {
                    shareListener.sendImage(asset, asset.getShareText(), Uri.parse(filepath));

                }
            }
        }
    }

    /**
     * Chooses the share size, then shares at once if a file named localName exists in the private
     * files directory. Otherwise it registers for the EventBus callback and starts the download,
     * so onEvent can finish the share.
     */
    private void prepareAndShare(String localName, Context context, Asset asset) {
        int size = category.getShareSizeHeight();
        int userSelectedOption = shareListener.getShareSizeOption(category);
        // With a category height of 300, an option of -1 yields 300 and an option of 200 yields
        // 200.
        int selectedAssetSize = userSelectedOption == -1 ? size : userSelectedOption;

        // Use the category's share height unless the user picked a size option
        AppContextHelper.adjustShareSize(asset, selectedAssetSize);


        if (localName != null) {
            File filepathObj = context.getFileStreamPath(localName);

            if (filepathObj != null && filepathObj.exists()) {
                // localName, not a full path, is passed as filepath and becomes the asset's local
                // path in shareDownloadedAsset.
                shareDownloadedAsset(asset, context, localName);

            } else {
                // Register for the download callback before starting the download
                try {
                    if (!EventBus.getDefault().isRegistered(this))
                        EventBus.getDefault().register(this);
                } catch (EventBusException e) {
                    e.printStackTrace();
                }

                FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
            }
        } else {
            // Register for the download callback before starting the download
            try {
                if (!EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                e.printStackTrace();
            }

            FileUtilities.saveAndWriteContentAssetFiles(context, asset, null);
        }
    }
}
