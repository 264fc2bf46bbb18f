/*
 * Exercises one-to-one chat between biyou users under Robolectric, combining the backend in server
 * with the chat client reached through EMClient and the in-process ChatServer. Tests seed biyou,
 * curious and friendship records, open the biyou tab on the home page, and wait until the chat
 * client reports a login. They then drive the biyou grid, a biyou's card, the contact list, the
 * conversation list, the chat page and the chat settings. Because EMClient is one per process, a
 * test acts as the other user by logging out and back in. Chat user names are hx followed by the
 * backend user id.
 */
package com.valbevio.bjss.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMConversation;
import com.valbevio.bjss.R;
import com.valbevio.bjss.im.activity.ActivityImUserSetting;
import com.valbevio.bjss.im.activity.ActivityTheBlacklist;
import com.valbevio.bjss.im.activity.ChatActivity;
import com.valbevio.bjss.im.activity.IMMessageActivity;
import com.valbevio.bjss.im.activity.TheContactActivity;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityVirtualIntroduce;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Chat between two biyou users: from the biyou tab to the other's card, curiosity, the chat page. */
public class ChatTest extends ChatBase {

    /**
     * The user makes curiosity mutual from 阿白's card, opens a private chat, and sends one message
     * that lands in both users' conversations.
     */
    @Test
    public void aMessageSentFromTheChatPageLandsInBothConversations() {
        Map<String, Object> me = loggedIn("13800000811", "me811");
        // The user's own biyou gets a name, head image and description before the chat flow
        // begins.
        Map<String, Object> myBiyou = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "阿青",
                "biyouHeadImage", server.url() + "/file/head.png", "biyouDescr", "喜欢聊天"));   // its info filled (ActivityVirtualInfo)
        Map<String, Object> other = server.register("13800000812", "other812");
        Map<String, Object> white = server.put("biyou", Map.of("userId", other.get("userId"), "biyouName", "阿白"));
        // The other user is already curious about the user's biyou, so only the user's side is
        // still to come.
        server.put("curious", Map.of("userId", other.get("userId"), "targetId", "" + myBiyou.get("id")));
        Object fan = server.register("13800000810", "fan810").get("userId");
        server.put("curious", Map.of("userId", fan, "targetId", "" + white.get("id")));    // someone else is curious about 阿白

        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        RecyclerView grid = home.findViewById(R.id.activity_friend_rv);
        // The wait also needs a chat login, because the chat page sends through EMClient.
        until(home, () -> rowOf(grid, R.id.item_fr_name, "阿白") != null && EMClient.getInstance().isLoggedInBefore());
        ((View) rowOf(grid, R.id.item_fr_name, "阿白").getParent().getParent()).performClick();
        ActivityVirtualIntroduce card = next(home, ActivityVirtualIntroduce.class);
        // 已有1人好奇 counts the one curious record that targets 阿白, the fan's.
        until(card, () -> shows(card, "阿白") && shows(card, "已有1人好奇"));
        card.findViewById(R.id.rl_imp_ok).performClick();          // curious back: both are curious now
        // After the curiosity back, the same rl_imp_ok button reads 私聊, and a second click opens
        // the chat page.
        until(card, () -> shows(card, "私聊"));
        card.findViewById(R.id.rl_imp_ok).performClick();
        // nextWithActionBar checks that the started intent is the chat page and applies the
        // AppTheme.ActionBar theme.
        ChatActivity chat = nextWithActionBar(card, ChatActivity.class);

        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("你好，阿白");
        chat.findViewById(R.id.btn_chat_send).performClick();
        until(chat, () -> shows(chat, "你好，阿白"));

        String mine = "hx" + me.get("userId"), theirs = "hx" + other.get("userId");
        // On the sender's side, the conversation with the other user holds exactly the one message
        // sent.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(theirs).getAllMessages().size());
        EMClient.getInstance().logout(false, null);
        // Logging in as the other user shows their side of the exchange; NO_ANSWER fails the test
        // if the login reports an error.
        EMClient.getInstance().login(theirs, "pwd", NO_ANSWER);
        EMConversation received = EMClient.getInstance().chatManager().getConversation(mine);
        assertEquals("你好，阿白", ((com.hyphenate.chat.EMTextMessageBody) received.getLastMessage().getBody()).getMessage());
        // The receiver has not opened the conversation, so its one message is still unread.
        assertEquals(1, received.getUnreadMsgCount());
    }

    /**
     * The other user writes first, the user answers the curiosity from the biyou grid, and the
     * other then shows as a contact with one unread message on the messages page.
     */
    @Test
    public void curiosityBothWaysMakesAContactAndAMessageWaitsUnreadOnTheMessagesPage() {
        Map<String, Object> me = loggedIn("13800000813", "me813");
        Map<String, Object> myBiyou = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "阿紫",
                "biyouHeadImage", server.url() + "/file/head.png", "biyouDescr", "喜欢聊天"));   // its info filled (ActivityVirtualInfo)
        Map<String, Object> other = server.register("13800000814", "other814");
        Map<String, Object> hers = server.put("biyou", Map.of("userId", other.get("userId"), "biyouName", "阿蓝"));
        server.put("curious", Map.of("userId", other.get("userId"), "targetId", "" + myBiyou.get("id")));
        String mine = "hx" + me.get("userId"), theirs = "hx" + other.get("userId");
        ChatServer.get().setUserInfo(theirs, "阿蓝", "");        // as the backend did when the other registered
        // The message is sent as the other user and that user logs out again, so the app's own
        // chat login that follows starts from a clean state.
        EMClient.getInstance().login(theirs, "pwd814", NO_ANSWER);    // the other writes first
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", mine));
        EMClient.getInstance().logout(false, null);

        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        RecyclerView grid = home.findViewById(R.id.activity_friend_rv);
        until(home, () -> rowOf(grid, R.id.item_fr_name, "阿蓝") != null && EMClient.getInstance().isLoggedInBefore());
        // The click is on the head image in 阿蓝's row, not on the row itself.
        rowOf(grid, R.id.img_haoqi_head, "阿蓝").performClick();   // curious back
        // Both ids are turned into strings with "" +, so a number and a string of the same id
        // compare equal.
        until(home, () -> server.records("curious").stream().anyMatch(c -> ("" + hers.get("id")).equals("" + c.get("targetId"))
                && ("" + me.get("userId")).equals("" + c.get("userId"))));

        TheContactActivity contacts = startWithActionBar(TheContactActivity.class,
                new Intent().putExtra("isClose", false));                  // as ActivityMyInfo opens it
        until(contacts, () -> shows(contacts, "阿蓝"));

        IMMessageActivity messages = start(IMMessageActivity.class, new Intent());
        until(messages, () -> shows(messages, "在吗"));
        assertTrue(shows(messages, "阿蓝"));
        // An exact text of 1 on the page is taken as the badge for the single unread 在吗.
        assertTrue(texts(messages).contains("1"));
        ((RecyclerView) messages.findViewById(R.id.rv_conversation_list)).getChildAt(0).performClick();
        ChatActivity chat = nextWithActionBar(messages, ChatActivity.class);
        until(chat, () -> shows(chat, "在吗"));
        // Opening the chat page brings the unread count back to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(theirs).getUnreadMsgCount());
    }

    /**
     * With 24 friends, the last 12 without an avatar, scrolling must not leave any of those 12
     * rows showing an image.
     */
    @Test
    public void aContactWithoutAnAvatarShowsNoneWhenTheListIsScrolled() {
        Map<String, Object> me = loggedIn("13800000861", "me861");
        server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "阿灰"));
        String mine = "hx" + me.get("userId");
        List<String> withoutAvatar = new ArrayList<>();
        for (int i = 10; i < 34; i++) {                      // the backend's doing: 24 friends, the last 12 with no avatar
            // Phone numbers run from 13800000870 to 13800000893, since 60 + i goes from 70 to 93;
            // names run from 友10 to 友33.
            String friend = "hx" + server.register("138000008" + (60 + i), "friend" + i).get("userId");
            // i below 22 gives 友10 to 友21 a drawable URI, and the empty string gives 友22 to 友33
            // none.
            ChatServer.get().setUserInfo(friend, "友" + i, i < 22 ? "android.resource://com.valbevio.bjss/drawable/ic_biyou" : "");
            ChatServer.get().makeFriends(mine, friend);
            if (i >= 22) {
                withoutAvatar.add("友" + i);
            }
        }

        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        until(home, () -> EMClient.getInstance().isLoggedInBefore());
        TheContactActivity contacts = startWithActionBar(TheContactActivity.class, new Intent().putExtra("isClose", false));
        RecyclerView list = contacts.findViewById(R.id.rv_contact_list);
        // The wait holds until 友10 is shown and every avatar row in view for 友10 to 友21 has a
        // drawable; rows off screen give null and pass.
        until(contacts, () -> shows(contacts, "友10") && java.util.stream.IntStream.range(10, 22)
                .mapToObj(i -> (ImageView) beside(list, R.id.iv_contact_avatar, "友" + i)).allMatch(v -> v == null || v.getDrawable() != null));
        assertTrue(views(list, R.id.iv_contact_avatar).size() < 24);   // not every friend fits: rows are reused
        // The list is scrolled by half its height up to 10 times, stopping once 友33 is in view.
        for (int i = 0; i < 10 && !shows(contacts, "友33"); i++) {
            list.scrollBy(0, list.getHeight() / 2);               // the user's finger moves the list up
            shadowOf(Looper.getMainLooper()).idle();
        }
        // shown counts the visible rows without an avatar, and each of these must have a null
        // drawable.
        int shown = 0;
        for (String name : withoutAvatar) {
            ImageView avatar = (ImageView) beside(list, R.id.iv_contact_avatar, name);
            if (avatar != null) {
                assertNull(name, avatar.getDrawable());
                shown++;
            }
        }
        // At least 6 such rows must have been checked, so the assertion cannot pass with almost
        // none in view.
        assertTrue(shown > 5);
    }

    /**
     * When a conversation with no avatar moves to the top after a reply, it must still show no
     * image while the pictured one keeps its own.
     */
    @Test
    public void aConversationWithoutAnAvatarShowsNoneWhenItMovesToTheTop() throws Exception {
        Map<String, Object> me = loggedIn("13800000894", "me894");
        server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "阿棕"));
        String mine = "hx" + me.get("userId");
        String plain = "hx" + server.register("13800000895", "plain895").get("userId");
        String pictured = "hx" + server.register("13800000896", "pictured896").get("userId");
        ChatServer.get().setUserInfo(plain, "阿素", "");      // the backend's doing: profiles and friendship
        ChatServer.get().setUserInfo(pictured, "阿彩", "android.resource://com.valbevio.bjss/drawable/ic_biyou");
        ChatServer.get().makeFriends(mine, plain);
        ChatServer.get().makeFriends(mine, pictured);
        for (String other : List.of(plain, pictured)) {       // the one with no avatar writes first
            EMClient.getInstance().login(other, "pwd", NO_ANSWER);
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", mine));
            EMClient.getInstance().logout(false, null);
            // The short sleep gives the two messages distinct send times, so 阿彩's message is the
            // later of the two.
            Thread.sleep(5);
        }

        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        until(home, () -> EMClient.getInstance().isLoggedInBefore());
        IMMessageActivity messages = start(IMMessageActivity.class, new Intent());
        RecyclerView list = messages.findViewById(R.id.rv_conversation_list);
        // The test waits for 阿彩's avatar to load and for 阿素 to be listed before acting, so both
        // rows have been drawn once.
        until(messages, () -> beside(list, R.id.iv_conversation_avatar, "阿彩") != null
                && ((ImageView) beside(list, R.id.iv_conversation_avatar, "阿彩")).getDrawable() != null && shows(messages, "阿素"));
        ((View) beside(list, R.id.iv_conversation_avatar, "阿素").getParent()).performClick();
        ChatActivity chat = nextWithActionBar(messages, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("在的");
        chat.findViewById(R.id.btn_chat_send).performClick();
        until(messages, () -> texts(list.getChildAt(0)).contains("在的"));      // the answered one moves to the top
        assertTrue(texts(list.getChildAt(0)).contains("阿素"));
        // After the reorder, 阿素's row must still have no drawable, and 阿彩's must keep its image.
        assertNull(((ImageView) beside(list, R.id.iv_conversation_avatar, "阿素")).getDrawable());
        assertNotNull(((ImageView) beside(list, R.id.iv_conversation_avatar, "阿彩")).getDrawable());
    }

    /**
     * Login callback for chat identity switches; an error becomes an AssertionError carrying the
     * client's message, and success and progress are ignored.
     */
    private static final EMCallBack NO_ANSWER = new EMCallBack() {
        public void onSuccess() { }
        public void onError(int code, String error) { throw new AssertionError(error); }
        public void onProgress(int progress, String status) { }
    };

    /**
     * Blocking a friend from the chat settings moves them onto the blacklist, which then opens
     * from the contact page's title bar.
     */
    @Test
    public void blockingAChatPartnerFromTheChatSettingsListsThemOnTheBlacklist() {
        Map<String, Object> me = loggedIn("13800000815", "me815");
        server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "阿红"));
        Map<String, Object> other = server.register("13800000816", "other816");
        String mine = "hx" + me.get("userId"), theirs = "hx" + other.get("userId");
        ChatServer.get().setUserInfo(theirs, "阿黑", "");        // the backend's doing: profile and friendship
        ChatServer.get().makeFriends(mine, theirs);

        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        until(home, () -> EMClient.getInstance().isLoggedInBefore());
        TheContactActivity contacts = startWithActionBar(TheContactActivity.class, new Intent().putExtra("isClose", false));
        until(contacts, () -> shows(contacts, "阿黑"));
        ((RecyclerView) contacts.findViewById(R.id.rv_contact_list)).getChildAt(0).performClick();
        ChatActivity chat = nextWithActionBar(contacts, ChatActivity.class);
        // The chat page's menu area opens the chat settings page for this conversation.
        chat.findViewById(R.id.activity_buluo_detail_menu_rl).performClick();
        ActivityImUserSetting setting = next(chat, ActivityImUserSetting.class);
        // Turning on this switch blocks the partner, and the settings page finishes once that is
        // done.
        setting.findViewById(R.id.activity_yinsi_setting_sw_hp_gongkai).performClick();
        until(setting, setting::isFinishing);

        TheContactActivity again = startWithActionBar(TheContactActivity.class, new Intent().putExtra("isClose", false));
        // A new contact page is started so that it reads the block; its right title bar button
        // must be shown before it can open the blacklist.
        assertTrue(again.findViewById(R.id.ui_header_titleBar_rightrl).isShown());
        again.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        ActivityTheBlacklist blacklist = next(again, ActivityTheBlacklist.class);
        until(blacklist, () -> shows(blacklist, "阿黑"));
    }

    /**
     * Ending the biyou relation from the chat settings removes the curiosity toward the other's
     * biyou and drops them from the contact list.
     */
    @Test
    public void endingTheBiyouRelationFromTheChatSettingsRemovesTheContact() {
        Map<String, Object> me = loggedIn("13800000817", "me817");
        Map<String, Object> myBiyou = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "阿金"));
        Map<String, Object> other = server.register("13800000818", "other818");
        Map<String, Object> hers = server.put("biyou", Map.of("userId", other.get("userId"), "biyouName", "阿银"));
        server.put("curious", Map.of("userId", other.get("userId"), "targetId", "" + myBiyou.get("id")));
        // Curiosity in both directions, together with the friendship set below, matches the state
        // after both users became curious.
        server.put("curious", Map.of("userId", me.get("userId"), "targetId", "" + hers.get("id")));
        String mine = "hx" + me.get("userId"), theirs = "hx" + other.get("userId");
        ChatServer.get().setUserInfo(theirs, "阿银", "");        // the backend's doing when both became curious
        ChatServer.get().makeFriends(mine, theirs);

        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        until(home, () -> EMClient.getInstance().isLoggedInBefore());
        // as ChatActivity's menu opens it
        ActivityImUserSetting setting = start(ActivityImUserSetting.class, new Intent().putExtra("conversationId", theirs));
        // remove_by asks for confirmation in an alert before the page finishes.
        setting.findViewById(R.id.remove_by).performClick();
        until(setting, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok).performClick();
        until(setting, setting::isFinishing);
        // No curious record that targets 阿银's biyou may remain on the backend.
        assertTrue(server.records("curious").stream().noneMatch(c -> ("" + hers.get("id")).equals("" + c.get("targetId"))));

        TheContactActivity contacts = startWithActionBar(TheContactActivity.class, new Intent().putExtra("isClose", false));
        idleUntil(() -> true);
        // A new contact page must no longer list 阿银.
        assertTrue(!shows(contacts, "阿银"));
    }
}
