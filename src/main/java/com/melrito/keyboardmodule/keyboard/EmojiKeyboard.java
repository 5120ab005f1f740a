/*
 * Defines a keyboard loaded from an XML layout resource that builds ordinary keys. It can also
 * scale every key's height and vertical position by a factor, after which the default key height
 * matches the last key's scaled height.
 */
package com.melrito.keyboardmodule.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.Iterator;
import java.util.List;

/**
 * Default keyboard
 */
public class EmojiKeyboard extends android.inputmethodservice.Keyboard {
    public EmojiKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * Returns a plain Keyboard.Key, so XML keys get no extra behavior.
     */
    @Override
    protected  Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return new Keyboard.Key(res, parent, x, y, parser);
    }

    /**
     * Heights and y positions are multiplied and then truncated; for example, with percent 0.5 a
     * key 120 high at y 240 becomes 60 high at y 120. With no keys, the default height is set to
     * 0.
     */
    public void changeKeyHeight(double percent) {
        List<Key> keys=getKeys();
        int height=0;
        Iterator<Key> i=keys.iterator();
        while (i.hasNext()) {
            Key k=i.next();
            k.height=(int)(k.height*percent);
            k.y=(int)(k.y*percent);
            height=k.height;
        }
        setKeyHeight(height);
        // Called only for its side effect after the resize; the returned key indexes are
        // discarded.
        getNearestKeys(0, 0);
    }
}
