package com.valbevio.bjss.p01;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.im.fragment.VirtualFragment;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.FragmentHome;
import com.valbevio.bjss.view.FragmentTribalAndList;
import com.valbevio.bjss.view.FragmentWode;

import org.junit.Test;

import java.util.Map;

/** view.ActivityHome and its four tabs against the backend stand-in. */
public class HomeTest extends P01Base {

    @Test
    public void theFourTabsShowWhatTheServerHolds() {
        Map<String, Object> author = server.register("13900000009", "作者甲");
        server.put("xunsi", Map.of("userId", author.get("userId"), "xunsiTitle", "寻思标题一", "groupCreator", false));
        server.put("biyou", Map.of("userId", author.get("userId"), "biyouName", "虚拟人甲"));
        Map<String, Object> me = loggedIn("13900000002", "小红");
        server.put("user", Map.of("id", me.get("userId"), "personProfile", "爱读书的小红"));
        ActivityHome home = start(ActivityHome.class, new Intent());

        idleUntil(() -> texts(tab(home, FragmentHome.class)).contains("寻思标题一"));
        assertTrue(texts(tab(home, FragmentHome.class)).contains("作者甲"));
        click(home, R.id.activity_home_operll_2);
        idleUntil(() -> texts(tab(home, VirtualFragment.class)).contains("虚拟人甲"));
        click(home, R.id.activity_home_operll_3);
        idleUntil(() -> texts(tab(home, FragmentTribalAndList.class)).contains("寻思标题一"));
        click(home, R.id.activity_home_operll_4);
        idleUntil(() -> texts(tab(home, FragmentWode.class)).contains("爱读书的小红"));
        assertTrue(texts(tab(home, FragmentWode.class)).contains("小红"));
    }

    @Test
    public void theBookTabListsTheServersBooksAndFilms() {
        Map<String, Object> author = server.register("13900000049", "书友");
        server.put("bookshadow", Map.of("userId", author.get("userId"), "shadowName", "红楼梦", "shadowAuthor", "曹雪芹"));
        loggedIn("13900000013", "小郑");
        ActivityHome home = start(ActivityHome.class, new Intent());
        ViewPager pages = tab(home, FragmentHome.class).findViewById(R.id.fragment_home_indicator_vp);
        pages.setCurrentItem(3);
        idleUntil(() -> texts(pages).contains("红楼梦"));
        assertTrue(texts(pages).contains("曹雪芹"));
    }

    static View tab(ActivityHome home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
