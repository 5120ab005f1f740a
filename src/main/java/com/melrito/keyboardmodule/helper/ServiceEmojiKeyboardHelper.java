/*
 * Keeps one shared helper for the emoji keyboard service and holds the latest editor text in a
 * buffer that character input refreshes and Enter clears. Key codes are turned into click sounds,
 * vibrations, committed text or synthetic key events on the service's current input connection.
 * Character handling uppercases when the view is shifted, commits the character, re-syncs the
 * shift state and then looks up the layout's shift key. Separately, tone variants of an asset are
 * collected by matching its tone ids against the tone lists in the shared context data, first in
 * categories and then in subcategories.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodule.ContextDataSingleton;
import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.constants.KeyboardConstants;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for {@link com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard}
 */
public class ServiceEmojiKeyboardHelper {

    /**
     * Created eagerly when the class loads, so every caller shares this instance and its buffer.
     */
    private static ServiceEmojiKeyboardHelper ourInstance = new ServiceEmojiKeyboardHelper();

    public static ServiceEmojiKeyboardHelper getInstance() {
        return ourInstance;
    }

    private ServiceEmojiKeyboardHelper() {
    }

    /**
     * Holds the last known editor text; handleCharacter overwrites it from the extracted text and
     * keyDownUp resets it to empty on Enter.
     */
    private String buffer = "";

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public String getBuffer() {
        return buffer;
    }

    /**
     * The key code picks the system click sound: 32 (space) gets the spacebar sound, 10 (newline)
     * the return sound, KEYCODE_DELETE the delete sound and KEYCODE_DONE no sound. Any other code,
     * including every letter, gets the standard keypress sound.
     */
    public void playClick(Context ctx, int keyCode) {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
                break;
            case 10:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }

    /**
     * Delete produces no vibration, while done, 10 and 32 use VIBRATE_SHORT. Every other code
     * falls to VIBRATE_LONG, so a letter key such as 'a' (97) vibrates longer than space.
     */
    public void vibrateClick(int keyCode, Vibrator v) {
        switch (keyCode) {
            case Keyboard.KEYCODE_DELETE:
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                v.vibrate(KeyboardConstants.VIBRATE_SHORT);
                break;
            case 32:
                v.vibrate(KeyboardConstants.VIBRATE_SHORT);
                break;

            default:
                v.vibrate(KeyboardConstants.VIBRATE_LONG);
                break;
        }
    }

    /**
     * Does nothing for an empty builder. Otherwise it commits the text and truncates the caller's
     * builder in place, so the caller sees it emptied afterwards.
     */
    public void commitTyped(boolean isFullMode, StringBuilder composing, InputConnection inputConnection) {
        if (composing.length() > 0) {
            inputConnection.commitText(composing, composing.length());
            composing.setLength(0);
            updateCandidates(isFullMode, composing);

        }
    }


    public void updateCandidates(boolean isFullmode, StringBuilder composing) {
        if (!isFullmode && composing.length() > 0) {
            List<String> list = new ArrayList<>();
            list.add(composing.toString());
        }
    }

