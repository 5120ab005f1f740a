/*
 * Base for the helpers, holding the Context that their network, preference and file calls use.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;

public class BaseHelper {

    protected Context mContext;

    public BaseHelper(Context context) {
        this.mContext = context;
    }

}
