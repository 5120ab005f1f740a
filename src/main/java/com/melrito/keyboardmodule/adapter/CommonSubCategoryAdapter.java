/*
 * Shows the subcategories of one category as image tiles. Each tile loads the subcategory's "on"
 * image through Glide, sizes its wrapper from the listener's recycler height and the parent
 * category, and reports taps through listener.onSubCategoryClicked. No state is shared across
 * tiles beyond the lists passed to the constructor.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.interfaces.ShareAssetListener;
import com.melrito.keyboardmodule.viewholders.ImageViewHolder;

import java.util.List;

/**
 * Common sub category adapter for binding category data
 */

public class CommonSubCategoryAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private Context context;
    /**
     * Held by reference; the list's size must match what the RecyclerView was last notified about.
     */
    private List<Category> categories;
    private ShareAssetListener listener;
    /**
     * The parent category, used here only to size each tile.
     */
    private Category category;

    public CommonSubCategoryAdapter(Context context, Category category,
            List<Category> categories, ShareAssetListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.category = category;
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

        // Description comes from the accessibility label, else the name unless it contains
        // "snaps.photo", else the title under the same rule. If none qualifies, it is cleared, as
        // a recycled holder would otherwise keep its old description.
        Category subCategory = categories.get(position);

        //accessibility content description
        holder.gridItemImage.setContentDescription(null);
        if (subCategory.getAccessibilityLabel() != null &&
                !subCategory.getAccessibilityLabel().equals("")) {
            holder.gridItemImage.setContentDescription(subCategory.getAccessibilityLabel());
        } else if (subCategory.getName() != null &&
                !subCategory.getName().equals("")) {
            if (!subCategory.getName().contains("snaps.photo")) {
                holder.gridItemImage.setContentDescription(subCategory.getName());
            } else if (subCategory.getTitle() != null &&
                    !subCategory.getTitle().equals("") &&
                    !subCategory.getTitle().contains("snaps.photo")) {
                holder.gridItemImage.setContentDescription(subCategory.getTitle());
            }
        }

        // The same URL is loaded twice: the listener returns true, so the first result is not
        // shown, and a second request for that URL is loaded into the view instead.
        Glide.with(context).load(categories.get(position).getOptions().getCategoryOnImage())
             .listener(new RequestListener<String, GlideDrawable>() {
                 @Override
                 public boolean onException(Exception e, String model,
                         Target<GlideDrawable> target, boolean isFirstResource) {
                     holder.progressBar.setVisibility(View.GONE);
                     // The progress bar is hidden on both failure and success; false lets Glide
                     // handle the failure normally.
                     return false;
                 }

                 @Override
                 public boolean onResourceReady(GlideDrawable resource, String model,
                         Target<GlideDrawable> target, boolean isFromMemoryCache,
                         boolean isFirstResource) {
                     Glide.with(context).load(categories.get(position).getOptions()
                                                        .getCategoryOnImage())
                          .into(holder.gridItemImage);
                     holder.progressBar.setVisibility(View.GONE);
                     return true;
                 }
             }).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.gridItemImage);

        // The size is set on gifWrapper after the load has started. Glide itself requests no fixed
        // size here.
        ImageViewHolder.setImageViewWidthHeight(holder.gifWrapper, listener.getRecyclerViewHeight(),
                                                category);
        holder.gridItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position passed at bind time, not the holder's current position, to
                // choose which subcategory is reported.
                listener.onSubCategoryClicked(categories.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
