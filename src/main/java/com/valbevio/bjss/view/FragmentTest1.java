/*
 * Inflates the about layout and only logs through L when its view is set up and each time it
 * resumes; the other lifecycle hooks are left empty.
 */
package com.valbevio.bjss.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;

public class FragmentTest1 extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView has to be set before super.onCreateView, whose result is returned as this
        // fragment's view.
        mView = inflater.inflate(R.layout.activity_about, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        L.i("FragmentTestinitView");
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs on every resume, while the initView log fires only when the view is set up.
        L.i("FragmentTest1");
    }
}
