/*
 * Holds one shared constant, draftSaveTime, computed as 1000*10 = 10000.
 */
package com.valbevio.bjss.view.home.release_content;

public class ReleaseConstants {

    //草稿保存的时间间隔
    public static final int draftSaveTime=1000*10;

}