    /**
     * Code 10 becomes an Enter key event, which also clears the buffer through keyDownUp. Digits
     * map onto the consecutive KeyEvent digit codes; for example '7' (55) gives 55 - 48 +
     * KEYCODE_0 = KEYCODE_7. Any other code is committed as a single character.
     */
    public void sendKey(ServiceEmojiKeyboard serviceEmojiKeyboard, int keyCode) {
        switch (keyCode) {
            case 10:
                keyDownUp(serviceEmojiKeyboard, KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(serviceEmojiKeyboard, keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    serviceEmojiKeyboard.getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Helper to send a key down / key up pair to the current editor.
     */
    public void keyDownUp(ServiceEmojiKeyboard serviceEmojiKeyboard, int keyEventCode) {
        // The down event is sent before the up event so the editor receives a complete key press;
        // the input connection is fetched again for each event.
        serviceEmojiKeyboard.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        serviceEmojiKeyboard.getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        // Only Enter resets the buffer; other synthetic keys leave it as it was.
        if (KeyEvent.KEYCODE_ENTER == keyEventCode)
            setBuffer("");
    }

    public void handleClose(EmojiKeyboardView emojiKeyboardView) {
        emojiKeyboardView.closing();
    }

    /**
     * Uppercasing happens only when the input view is shown, split mode is off and the view
     * reports shifted. In split mode nothing is committed, and only the shift state is updated.
     */
    public void handleCharacter(ServiceEmojiKeyboard serviceEmojiKeyboard, EmojiKeyboardView emojiKeyboardView, Keyboard currentKeyboard, int primaryCode, boolean shifted, boolean splitEnabled) {

        if (serviceEmojiKeyboard.isInputViewShown() && !splitEnabled) {
            if (emojiKeyboardView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        if (!splitEnabled) {
            serviceEmojiKeyboard.getCurrentInputConnection().commitText(
                    String.valueOf((char) primaryCode), 1);
            updateShiftKeyState(serviceEmojiKeyboard, emojiKeyboardView, currentKeyboard, shifted);

            // After the commit, the buffer is replaced with the whole editor text from the
            // extracted text. This step is skipped when there is no input connection, when the
            // extracted text is null, or when EmojiKeyboardView.deviceManufacturer is "HTC".
            if (serviceEmojiKeyboard.getCurrentInputConnection() != null && !EmojiKeyboardView.deviceManufacturer.equals("HTC")) {
                if (serviceEmojiKeyboard.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0) != null) {
                    setBuffer(serviceEmojiKeyboard.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString());
                }
            }
        } else {
            updateShiftKeyState(serviceEmojiKeyboard, emojiKeyboardView, currentKeyboard, shifted);
        }

        // The view's own keyboard is searched here rather than currentKeyboard, and the loop keeps
        // the last key whose first code is KEYCODE_SHIFT.
        Keyboard.Key shiftKey = null;
        Keyboard kb = emojiKeyboardView.getKeyboard();
        List<Keyboard.Key> keys = kb.getKeys();

        for (Keyboard.Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                shiftKey = key;
            }
        }

        if (!emojiKeyboardView.isShifted() && !shifted) {
            shiftKey.icon = serviceEmojiKeyboard.getResources().getDrawable(R.drawable.ic_shift);
        } else if (shifted) {
            shiftKey.icon = serviceEmojiKeyboard.getResources().getDrawable(R.drawable.ic_shift);
        } else {
            shiftKey.icon = serviceEmojiKeyboard.getResources().getDrawable(R.drawable.ic_shift);
        }
    }

    /**
     * The shifted flag is applied only when editor info exists, the view is non-null and
     * currentKeyboard is the very instance the view shows (a reference comparison); otherwise the
     * call does nothing.
     */
    public void updateShiftKeyState(ServiceEmojiKeyboard serviceEmojiKeyboard, EmojiKeyboardView emojiKeyboardView, Keyboard currentKeyboard, boolean isShiftMod) {
        EditorInfo currentInputEditorInfo = serviceEmojiKeyboard.getCurrentInputEditorInfo();
        if (currentInputEditorInfo != null && emojiKeyboardView != null && currentKeyboard == emojiKeyboardView.getKeyboard()) {

            emojiKeyboardView.setShifted(isShiftMod);
        }
    }


    /**
     * Returns an empty list when any link from the asset's edges down to its isToneOf ids is null.
     * Otherwise category matches come first and subcategory matches are appended, and an asset
     * found in both lists appears twice.
     */
    public List<Asset> getTonesList(final Asset asset) {
        List<Asset> list = new ArrayList<>();

        if (asset.getEdges() != null && asset.getEdges().getAssets() != null &&
                asset.getEdges().getAssets().getIndexes() != null &&
                asset.getEdges().getAssets().getIndexes().getIsToneOf() != null) {

            searchTonesInCategories(asset, list);
            searchTonesInSubCategories(asset, list);
        }
        Log.d("TONES", "getTonesList: " + list.size());

        return list;
    }

    private void searchTonesInCategories(Asset asset, List<Asset> list) {
        //search in categories
        AppDataResponse kbContextData = ContextDataSingleton.getInstance().getKbContextData();

        // Every tone id scans the whole category tone list, so results are grouped in the order of
        // the ids, and an id that matches several assets adds each of them.
        for (String toneId : asset.getEdges().getAssets().getIndexes().getIsToneOf()) {
            for (Asset tone : kbContextData.getApp().getCategories()
                    .getAssets().getTones().getData()) {

                if (toneId.equals(tone.getId())) {
                    list.add(tone);
                }
            }
        }
    }

    private void searchTonesInSubCategories(Asset asset, List<Asset> list) {
        //search in subcategories

        AppDataResponse kbContextData = ContextDataSingleton.getInstance().getKbContextData();

        // Same matching against the subcategory tone list; its matches land after all category
        // matches.
        for (String toneId : asset.getEdges().getAssets().getIndexes().getIsToneOf()) {

            for (Asset tone : kbContextData.getApp().getCategories().getSubCategories()
                    .getAssets().getTones().getData()) {

                if (toneId.equals(tone.getId())) {
                    list.add(tone);
                }
            }
        }
    }

}
