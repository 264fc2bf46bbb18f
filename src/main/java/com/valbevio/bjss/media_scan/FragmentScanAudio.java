/*
 * Reads an audio location from the fragment arguments over the fragment_scan_audio layout and
 * turns it into a Uri; "isLocal" decides whether the text is treated as a file path or parsed as a
 * URI string.
 */
package com.valbevio.bjss.media_scan;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valbevio.bjss.R;

import java.io.File;

public class FragmentScanAudio extends Fragment {
    private View mView;
    private boolean isLocal = false;
    private String path = "";
    private Uri uri;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_scan_audio, null);
        initView();
        bindListener();
        initData();
        return mView;
    }

    private void initView() {

    }

    private void initData() {
        Bundle bundle = getArguments();
        isLocal = bundle.getBoolean("isLocal", false);
        // Concatenating with "" turns a missing key into the text "null" instead of a null
        // reference, so the Uri calls below never get null.
        path = "" + bundle.getString("audio_url");

        if (isLocal) {
            uri = Uri.fromFile(new File(path));
        } else {
            uri = Uri.parse(path);
        }
    }

    private void bindListener() {

    }

}
