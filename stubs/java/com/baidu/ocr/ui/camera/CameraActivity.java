// Stand-in for the Baidu OCR UI module (com.baidu.ocr.ui), which no registry serves: the card-capture camera
// screen. No camera capture is rebuilt here, so it closes at once with no picture (RESULT_CANCELED), and the
// caller's outputFilePath stays unwritten.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
