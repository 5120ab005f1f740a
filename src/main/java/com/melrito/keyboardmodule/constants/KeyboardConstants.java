/*
 * Shared constants for the keyboard module: the offline data file name, a platform tag, two
 * vibration lengths, a host pair used when rewriting image URLs, and the content type names that
 * assets are matched against.
 */
package com.melrito.keyboardmodule.constants;

public class KeyboardConstants {

    public static final String FILE_NAME_OFFLINE_APP_DATA = "file_name_for_offline_data";

    public static final String PLATFORM = "android";
    public static final int VIBRATE_SHORT = 15;
    public static final int VIBRATE_LONG = 25;

    /**
     * AppContextHelper.adjustShareSize replaces this host with IMAGE_CHANGED_URL and appends a
     * width query to the URL.
     */
    public static final String IMAGE_ORIGINAL_URL = "https://stickers.example";
    public static final String IMAGE_CHANGED_URL = "https://images.example";

    /*asset types*/
    public static final String TYPE_AUDIO_CONTENT       = "audio";
    public static final String TYPE_IMAGE_CONTENT       = "image";
    public static final String TYPE_EMOJI_CONTENT       = "emoji";
    public static final String TYPE_STICKER_CONTENT     = "sticker";
    public static final String TYPE_GIF_CONTENT         = "gif";
    public static final String TYPE_VIDEO_CONTENT         = "video";
    /**
     * Same value as TYPE_IMAGE_CONTENT; AppContextHelper compares an asset's type against this
     * constant to decide which URLs to rewrite.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_GIF_BUILDER = "gifBuilder";

}
