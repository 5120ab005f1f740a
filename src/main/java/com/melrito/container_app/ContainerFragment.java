/*
 * Gives the container screens a shared link to the hosting activity and helpers that put its
 * downloaded bitmaps onto image views. The link is set in onAttach, so the helpers only work once
 * the fragment is attached, which holds from onCreateView onward. Buttons get a state list
 * drawable, so a pressed or activated view switches image with no further code.
 */
package com.melrito.container_app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Base of the container screens: reaches the activity through ContainerDataProvider and shows the
 * images it downloaded. A name without a bitmap leaves the layout's placeholder in view.
 */
abstract class ContainerFragment extends Fragment {

    protected ContainerDataProvider provider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // ContainerDataProvider.
        provider = (ContainerDataProvider) context;
    }

    protected void showImage(ImageView view, String name) {
        Bitmap bitmap = getBitmap(name);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * The active image shows while the button is pressed or activated, the inactive one otherwise.
     */
    protected void showButton(ImageView view, String inactiveName, String activeName) {
        Bitmap inactive = getBitmap(inactiveName);
        if (inactive == null) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        Bitmap active = getBitmap(activeName);
        if (active != null) {
            BitmapDrawable activeDrawable = new BitmapDrawable(getResources(), active);
            states.addState(new int[]{android.R.attr.state_pressed}, activeDrawable);
            states.addState(new int[]{android.R.attr.state_activated}, activeDrawable);
        }
        // Added last because the first matching entry wins and an empty state set matches every
        // state. Without an active bitmap this is the only entry, so the button never changes its
        // look.
        states.addState(new int[]{}, new BitmapDrawable(getResources(), inactive));
        view.setImageDrawable(states);
    }

    private Bitmap getBitmap(String name) {
        HashMap<String, Bitmap> bitmaps = provider.getBitmaps();
        return bitmaps == null ? null : bitmaps.get(name);
    }
}
