package com.valbevio.bjss.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.FragmentWode;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Forwards (转发 with words of one's own) as the feeds and details show them. */
public class ForwardTest extends FeedBase {

    /** The shown list row under root holding all the texts, or null. */
    private static View row(View root, String... words) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) root).getChildCount(); i++) {
                View r = ((RecyclerView) root).getChildAt(i);
                if (java.util.Arrays.stream(words).allMatch(texts(r)::contains)) return r;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), words);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Waits for that row, which shows no missing value. */
    private static View shownRow(View root, String... words) {
        waitFor(() -> row(root, words) != null);
        View r = row(root, words);
        assertFalse(texts(r), texts(r).contains("null"));
        return r;
    }

    /** Pulls the list down (its first load ended) and waits for the row holding all the texts to show, with no "null". */
    private static View pulledDown(RecyclerView list, String... words) {
        View v = list;
        while (!(v instanceof com.scwang.smart.refresh.layout.api.RefreshLayout)) v = (View) v.getParent();
        com.scwang.smart.refresh.layout.api.RefreshLayout refresh = (com.scwang.smart.refresh.layout.api.RefreshLayout) v;
        waitFor(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        refresh.autoRefresh();
        return shownRow(list, words);
    }

    /** A tribe made by a new chief, as its create screen sends it. */
    private static Map<String, Object> tribe(String chiefPhone, String name) {
        Map<String, Object> chief = server.register(chiefPhone, "部落长");
        send("/tribe/createTribe", chief.get("token"), Map.of("userId", "" + chief.get("userId"), "name", name, "icon", "",
                "backgroundIcon", "", "remark", "", "direction", "", "prove", "", "joinType", 0, "level", 0, "msgId", ""));
        return server.records("tribe").get(server.records("tribe").size() - 1);
    }

    /** 转发 on a detail, the forwarder's words, 发布. */
    private static void forward(Activity detail, int button, String shown, String words) {
        shows(detail, shown);                                                              // the detail has its post
        detail.findViewById(button).performClick();
        while (shadowOf(detail).peekNextStartedActivity() != null && shadowOf(detail).peekNextStartedActivity().getComponent() == null) {
            shadowOf(detail).getNextStartedActivity();                                     // a system screen started meanwhile
        }
        ActivityInfoZhuanFa z = next(detail, ActivityInfoZhuanFa.class);
        shows(z, shown);
        ((EditText) z.findViewById(R.id.activity_info_zhuanfa_et)).setText(words);
        z.findViewById(R.id.activity_info_zhuanfa_fabu).performClick();
        waitFor(z::isFinishing);
    }

    /**
     * A xunsi and a thesis forwarded from their details with words of one's own: each shows on the home feed and in
     * 我的 → 动态 with those words beside the original's author and text, its row opens it, and a forward of it carries both
     * forwarders' words.
     */
    @Test
    public void forwardsShowTheirWordsBesideTheOriginalAndCarryTheChain() {
        post("xunsi", "作者丙", "原来的寻思");
        post("thesis", "出题人", "论题的理由", "thesistitle", "该不该早起", "thesistype", "0");
        loggedIn("13800004601", "转发者");
        ActivityHome home = start(ActivityHome.class, new Intent());
        View feed = home.getWindow().getDecorView();
        shownRow(feed, "作者丙", "原来的寻思").findViewById(R.id.item_xunsi_contentbg_ll).performClick();
        forward(next(home, ActivityDetailXunSi.class), R.id.fragment_oper_zhuanfall, "原来的寻思", "我的话一");
        shownRow(feed, "出题人", "该不该早起").findViewById(R.id.item_lunti_contentbg_ll).performClick();
        forward(next(home, ActivityDetailLunti.class), R.id.fragment_detail_lunti_zhuanfall, "论题的理由", "我的话二");

        ActivityHome again = start(ActivityHome.class, new Intent());
        View feed2 = again.getWindow().getDecorView();
        shownRow(feed2, "转发者", "我的话二", "出题人:", "该不该早起").findViewById(R.id.item_lunti_zflunti_tv).performClick();
        Activity thesisForward = next(again, ActivityDetailXunSi.class);                   // the forward's own page
        shows(thesisForward, "我的话二");
        shows(thesisForward, "该不该早起");
        View xunsiRow = shownRow(feed2, "转发者", "我的话一", "作者丙:", "原来的寻思");
        ((View) xunsiRow.findViewById(R.id.item_xunsi_zfxunsi_tv).getParent()).performClick();
        Activity xunsiForward = next(again, ActivityDetailXunSi.class);
        shows(xunsiForward, "我的话一");
        shows(xunsiForward, "原来的寻思");
        forward(xunsiForward, R.id.fragment_oper_zhuanfall, "我的话一", "我的话三");

        ActivityHome third = start(ActivityHome.class, new Intent());
        shownRow(third.getWindow().getDecorView(), "我的话三//@转发者:我的话一", "作者丙:", "原来的寻思");   // the chain, newest words first
        shownRow(third.getWindow().getDecorView(), "| 我的话一 |", "作者丙:");                      // the forward forwarded stays as it was
        third.findViewById(R.id.activity_home_operll_4).performClick();
        View mine = null;
        for (Fragment f : third.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentWode) mine = f.getView();
        }
        assertNotNull(mine);
        shownRow(mine, "我的话三//@转发者:我的话一", "作者丙:", "原来的寻思");
        shownRow(mine, "我的话二", "出题人:", "该不该早起");
    }

    /**
     * Two pictures picked one after the other for a forward (the picker covering the screen each time, so the draft is
     * kept meanwhile) go out once each.
     */
    @Test
    public void aForwardCarriesEachPickedPictureOnce() throws Exception {
        post("xunsi", "作者丁", "配图的寻思");
        loggedIn("13800004602", "配图者");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityHome home = start(ActivityHome.class, new Intent());
        shownRow(home.getWindow().getDecorView(), "作者丁", "配图的寻思").findViewById(R.id.item_xunsi_contentbg_ll).performClick();
        Activity detail = next(home, ActivityDetailXunSi.class);
        shows(detail, "配图的寻思");
        detail.findViewById(R.id.fragment_oper_zhuanfall).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        while (open.getComponent() == null) {
            open = shadowOf(detail).getNextStartedActivity();                              // a system screen started meanwhile
        }
        ActivityController<ActivityInfoZhuanFa> screen = Robolectric.buildActivity(ActivityInfoZhuanFa.class, open).setup();
        ActivityInfoZhuanFa z = screen.get();
        shows(z, "配图的寻思");
        ((EditText) z.findViewById(R.id.activity_info_zhuanfa_et)).setText("两张图");
        MediaContainer media = z.findViewById(R.id.activity_info_zhuanfa_mc);
        for (int n = 1; n <= 2; n++) {
            z.findViewById(R.id.activity_info_zhuanfa_img_rl).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(z).getNextStartedActivityForResult();
            screen.pause();
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "forward" + n + ".png");
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.setRGB(n, n, 0xffffff);
            ImageIO.write(image, "png", photo);
            shadowOf(z).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    "extra_result_selection_path", new ArrayList<>(List.of(photo.getPath()))));
            screen.resume();
            int picked = n;
            waitFor(() -> media.getPureList().size() >= picked && z.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null);
        }
        assertEquals(2, media.getPureList().size());
        z.findViewById(R.id.activity_info_zhuanfa_fabu).performClick();
        waitFor(z::isFinishing);
        List<Map<String, Object>> forwards = server.records("xunsi");
        Map<?, ?> sent = (Map<?, ?>) forwards.get(forwards.size() - 1).get("replaycontent");
        assertEquals(2, ("" + sent.get("url")).split(",").length);
    }

    /**
     * A tribe's xunsi pulled in at the top of the feed, on the row a xunsi of no tribe had, shows 转发 as a new row does;
     * the xunsi of no tribe still shows none.
     */
    @Test
    public void aTribesXunsiPulledInShowsItsForward() {
        post("xunsi", "散客甲", "部落外的寻思");
        loggedIn("13800004603", "刷新者");
        ActivityHome home = start(ActivityHome.class, new Intent());
        RecyclerView list = (RecyclerView) shownRow(home.getWindow().getDecorView(), "散客甲", "部落外的寻思").getParent();
        Map<String, Object> tribe = tribe("13800004605", "读书部落");
        post("xunsi", "部落客甲", "部落里的寻思", "groupId", "" + tribe.get("id"));
        assertTrue(pulledDown(list, "部落客甲", "部落里的寻思").findViewById(R.id.include_show_info_zhuanfall).isShown());
        assertFalse(shownRow(list, "散客甲", "部落外的寻思").findViewById(R.id.include_show_info_zhuanfall).isShown());
    }

    /** The same for a thesis: a tribe's thesis pulled in over one of no tribe shows 转发. */
    @Test
    public void aTribesThesisPulledInShowsItsForward() {
        post("thesis", "散客乙", "理由", "thesistitle", "部落外的论题", "thesistype", "0");
        loggedIn("13800004604", "刷新者");
        ActivityHome home = start(ActivityHome.class, new Intent());
        RecyclerView list = (RecyclerView) shownRow(home.getWindow().getDecorView(), "散客乙", "部落外的论题").getParent();
        Map<String, Object> tribe = tribe("13800004606", "辩论部落");
        post("thesis", "部落客乙", "理由", "thesistitle", "部落里的论题", "thesistype", "0", "groupId", "" + tribe.get("id"));
        assertTrue(pulledDown(list, "部落客乙", "部落里的论题").findViewById(R.id.item_lunti_zhuanfall).isShown());
        assertFalse(shownRow(list, "散客乙", "部落外的论题").findViewById(R.id.item_lunti_zhuanfall).isShown());
    }
}
