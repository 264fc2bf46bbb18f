/*
 * Shows the text passed as the "tip" argument in a single label, with no loading or listeners.
 * This class never assigns the label, so it must already be filled when initData runs.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.widget.BaseTextView;

public class FragmentBlack extends BaseFragment {

    @Aiv(R.id.fragment_black_tip)
    private BaseTextView fragment_black_tip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_black, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the "tip" argument is missing, the label shows "null" rather than an empty string.
        fragment_black_tip.setText(getArguments().getString("tip") + "");
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }
}
