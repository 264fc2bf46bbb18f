/*
 * Shows the about screen: the installed version name, three text links that each open ActivityRule
 * with its own code, and a server switcher opened by long-pressing the icon. The switcher is a
 * DiyDialog with a password field and a list of base URLs built by getDomainList. The list stays
 * hidden until the field's text equals the current time formatted as MMdd. When it matches, the
 * field is hidden, the list is shown, and the title names the current AskServer.url_pro. Handling
 * a picked entry is left to AdapterDomain, which is given the dialog.
 */
package com.valbevio.bjss.view.wode;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterDomain;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SystemUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAbout extends BaseActivity {

    /**
     * A plain TextView, unlike the other fields; its only listener is the long-click that opens
     * the server switcher.
     */
    private TextView activity_about_icon;
    private BaseTextView activity_about_version;
    private BaseTextView activity_about_yinsi;
    private BaseTextView activity_about_xieyi;
    private BaseTextView activity_about_shequ;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("关于必加思索", "", null);
        activity_about_icon = findViewById(R.id.activity_about_icon);
        activity_about_version = findViewById(R.id.activity_about_version);
        activity_about_yinsi = findViewById(R.id.activity_about_yinsi);
        activity_about_xieyi = findViewById(R.id.activity_about_xieyi);
        activity_about_shequ = findViewById(R.id.activity_about_shequ);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_about_yinsi,true);
        setClickListener(activity_about_xieyi,true);
        setClickListener(activity_about_shequ,true);
        // No click listener is set on the icon here, so the long press is its only action.
        activity_about_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inputManager.hideSoftInput(50);
                changeDomain();
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PackageInfo packageInfo = SystemUtil.getPackageInfo(activity);
        // getPackageInfo can return null; in that case the version view keeps whatever text the
        // layout gave it.
        if (packageInfo!=null){
            activity_about_version.setText("v "+packageInfo.versionName);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each link passes a fixed code string to ActivityRule.show; other view ids get only the
        // base handling from super.onClick.
        switch (v.getId()){
            case R.id.activity_about_yinsi:
                ActivityRule.show(activity,"5");
                break;
            case R.id.activity_about_xieyi:
                ActivityRule.show(activity,"1");
                break;
            case R.id.activity_about_shequ:
                ActivityRule.show(activity,"2");
                break;
        }
    }


    //切换域名
    private void changeDomain(){
        // The trailing true is passed to DiyDialog.show as given; the callback receives the
        // inflated dialog_domain view and the dialog itself.
        DiyDialog.show(activity, R.layout.dialog_domain, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_domain_title = view.findViewById(R.id.dialog_domain_title);
                BaseEditText dialog_domain_pwd = view.findViewById(R.id.dialog_domain_pwd);
                RecyclerView dialog_domain_rv = view.findViewById(R.id.dialog_domain_rv);
                dialog_domain_rv.setLayoutManager(new LinearLayoutManager(activity));
                // A new list and adapter are built each time the dialog opens, and the adapter is
                // given this dialog instance.
                AdapterDomain domain = new AdapterDomain(activity,getDomainList());
                domain.setDiyDialog(diyDialog);
                dialog_domain_rv.setAdapter(domain);
                dialog_domain_pwd.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Compares the whole field text, not the changed chunk s, with the current
                        // time formatted as MMdd. The list therefore opens on the keystroke that
                        // makes the text equal that string, and any extra characters stop it
                        // matching.
                        if (dialog_domain_pwd.getText().toString().equals(DateUtil.getCurrentTime("MMdd"))){
                            dialog_domain_pwd.setVisibility(View.GONE);
                            dialog_domain_rv.setVisibility(View.VISIBLE);
                            dialog_domain_title.setText("请选择域名\n当前:"+ AskServer.url_pro);
                            // The keyboard is closed through the dialog's Dialog object once the
                            // field that held focus is hidden.
                            inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        },true);
    }

    /**
     * Builds a raw List of four maps, each holding a single url entry. The entries are added in
     * the order below, and that is the order AdapterDomain receives.
     */
    private List getDomainList(){
        List list = new ArrayList();
        Map map_109 = new HashMap();
        map_109.put("url","http://192.168.31.189:8085");
        Map map_shangcheng = new HashMap();
        map_shangcheng.put("url","http://203.0.113.10:8085");
        Map map_duan = new HashMap();
        map_duan.put("url","http://203.0.113.11:8085");
        Map map_10 = new HashMap();
        map_10.put("url","https://api.server.example/app_server");
        list.add(map_109);
        list.add(map_shangcheng);
        list.add(map_duan);
        list.add(map_10);
        return list;
    }
}
