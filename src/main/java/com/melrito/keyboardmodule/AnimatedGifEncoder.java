package com.melrito.keyboardmodule;

/**
 * The GIF encoder that the GIF builder uses: Glide's encoder, which has the members it calls.
 */
public class AnimatedGifEncoder extends com.bumptech.glide.gifencoder.AnimatedGifEncoder {
}
