/*
 * Extends VideoView, which is a SurfaceView, unlike the library class, which extends TextureView.
 */
package com.sprylab.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for com.sprylab.android.widget.TextureVideoView (texturevideoview library, not served
 * by any Maven registry): the same video view API, handed on to android.widget.VideoView.
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
