/*
 * Shows a small horizontal popup of tone variants for an asset, positioned over the view that was
 * pressed. openPopup stores the context and puts the pressed asset at the front of the variant
 * list. It then inflates the popup layout and its horizontal RecyclerView, works out a position
 * from the anchor's window bounds and the screen width, and shows the popup. Last, it attaches a
 * ToneSelectorAdapter that is given this selector and the share listener. The context and
 * RecyclerView fields are filled in during openPopup and read by the private helpers, so those
 * helpers depend on it having run first.
 */
package com.melrito.keyboardmodule.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.adapter.ToneSelectorAdapter;
import com.melrito.keyboardmodule.interfaces.ShareAssetListener;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;

import java.util.ArrayList;
import java.util.List;

public class ToneSelector{

    /**
     * Replaced on each openPopup; dismissPopup acts only on the most recent popup.
     */
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private ShareAssetListener listener;
    /**
     * Set at the start of openPopup; initRecyclerView and setupAdapter read it, so it must be
     * assigned before they run.
     */
    private Context context;

    public ToneSelector(ShareAssetListener listener){
        this.listener = listener;

    }

    public void openPopup(final Context context, Category currentCategory, View emojiView,
                          String selectorBg, List<Asset> assetList, Asset asset, int totalWidth, int itemHeight) {

        this.context = context;

        Log.d("ToneSelector", "openPopup: "+itemHeight);
        Log.d("ToneSelector", "openPopup: "+assetList.size());

        // The cast requires the caller to pass an ArrayList, or it throws ClassCastException. The
        // insert goes into the caller's own list, so the pressed asset becomes item 0 of that
        // list.
        ArrayList<Asset> updatedList = (ArrayList<Asset>) assetList;
        updatedList.add(0, asset);

        Rect viewRect = getViewBounds(emojiView);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemLayout = layoutInflater.inflate(R.layout.small_popup,
                null);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // malformed hex value.
        if(selectorBg!=null && !selectorBg.equalsIgnoreCase(""))
        {
            LinearLayout linearLayout = (LinearLayout) itemLayout.findViewById(R.id.tone_container);
            linearLayout.setBackgroundColor(Color.parseColor(selectorBg));
        }

        // Must run before setupAdapter, because it assigns the recyclerView field that
        // setupAdapter sets the adapter on.
        initRecyclerView(itemLayout);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // The totalWidth argument is always replaced here by a screen width.
        if(dm.widthPixels>emojiView.getWidth())
            totalWidth = width;
        else
            totalWidth = dm.widthPixels;

        // The popup is focusable and closes on an outside touch.
        popupWindow = new PopupWindow(itemLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        /*Now we need to set the popup location according to anchor view */
        if (viewRect != null) {
            // by default Y location of popup is just below view
            if (viewRect.bottom + popupWindow.getHeight() > 0) {
                // Moves the y position up from the anchor's bottom edge by the anchor's height
                // plus the popup's reported height, so the popup is placed relative to the
                // anchor's top instead of below it.
                viewRect.bottom -= popupWindow.getHeight() + emojiView.getHeight();
            }

            // if popup is going outside of screen,set it accordingly
            if (viewRect.left + popupWindow.getWidth() > width) {
                // When a popup placed at the anchor's left edge would pass the screen width, it is
                // right-aligned with the anchor instead.
                viewRect.left = viewRect.right - popupWindow.getWidth();
            }

            ArrayList<String> contentType = new ArrayList<>();
            contentType.addAll(EmojiKeyboardView.getSupportedContentTypes());

            // The offsets are the window coordinates taken from getLocationInWindow, measured from
            // the top-left because of the TOP|LEFT gravity.
            popupWindow.showAtLocation(emojiView, Gravity.TOP | Gravity.LEFT, viewRect.left,
                    viewRect.bottom);

            // The adapter is attached after the popup is shown. It receives this selector so it
            // can call dismissPopup.
            setupAdapter(currentCategory, updatedList, totalWidth, itemHeight, contentType);


        }
    }

    private void setupAdapter(Category currentCategory, ArrayList<Asset> assetList,
                              int totalWidth, int itemHeight, ArrayList<String> contentType) {
        ToneSelectorAdapter adapter = new ToneSelectorAdapter(this, listener,currentCategory, context,
                assetList, totalWidth, itemHeight, contentType);
        recyclerView.setAdapter(adapter);
    }

    private void initRecyclerView(View itemLayout) {

        recyclerView = (RecyclerView) itemLayout.findViewById(R.id.selector_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Does nothing if openPopup has not run yet or if the popup has already closed.
     */
    public void dismissPopup(){
        if(popupWindow!=null)
            if(popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

    }



    /**
     * Returns the view's rectangle in window coordinates, or null for a null view. For example, a
     * view at (40, 600) that is 100 by 80 gives left 40, top 600, right 140 and bottom 680.
     */
    private static Rect getViewBounds(View view) {
        int[] location = new int[2];
        Rect rect = null;
        try {
            if (view != null) {
                view.getLocationInWindow(location);
                rect = new Rect();
                rect.left = location[0];
                rect.top = location[1];
                rect.right = rect.left + view.getWidth();
                rect.bottom = rect.top + view.getHeight();

            }
        } catch (NullPointerException e) {
            return null;
        }
        return rect;
    }



}
