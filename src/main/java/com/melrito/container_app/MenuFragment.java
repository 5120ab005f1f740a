/*
 * Builds the menu screen from the provider's bitmaps and wires its two buttons. Share is passed to
 * the provider, while privacy is resolved here from the container context. The provider's touch
 * listener is set on the root view, so it sees touches on the screen itself. Images and the policy
 * link are read from the provider each time, so they use whatever it holds at that moment.
 */
package com.melrito.container_app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrito.keyboardmodel.ContainerModel.ContainerApp;

/**
 * The main screen: share opens the in-app keyboard, privacy opens the container's policy page. The
 * screen itself takes the activity's hidden three-finger gesture.
 */
public class MenuFragment extends ContainerFragment {

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        showImage((ImageView) view.findViewById(R.id.menu_screen), "menu screen");
        ImageView shareButton = (ImageView) view.findViewById(R.id.share_button);
        ImageView privacyButton = (ImageView) view.findViewById(R.id.privacy_button);
        showButton(shareButton, "share inactive", "share active");
        showButton(privacyButton, "privacy inactive", "privacy active");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onShareClicked();
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });
        // Set on the root view, so the listener gets the touches that the two buttons do not take.
        view.setOnTouchListener(provider.getMenuTouchListener());
        return view;
    }

    /**
     * The menu can come up on a focus change before the container context has arrived; the
     * button does nothing until then.
     */
    private void openPrivacyPolicy() {
        ContainerApp containerApp = provider.getContainerApp();
        if (containerApp == null || containerApp.getData() == null || containerApp.getData().isEmpty()) {
            return;
        }
        // Only the first entry of the container data supplies the link, and a null URL leaves the
        // button without effect.
        String url = containerApp.getData().get(0).getPrivacyPolicyUrl();
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
