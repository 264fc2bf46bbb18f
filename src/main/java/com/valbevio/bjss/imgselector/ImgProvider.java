/*
 * Empty FileProvider subclass; all file-sharing behavior comes from FileProvider.
 */
package com.valbevio.bjss.imgselector;

import androidx.core.content.FileProvider;

public class ImgProvider extends FileProvider {
}
