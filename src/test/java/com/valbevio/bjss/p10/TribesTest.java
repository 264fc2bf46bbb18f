package com.valbevio.bjss.p10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.FragmentTribalAndList;
import com.valbevio.bjss.view.buluo.ActivityBuluoCreate;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.buluo.ActivityBuluoMember;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Part P10: tribes (buluo) and clubs (shetuan). */
public class TribesTest extends PartTest {

    private Map<String, Object> tribe(Object owner, String name, int joinType) {
        Map<String, Object> t = new HashMap<>();
        t.put("userId", owner);
        t.put("groupName", name);
        t.put("remark", name + " remark");
        t.put("joinType", joinType);
        t.put("level", 0);
        t.put("groupType", 1);
        return server.put("tribe", t);
    }

    @Test
    public void theTribesTabListsTheServedTribes() {
        Object owner = server.register("13900000001", "chief").get("userId");
        tribe(owner, "Chess players", 0);
        loggedIn("13900000002", "me");
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentTribalAndList tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentTribalAndList) tab = (FragmentTribalAndList) f;
        }
        ((ViewPager) tab.getView().findViewById(R.id.activity_tribal_vp)).setCurrentItem(0);
        idleUntil(() -> texts(home).contains("Chess players"));
        assertTrue(texts(home).contains("V0加入"));
    }

    @Test
    public void createATribeAndOpenIt() {
        loggedIn("13900000003", "founder");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBuluoCreate.class);
        intent.putExtra("msgId", "");
        ActivityBuluoCreate create = start(ActivityBuluoCreate.class, intent);
        ((EditText) create.findViewById(R.id.activity_buluo_create_name)).setText("Go club");
        ((EditText) create.findViewById(R.id.activity_buluo_create_des)).setText("We play go");
        ((EditText) create.findViewById(R.id.activity_buluo_create_fangxiang)).setText("board games");
        pick(create, R.id.activity_buluo_create_icon, "icon", 2);
        pick(create, R.id.activity_buluo_create_bg, "bg", 4);
        create.findViewById(R.id.activity_buluo_create_mc); // proof pictures: the container's add tile
        pickProof(create);
        create.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        idleUntil(create::isFinishing);
        List<Map<String, Object>> tribes = server.records("tribe");
        assertEquals("Go club", tribes.get(0).get("groupName"));

        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class,
                new Intent().putExtra("id", "" + tribes.get(0).get("id")));
        idleUntil(() -> shows(detail, "部落简介：We play go"));
        assertTrue(texts(detail).contains("管理"));
    }

    private void pick(Activity activity, int id, String name, int files) {
        activity.findViewById(id).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, pickedPicture(name));
        idleUntil(() -> server.records("file").size() >= files);
    }

    private void pickProof(ActivityBuluoCreate create) {
        try {
            java.lang.reflect.Method m = ActivityBuluoCreate.class.getDeclaredMethod("selectImg", int.class);
            m.setAccessible(true);
            m.invoke(create, 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idleUntil(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(asked.intent, Activity.RESULT_OK, pickedPicture("proof"));
        idleUntil(() -> server.records("file").size() >= 6);
    }

    @Test
    public void joinATribeAndSeeItsMembers() {
        Object owner = server.register("13900000004", "chief").get("userId");
        Map<String, Object> t = tribe(owner, "Runners", 0);
        loggedIn("13900000005", "runner");
        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        idleUntil(() -> texts(detail).contains("V0加入"));
        detail.findViewById(R.id.ui_header_titleBar_righttv).performClick();
        awaitToast("加入成功");
        idleUntil(() -> shows(detail, "1成员"));

        detail.findViewById(R.id.activity_buluo_detail_info).performClick();
        ActivityBuluoMember members = next(detail, ActivityBuluoMember.class);
        idleUntil(() -> texts(members).contains("runner"));
        assertTrue(texts(members).contains("chief"));
        assertTrue(texts(members).contains("酋长"));
    }
}
