package com.valbevio.bjss.p06;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityWhisperMy;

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
}
