/*
 * Shared keys and values for the media Maps that MediaContainer stores and binds. TYPE holds one
 * of the TYPE_ values, IMG_URL_SMALL holds the thumbnail source, and IMG_WIDTH with IMG_HEIGHT
 * give the sizes that drive the single-item layout.
 */
package com.valbevio.bjss.media_scan;

public class ScanConfig {
    //用于区分各种类型
    public static final String ISLOCAL = "isLocal";//是否为本地

    //bundle用
    public static final String IMG_LOAD_TYPE = "img_load_type";//加载图片模式，有fitcenter和centercrop
    public static final String LOAD_TYPE_FITCENTER = "fitcenter";
    public static final String LOAD_TYPE_CENTERCROP = "centercrop";

    //图片与视频用
    public static final String TYPE = "type";
    public static final String TYPE_IMG = "type_img";
    public static final String TYPE_VIDEO = "type_video";
    public static final String TYPE_AUDIO = "type_audio";
    /**
     * Marks the add tile; containsAdd, getPureList and removeAddIcon find it by this value, so
     * real media must not use it.
     */
    public static final String TYPE_ADD = "type_add";
    public static final String IMG_DATA = "img_data";
    public static final String IMG_URL_SMALL = "img_url_small"; //可为url或本地path或者resValue
    public static final String IMG_URL_BIG = "img_url_big";   //可为url或本地path或者resValue
    public static final String IMG_DES = "img_des";
    /**
     * These values are read with Integer.parseInt on their string form, so any value that prints
     * as a positive integer works.
     */
    public static final String IMG_WIDTH="img_width";
    public static final String IMG_HEIGHT="img_height";
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_URL = "video_url";      //可为url或本地path
    public static final String VIDEO_THUMB = "video_thumb";  //可为url或本地path
    public static final String VIDEO_WIDTH="video_width";
    public static final String VIDEO_HEIGHT="video_height";
    public static final String AUDIO_URL = "audio_url";
    public static final String AUDIO_PATH = "audio_path";
    public static final String AUDIO_LENGTH = "audio_length";
}
