package com.valbevio.bjss.p02;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class DetailXunSiTest extends AppTest {

    @Test
    public void openXunSiDetail() {
        Map<String, Object> author = server.register("13900000002", "作者甲");
        Map<String, Object> post = server.put("xunsi", Map.of("userId", author.get("userId"), "showPushThesisBtn", false,
                "pushContent", List.of(Map.of("type", "type_text", "text_content", "今天读了一本书"))));
        loggedIn("13900000001", "读者");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailXunSi.class);
        i.putExtra("id", "" + post.get("id"));
        Activity a = start(ActivityDetailXunSi.class, i);
        idleUntil(() -> texts(a.getWindow().getDecorView()).contains("今天读了一本书"));
        System.out.println(texts(a.getWindow().getDecorView()));
        assertTrue(texts(a.getWindow().getDecorView()).contains("作者甲"));
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
