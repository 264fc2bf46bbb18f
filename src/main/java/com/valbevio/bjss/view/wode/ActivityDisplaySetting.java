/*
 * Gives one on/off switch bound to the stored "blackMode" preference. initView styles the switch
 * and sets it from the stored value, and bindListener writes each later change straight back to
 * storage.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.widget.SwitchHelper;

/**
 * 类描述: 显示设置
 *
 */

public class ActivityDisplaySetting extends BaseActivity {

    private SwitchCompat activity_display_setting_black;

	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_display_setting);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
        setTitleParams("显示设置", null,null);
        activity_display_setting_black = findViewById(R.id.activity_display_setting_black);
        new SwitchHelper(activity_display_setting_black).setClassicalStyle();
        // If nothing has been stored yet, the switch starts off because false is the fallback.
        boolean isBlackMode = spUtil.getValue("blackMode",false);
        activity_display_setting_black.setChecked(isBlackMode);

	}

	@Override
	protected void bindListener(Bundle bundle) {
        activity_display_setting_black.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes on every change, with no confirm step, so the stored flag always matches
                // the switch's latest state.
                spUtil.setValue("blackMode",isChecked);
            }
        });
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
}
