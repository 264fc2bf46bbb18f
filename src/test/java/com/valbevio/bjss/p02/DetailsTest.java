package com.valbevio.bjss.p02;

import android.app.Activity;

import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;

import org.junit.Test;

import java.util.Map;

/** Opening each kind of post from the feed (its static show) shows the served post and its author. */
public class DetailsTest extends P02Test {

    @Test
    public void openXunSi() {
        Map<String, Object> p = post("xunsi", "作者甲", "今天读了一本书", "showPushThesisBtn", false);
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailXunSi.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXunSi.class);
        shows(a, "今天读了一本书");
        shows(a, "作者甲");
    }

    @Test
    public void openLunTi() {
        Map<String, Object> p = post("thesis", "作者乙", "理由如下", "thesistitle", "读书有没有用", "thesistype", "0");
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailLunti.show(feed, "" + p.get("id"), "读书有没有用", "0");
        Activity a = next(feed, ActivityDetailLunti.class);
        shows(a, "读书有没有用");
        shows(a, "作者乙");
    }

    @Test
    public void openGuanDian() {
        Map<String, Object> p = post("speech", "作者丙", "我认为有用");
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailGuanDian.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailGuanDian.class);
        shows(a, "我认为有用");
        shows(a, "作者丙");
    }

    @Test
    public void openXueFu() {
        Map<String, Object> p = post("article", "作者丁", "正文第一段", "articleTitle", "论读书");
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailXueFu.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXueFu.class);
        shows(a, "论读书");
        shows(a, "作者丁");
    }

    @Test
    public void openZhiYi() {
        Map<String, Object> speech = post("speech", "作者丙", "我认为有用");
        Map<String, Object> p = post("challenge", "作者戊", "我不同意", "speechId", speech.get("id"));
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailZhiYi.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailZhiYi.class);
        shows(a, "我不同意");
        shows(a, "作者戊");
    }
}
