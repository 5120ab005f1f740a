/*
 * Walks the user through turning the keyboard on in two steps and highlights whichever step is
 * next. The buttons are built in onCreateView with images from the provider: enable opens the
 * system input method settings, and select shows the input method picker. onResume follows
 * onCreateView and runs again on return from the settings or the picker. It asks the provider
 * whether the keyboard is enabled and sets the buttons' activated state.
 */
package com.melrito.container_app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

/**
 * Onboarding: enable the keyboard in the input method settings, then select it in the picker. The
 * button of the next step shows its active image.
 */
public class EnableFragment extends ContainerFragment {

    private ImageView enableButton;
    private ImageView selectButton;

    public static EnableFragment newInstance() {
        return new EnableFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enable, container, false);
        showImage((ImageView) view.findViewById(R.id.enable_screen), "enable screen");
        enableButton = (ImageView) view.findViewById(R.id.enable_button);
        selectButton = (ImageView) view.findViewById(R.id.select_button);
        showButton(enableButton, "enable inactive", "enable active");
        showButton(selectButton, "select inactive", "select active");
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
            }
        });
        return view;
    }

    /**
     * Back from the settings, the next step is read again.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean enabled = provider.isKeyboardEnabled();
        // Exactly one button is activated. While the keyboard is not yet enabled, enable is true
        // and select false; once it is enabled the two flip, so the active image moves to select.
        enableButton.setActivated(!enabled);
        selectButton.setActivated(enabled);
    }
}
