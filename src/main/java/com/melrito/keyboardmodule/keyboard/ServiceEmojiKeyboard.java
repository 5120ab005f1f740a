/*
 * Acts as the input method service that hosts the emoji keyboard. When the input view is created,
 * it inflates the emoji_keyboard layout, finds the EmojiKeyboardView inside it and initializes
 * that view with this service and the inflated root. Afterward, each lifecycle callback it
 * overrides (destroy, start and finish of input or input view, window shown, configuration change)
 * is passed on to that view. Because the view exists only after onCreateInputView, every forward
 * checks that it is not null, so callbacks arriving earlier are ignored.
 */
package com.melrito.keyboardmodule.keyboard;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.melrito.keyboardmodule.R;

/**
 * Class that respresents the Keyboard itself. Responsible for communications between the system and the keyboard.
 */
public class ServiceEmojiKeyboard extends InputMethodService {

    /**
     * Assigned only in onCreateInputView and used by every forwarded callback.
     */
    private EmojiKeyboardView keyboardView;

    @Override
    public View onCreateInputView() {
        super.onCreateInputView();


        // The layout is inflated without a parent, and the returned root becomes the input view.
        View inputView = getLayoutInflater().inflate(R.layout.emoji_keyboard, null);
        keyboardView = (EmojiKeyboardView) inputView.findViewById(R.id.keyboard);

        // The view is registered as its own input view before initKeyboard receives this service
        // and the inflated root.
        keyboardView.setInputView(keyboardView);
        keyboardView.initKeyboard(this, inputView, null);


        return inputView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardView != null) {
            keyboardView.onDestroy();
        }
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);

        if (keyboardView != null) {
            keyboardView.onStartInputView(editorInfo);
        }
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);

        if (keyboardView != null) {
            keyboardView.onFinishInputView();
        }
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();

        if (keyboardView != null) {
            keyboardView.onWindowShown();
        }
    }

    @Override
    public void onFinishInput(){
        super.onFinishInput();

        if (keyboardView != null) {
            keyboardView.onFinishInput();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)  {
        if (keyboardView != null) {
            keyboardView.onConfigurationChanged(newConfig);
        }
    }
}
