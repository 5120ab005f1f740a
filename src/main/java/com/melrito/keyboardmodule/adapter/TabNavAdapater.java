/*
 * Renders category tabs, each with a fixed width. A tab shows its "on" icon when its Category is
 * marked selected and its "off" icon otherwise. Selection state lives on the Category objects
 * themselves. A tap notifies the listener, marks that tab selected, and clears and redraws every
 * other selected tab. Icons load from a file in app storage when one exists under the derived
 * name; otherwise they load from the URL while FileUtilities is asked to save the file.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.FileUtilities;
import com.melrito.keyboardmodule.interfaces.ShareAssetListener;
import com.melrito.logger.Logger;

import java.io.File;
import java.util.List;

/**
 * Tab navigation adapter for binding category data
 */

public class TabNavAdapater extends RecyclerView.Adapter<TabNavAdapater.TabNavAdapaterViewHolder> {

    /**
     * Selection flags are written onto these shared Category objects, so the caller's list sees
     * the changes too.
     */
    private final List<Category> categories;
    private Context context;
    private ShareAssetListener listener;
    private String logTag = TabNavAdapater.class.getCanonicalName();
    /**
     * Taken as-is from availableWidth and applied to every tab's container, so the caller must
     * pass the per-tab width.
     */
    private final int itemWidth;

    public class TabNavAdapaterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private LinearLayout container;

        public TabNavAdapaterViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icons);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            iconView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the tapped position with 0 as the second argument. It uses the layout
            // position, which reflects what is currently drawn.
            listener.onTabclicked(getLayoutPosition(), 0, categories.get(getLayoutPosition()));
            // Shows the "on" icon straight away, before notifyItemChanged triggers a rebind.
            loadIcon(getLayoutPosition());
            categories.get(getLayoutPosition()).setSelected(true);
            notifyItemChanged(getLayoutPosition());
            // Runs after the tapped tab is marked selected and skips that position. Any number of
            // earlier selections are all cleared, each with its own redraw.
            clearOtherSelections(getLayoutPosition());
        }

        private void loadIcon(int position) {
            //Load the selected icons into the view
            Glide.with(context).load(categories.get(position).getOptions().getCategoryOnImage())
                 .into(iconView);
        }

        private void clearOtherSelections(int position) {
            for (int i = 0; i < categories.size(); i++) {
                if (i != position) {
                    if (categories.get(i).isSelected()) {
                        categories.get(i).setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    public TabNavAdapater(Context context, ShareAssetListener listener,
            List<Category> categories, int availableWidth) {
        this.context = context;
        this.listener = listener;
        this.categories = categories;
        this.itemWidth = availableWidth;
    }

    @Override
    public TabNavAdapaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.tab_item, parent, false);
        return new TabNavAdapaterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TabNavAdapaterViewHolder holder, int position) {
        bindTab(holder, position);
    }

    private void bindTab(TabNavAdapaterViewHolder holder, int position) {

        String localPathToLoad = "";
        String urlToLoad = "";

        // The cast requires container to be the item's root view, since only then are its params
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        params.width = itemWidth;
        holder.container.setLayoutParams(params);


        Category category = categories.get(position);

        if (categories.get(position).isSelected()) {

            String localPath = category.getOptions().getCategoryOnImageLocalPath();
            String url = category.getOptions().getCategoryOnImage();

            if (localPath != null && localPath.length() > 0) {
                localPathToLoad = localPath;
            } else if (url != null && url.length() > 0) {
                // For selected tabs, the URL must be non-empty. For example, "icons/tab_on.png"
                // gives the name "tab_on.png".
                localPathToLoad = url.substring(url.lastIndexOf("/") + 1, url.length());
            }

            urlToLoad = category.getOptions().getCategoryOnImage();

            loadIcon(context, category, localPathToLoad, urlToLoad, holder.iconView, true);
        } else {
            String localPath = category.getOptions().getCategoryOffImageLocalPath();
            String url = category.getOptions().getCategoryOffImage();

            if (localPath != null && localPath.length() > 0) {
                localPathToLoad = localPath;
            } else if (url != null) {
                // For unselected tabs, only non-null is checked, so an empty "off" URL yields an
                // empty name.
                localPathToLoad = url.substring(url.lastIndexOf("/") + 1, url.length());
            }

            urlToLoad = category.getOptions().getCategoryOffImage();

            loadIcon(context, category, localPathToLoad, urlToLoad, holder.iconView, false);
        }


    }

    private void loadIcon(Context context, final Category category, String loadPath, String loadUrl,
            final ImageView iconView, final boolean selected) {

        iconView.setVisibility(View.VISIBLE);

        //accessibility content description
        if (category.getAccessibilityLabel() != null &&
                !category.getAccessibilityLabel().equals("")) {
            iconView.setContentDescription(category.getAccessibilityLabel());
        } else if (category.getName() != null &&
                !category.getName().equals("")) {
            if (!category.getName().contains("snaps.photo")) {
                iconView.setContentDescription(category.getName());
            } else if (category.getTitle() != null &&
                    !category.getTitle().equals("") &&
                    !category.getTitle().contains("snaps.photo")) {
                iconView.setContentDescription(category.getTitle());
            }
        }

        if (loadPath != null) {
            File cacheFile = context.getFileStreamPath(loadPath);
            if (cacheFile != null && cacheFile.exists()) {
                // A cached local file is loaded directly at the same 150 px height as the network
                // load.
                Glide.with(context).load(cacheFile).override(Target.SIZE_ORIGINAL, 150)
                     .into(iconView);
            } else {
                //load from server and cache locally
                Logger.debug(logTag, "Loading from server");
                Glide.with(context).load(loadUrl).override(Target.SIZE_ORIGINAL, 150)
                     .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
                // The network load and the save run side by side, passing the same selected flag
                // that chose this URL.
                FileUtilities
                        .saveAndWriteCategoryIconFiles(context, category, null, selected);
            }
        } else {
            Glide.with(context).load(loadUrl).override(Target.SIZE_ORIGINAL, 150)
                 .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
            FileUtilities.saveAndWriteCategoryIconFiles(context, category, null, selected);
        }


    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

}
