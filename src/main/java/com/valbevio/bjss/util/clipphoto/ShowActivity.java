/*
 * Shows two bitmaps that other code has stored in the static fields save and saveTwo, each in its
 * own image view. A field left null leaves its view empty.
 */
package com.valbevio.bjss.util.clipphoto;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valbevio.bjss.R;

public class ShowActivity extends AppCompatActivity {

    /**
     * These fields are static, so the bitmaps outlive any one instance and stay referenced until
     * they are reassigned.
     */
    public static Bitmap save = null;
    public static Bitmap saveTwo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshow);
        ImageView imageView = findViewById(R.id.image_show);
        ImageView imageViewTwo = findViewById(R.id.image_show_two);
        if (save != null)
            imageView.setImageBitmap(save);
        if (saveTwo != null)
            imageViewTwo.setImageBitmap(saveTwo);
    }
}
