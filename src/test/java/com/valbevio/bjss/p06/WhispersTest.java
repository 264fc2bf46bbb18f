package com.valbevio.bjss.p06;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityWhisperMy;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;

import android.app.Dialog;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

import java.util.Map;

/** Me tab: the whispers others sent me. */
public class WhispersTest extends P06Test {

    @Test
    public void receivedWhispersShowTheSenderAndTheMessage() {
        Map<String, Object> login = loggedIn("13800066001", "收件人");
        Map<String, Object> sender = server.register("13800066002", "悄悄话作者");
        server.put("whisper", Map.of("userId", userId(sender), "toUserId", userId(login), "whisperContent", "周末一起去图书馆吗"));
        ActivityWhisperMy whispers = start(ActivityWhisperMy.class, intent(ActivityWhisperMy.class));
        RecyclerView rv = whispers.findViewById(R.id.activity_whisper_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertTrue(texts(rv).toString(), texts(rv).contains("悄悄话作者") && texts(rv).contains("周末一起去图书馆吗"));
    }

    @Test
    public void aReceivedWhisperIsRepliedToAndThenItIsTheSendersTurn() {
        Map<String, Object> login = loggedIn("13800066003", "回信人");
        Map<String, Object> sender = server.register("13800066004", "来信人");
        server.put("whisper", Map.of("userId", userId(sender), "toUserId", userId(login), "whisperContent", "最近还好吗"));
        ActivityWhisperMy whispers = start(ActivityWhisperMy.class, intent(ActivityWhisperMy.class));
        RecyclerView list = whispers.findViewById(R.id.activity_whisper_rv);
        until(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).performClick();
        ActivityWhisperMyDetail detail = next(whispers, ActivityWhisperMyDetail.class);
        RecyclerView rv = detail.findViewById(R.id.activity_whisper_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);

        detail.findViewById(R.id.rl_replace_txt).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_save_describe).performClick();
        toast("请说出你的心里话");
        ((EditText) sheet.findViewById(R.id.layout_describe_widget_et)).setText("挺好的，你呢");
        sheet.findViewById(R.id.dialog_save_describe).performClick();
        toast("发送成功哦");
        until(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(server.records("whispermsg").stream().anyMatch(x -> "挺好的，你呢".equals(x.get("whisperContent"))));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertTrue(texts(rv).toString(), texts(rv).contains("最近还好吗") && texts(rv).contains("挺好的，你呢"));

        detail.findViewById(R.id.rl_replace_txt).performClick();
        toast("请等待对方回复~");
    }

    @Test
    public void theSenderEndsTheWhisperAfterWhichNeitherReplyNorReopeningIsAllowed() {
        Map<String, Object> login = loggedIn("13800066005", "发起人");
        Map<String, Object> to = server.register("13800066006", "收信人");
        Map<String, Object> whisper = server.put("whisper", Map.of("userId", userId(login), "toUserId", userId(to),
                "whisperContent", "在吗"));
        ActivityWhisperMyDetail detail = start(ActivityWhisperMyDetail.class, intent(ActivityWhisperMyDetail.class)
                .putExtra("whisperConnId", "" + whisper.get("id")).putExtra("isReceived", false));
        RecyclerView rv = detail.findViewById(R.id.activity_whisper_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        detail.findViewById(R.id.rl_replace_txt).performClick();
        toast("请等待对方回复~");

        detail.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("结束悄悄话"));
        sheet.findViewById(R.id.dialog_set_artical_shui).performClick();
        until(() -> ShadowDialog.getLatestDialog() != sheet);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok).performClick();
        until(() -> "0".equals("" + server.records("whisper").stream()
                .filter(w -> w.get("id").equals(whisper.get("id"))).findFirst().get().get("finishStatus")));
        settle();
        detail.findViewById(R.id.rl_replace_txt).performClick();
        toast("会话已结束~");
        detail.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(texts(again.getWindow().getDecorView()).contains("打开悄悄话"));
        again.findViewById(R.id.dialog_set_artical_shui).performClick();
        toast("结束未到48小时,不能开启哦");
    }
}
