/*
 * Declares the actions a keyboard view reports: typing, deleting, submitting text, sending an
 * asset and closing.
 */
package com.melrito.keyboardmodule.keyboard;

import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;

public interface EmojiKeyboardListener {

    void typeCharacter(String character);

    void closeKeyboard();

    void sendAsset(Asset assetData);

    void submitText(String text);

    void delete();
}
