/*
 * Turns a numeric rule code into one agreement or rule web page and forwards to it. show() passes
 * the code as the "type" extra, initData reads it back, and getData maps "1" through "17" to an
 * address and a title. For a known code this page closes itself and opens ActivityWeb with that
 * address and title. For any other code it returns early and stays open on its own layout.
 */
package com.valbevio.bjss.view.rule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.web.ActivityWeb;
import com.valbevio.bjss.widget.BaseTextView;

/**
 * 根据类型打开对应的协议或规则网页,随后关闭本页面。
 */
public class ActivityRule extends BaseActivity {

    @Aiv(R.id.activity_rule_tv)
    private BaseTextView activity_rule_tv;

    /**
     * Callers pass the code as a decimal string such as "6"; a code outside "1" to "17" opens no
     * web page.
     */
    public static void show(Context context, String code) {
        Intent intent = new Intent(context, ActivityRule.class);
        intent.putExtra("type", code);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rule);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Appending "" turns a missing extra into the text "null" instead of null, so the String
        // switch in getData cannot throw a NullPointerException. "null" matches no case and ends
        // in the early return.
        getData(getIntent().getStringExtra("type") + "");

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    /**
     * Both values start empty, and only a matching case fills them. An empty url after the switch
     * therefore marks an unknown code.
     */
    private void getData(String type) {
        String url = "";
        String title = "";
        // Matching uses String equality on the exact text, so "06" or " 6" matches no case. There
        // is no default branch.
        switch (type) {
            //必加思索协议
            case "1":
                url = "http://agreement.rules.example/bjss_useragrement.html";
                title = "必加思索服务协议";
                break;
            //隐私协议
            case "2":
                url = "http://agreement.rules.example/bjss_community.html";
                title = "隐私协议";
                break;
            //必加思索部落创建协议
            case "3":
                url = "http://agreement.rules.example/bjss_creategroup.html";
                title = "必加思索部落创建协议";
                break;
            //必加思索认证协议
            case "4":
                url = "http://agreement.rules.example/bjss_serveragrement.html";
                title = "必加思索认证协议";
                break;
            //必加思索隐私保护指引
            case "5":
                url = "http://agreement.rules.example/bjss_userprivacy.html";
                title = "必加思索隐私保护指引";
                break;
            //比赛规则
            case "6":
                url = "http://agreement.rules.example/bjss_gamerule.html";
                title = "比赛规则";
                break;
            //书影创建规则
            case "7":
                url = "http://agreement.rules.example/bjss_createbookshadow.html";
                title = "书影创建规则";
                break;
            //原创创建规则
            case "8":
                url = "http://agreement.rules.example/bjss_createcreative.html";
                title = "原创创建规则";
                break;
            //必加思索社团创建协议
            case "9":
                url = "http://agreement.rules.example/bjss_association.html";
                title = "必加思索社团创建协议";
                break;
            //语音辩论流程
            case "10":
                url = "http://agreement.rules.example/bjss_voiceprocess.html";
                title = "语音辩论流程";
                break;
            //语音辩论规则
            case "11":
                url = "http://agreement.rules.example/bjss_voicerule.html";
                title = "语音辩论规则";
                break;
            //等级规则
            case "12":
                url = "http://agreement.rules.example/bjss_levelagrement.html";
                title = "等级规则说明";
                break;
            //IOS官方支付
            case "13":
                url = "http://agreement.rules.example/bjss_iospay.html";
                title = "使用说明";
                break;
            //点亮规则
            case "14":
                url = "http://agreement.rules.example/bjss_creatortagicon.html";
                title = "点亮规则";
                break;
            //自动续费
            case "15":
                url = "http://agreement.rules.example//bjss_pay_vip.html";
                title = "自动续费服务协议";
                break;
            //气泡
            case "16":
                url = "http://agreement.rules.example/bjss_bubble_rule.html";
                title = "气泡规则";
                break;
            //徽章规则
            case "17":
                url = "http://agreement.rules.example/bjss_badge_rule.html";
                title = "规则说明";
                break;
        }
        // An unknown code leaves url empty, and returning here skips both finish() and the web
        // page, so the user stays on this activity.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Finishing before starting the web page keeps this page off the back stack, so pressing
        // back on the web page does not land here again.
        finish();
        ActivityWeb.show(activity, url, title, false);
    }
}
