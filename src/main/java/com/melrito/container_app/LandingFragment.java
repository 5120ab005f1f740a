/*
 * Shows a single full-screen image and hands any tap on the root view to the provider, which
 * decides what comes next.
 */
package com.melrito.container_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The first screen while storage permission is missing; a tap anywhere moves on.
 */
public class LandingFragment extends ContainerFragment {

    public static LandingFragment newInstance() {
        return new LandingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing, container, false);
        showImage((ImageView) view.findViewById(R.id.landing_screen), "landing screen");
        // The listener sits on the root view, so a tap anywhere on the screen counts.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onLandingClicked();
            }
        });
        return view;
    }
}
