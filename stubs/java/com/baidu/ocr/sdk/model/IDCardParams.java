// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), which no registry serves: what to recognize on an
// identity card picture. The stand-in recognizes nothing (see OCR), so the settings are accepted and not kept.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    public void setImageFile(File imageFile) {
    }

    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
