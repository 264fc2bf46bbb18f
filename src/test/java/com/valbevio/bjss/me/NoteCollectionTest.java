/*
 * Drives the note list, note editor and collection-folder screens under Robolectric against a
 * shared fake server: each test seeds records with server.put, works the screens, and then checks
 * both what the views show and what the server holds. Each test logs in its own user, and server
 * records are filtered by that userId so records left by other tests do not count. Robolectric
 * only records the intents that a screen starts, so an activity opened for a result is started
 * here from the recorded intent, and its result is handed back with receiveResult. Waits are
 * written as conditions given to idleUntil rather than as a fixed number of steps.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityAddCollection;
import com.valbevio.bjss.view.wode.ActivityCollection;
import com.valbevio.bjss.view.wode.ActivityCollectionDetail;
import com.valbevio.bjss.view.wode.ActivityEditNote;
import com.valbevio.bjss.view.wode.ActivityNote;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Notes (ActivityNote, ActivityEditNote) and collection folders (ActivityCollection, ActivityAddCollection). */
public class NoteCollectionTest extends MeBase {

    /**
     * Measures and lays out the list in a 1000 by 4000 box before it reads a child, because
     * RecyclerView creates its row views only during layout; without this, getChildAt returns
     * null. A 0 spec is UNSPECIFIED with size 0. Index i is a laid-out child, so it matches the
     * adapter position only while every row fits in the 4000 pixel height.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.getChildAt(i);
    }

    @Test
    public void editAndDeleteMyNotes() {
        // The two notes below go in oldest first, and the list is expected newest first, so row 0
        // holds "second note".
        Map<String, Object> me = loggedIn("13800000071", "notes");
        server.put("note", Map.of("userId", me.get("userId"), "notesContent", "first note", "tagContent", "book A"));
        // The returned record is kept so that its server-set createTime can be compared with the
        // row's time text.
        Map<String, Object> second = server.put("note", Map.of("userId", me.get("userId"), "notesContent", "second note", "tagContent", "book B"));
        ActivityHome home = openMeTab("notes");
        home.findViewById(R.id.fragment_wode_biji_ll).performClick();
        ActivityNote notes = opened(home, ActivityNote.class);
        RecyclerView rv = notes.findViewById(R.id.activity_note_rv);
        // Both seeded notes must have arrived before any row is read.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("second note", ((TextView) row(rv, 0).findViewById(R.id.item_note_tv)).getText().toString());
        // The time column must show the record's createTime turned to text unchanged.
        assertEquals("" + second.get("createTime"),
                ((TextView) row(rv, 0).findViewById(R.id.item_note_time)).getText().toString());   // when it was written

        // edit the newest
        row(rv, 0).findViewById(R.id.item_note_menu).performClick();
        clickInLatestDialog(R.id.dialog_note_menu_edit);
        // The edit entry starts the editor for a result; its intent is taken here and used both to
        // start the editor and, later, to return the result.
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(notes).getNextStartedActivityForResult();
        ActivityEditNote edit = start(ActivityEditNote.class, sent.intent);
        EditText text = edit.findViewById(R.id.activity_edit_note_et);
        assertEquals("second note", text.getText().toString());
        text.setText("second note, revised");
        // The title bar's right button saves the note.
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        idleUntil(edit::isFinishing);
        // Hands the editor's result code and data back to the note list, as the framework would on
        // return.
        shadowOf(notes).receiveResult(sent.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The count must stay 2 while row 0 changes, so the edit replaces the note rather than
        // adding one.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2
                && "second note, revised".contentEquals(((TextView) row(rv, 0).findViewById(R.id.item_note_tv)).getText()));

        // delete the older one
        row(rv, 1).findViewById(R.id.item_note_menu).performClick();
        // Row 1 is the older note, because the list is newest first.
        clickInLatestDialog(R.id.dialog_note_menu_del);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // The server is shared by every test, so only this user's notes are counted. The ids are
        // compared as strings, so a number and a text form of the same id still match.
        List<Map<String, Object>> left = server.records("note");
        left.removeIf(n -> !("" + n.get("userId")).equals("" + me.get("userId")));
        assertEquals(1, left.size());
        // The note that is left carries the revised text, which shows that the edit was stored on
        // the server and not only in the list.
        assertEquals("second note, revised", left.get(0).get("notesContent"));
    }

    @Test
    public void anEmptyNoteIsNotSaved() {
        Map<String, Object> me = loggedIn("13800000072", "notes2");
        Map<String, Object> note = server.put("note", Map.of("userId", me.get("userId"), "notesContent", "keep me", "tagContent", "book C"));
        // Opened straight from an empty intent rather than from the home tab.
        ActivityNote notes = start(ActivityNote.class, new android.content.Intent());
        RecyclerView rv = notes.findViewById(R.id.activity_note_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).findViewById(R.id.item_note_menu).performClick();
        clickInLatestDialog(R.id.dialog_note_menu_edit);
        ActivityEditNote edit = start(ActivityEditNote.class, shadowOf(notes).getNextStartedActivityForResult().intent);
        ((EditText) edit.findViewById(R.id.activity_edit_note_et)).setText("");
        // Saves with the text cleared, which must raise the prompt toast below instead of saving.
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        toastShown("请输入内容");
        // The stored note keeps its old text, found by the id the seeding returned.
        assertEquals("keep me", server.records("note").stream()
                .filter(n -> n.get("id").equals(note.get("id"))).findFirst().get().get("notesContent"));
    }

    @Test
    public void addACollectionFolder() throws Exception {
        // The post's author is a second user, so the collected post belongs to someone other than
        // the viewer.
        Map<String, Object> author = server.register("13800000074", "writer");
        Map<String, Object> me = loggedIn("13800000073", "collector");
        Map<String, Object> post = server.put("xunsi", Map.of("userId", author.get("userId"), "picTitle", "Keep this"));
        // The collect record links the viewer to the post, so the collection screen lists exactly
        // one item.
        server.put("collect", Map.of("userId", me.get("userId"), "targetId", post.get("id")));
        ActivityHome home = openMeTab("collector");
        openSideMenu(home);
        home.findViewById(R.id.fragment_wode_zan_collection_ll).performClick();
        ActivityCollection collection = opened(home, ActivityCollection.class);
        RecyclerView collected = collection.findViewById(R.id.fragment_info_rv);
        // The adapter can still be null before the first reply, hence the null check.
        idleUntil(() -> collected.getAdapter() != null && collected.getAdapter().getItemCount() == 1);   // the collected post
        View add = collection.findViewById(R.id.ui_header_titleBar_rightrl);
        // The add button is tapped only once the folder list has been requested and the button is
        // visible.
        idleUntil(() -> server.calls().contains("/bookMark/getMyBookMarkListById") && add.getVisibility() == View.VISIBLE);

        add.performClick();
        ActivityAddCollection addColl = opened(collection, ActivityAddCollection.class);
        // A first save with no name must be refused with the naming prompt toast.
        addColl.findViewById(R.id.tv_save_collection).performClick();
        toastShown("为你的收藏夹起一个名字");
        ((EditText) addColl.findViewById(R.id.activity_collection_name)).setText("Reading");
        ((EditText) addColl.findViewById(R.id.activity_collection_js)).setText("later");
        // The second save has a name and a description and must close the screen with a success
        // toast.
        addColl.findViewById(R.id.tv_save_collection).performClick();
        idleUntil(addColl::isFinishing);
        toastShown("添加成功");

        // Brings the collection screen back to the front so that it reloads its folders and shows
        // the new one.
        resumeAgain(collection);
        TextView name = collection.findViewById(R.id.tv_col_name_b);                 // after the folder it has from registration
        idleUntil(() -> "Reading".contentEquals(name.getText()));
        // The count text starts with the number of items in the folder, here 0.
        assertEquals("0内容", ((TextView) collection.findViewById(R.id.tv_col_contont_b)).getText().toString());   // nothing moved into it yet
        assertEquals(View.VISIBLE, collection.findViewById(R.id.ll_cc_b).getVisibility());

        // Opening the folder row must carry its name into the detail screen's title.
        collection.findViewById(R.id.ll_cc_b).performClick();
        ActivityCollectionDetail folder = opened(collection, ActivityCollectionDetail.class);
        assertEquals("Reading", ((TextView) folder.findViewById(R.id.activity_zan_collection_collection)).getText().toString());
    }

    /** A collected post shows its collection bar in 我的 → 赞过的/收藏, and a tap on the bar takes the collect back. */
    @Test
    public void aPostIsUncollectedFromTheCollectionList() {
        Map<String, Object> author = server.register("13800000078", "writer2");
        Map<String, Object> me = loggedIn("13800000077", "uncollector");
        Map<String, Object> post = server.put("xunsi", Map.of("userId", author.get("userId"), "picTitle", "Let go"));
        server.put("collect", Map.of("userId", me.get("userId"), "targetId", post.get("id")));
        ActivityHome home = openMeTab("uncollector");
        openSideMenu(home);
        home.findViewById(R.id.fragment_wode_zan_collection_ll).performClick();
        ActivityCollection collection = opened(home, ActivityCollection.class);
        RecyclerView collected = collection.findViewById(R.id.fragment_info_rv);
        idleUntil(() -> collected.getAdapter() != null && collected.getAdapter().getItemCount() == 1);
        // The collection bar sits inside the row's own layout, so row 0 is laid out before it is
        // looked up.
        View bar = row(collected, 0).findViewById(R.id.item_collection_ll);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        // The row must leave the list, and the server must hold no collect for this user. The ids
        // are compared as raw values here, not as strings.
        idleUntil(() -> collected.getAdapter().getItemCount() == 0);
        assertEquals(0, server.records("collect").stream().filter(c -> me.get("userId").equals(c.get("userId"))).count());
    }

    /** Two folders, a post collected into each from its page: each folder, opened from 我的 → 赞过的/收藏, lists only its own. */
    @Test
    public void eachFolderListsOnlyItsOwnPost() {
        Map<String, Object> author = server.register("13800000076", "poet");
        // Posts are created through the push endpoint with text blocks, so the detail page renders
        // their text, which the waits below look for.
        for (String text : new String[]{"First kept", "Second kept"}) {                  // as the xunsi editor sends them
            send("/pushXunSi/pushXunsi", author.get("token"), Map.of("pushContent", List.of(Map.of("type", "type_text", "text_content", text))));
        }
        // The last two records are taken to be the two posts just made: index size-2 is the first
        // and size-1 the second.
        List<Map<String, Object>> posts = server.records("xunsi");
        Map<String, Object> me = loggedIn("13800000075", "sorter");
        // Adds a second folder beside the one the user gets at registration, so the chooser offers
        // two.
        send("/bookMark/addBookMarkById", me.get("token"), Map.of("bookMarkName", "Poems", "bookMarkDescr", "later"));   // as ActivityAddCollection
        // A plain activity serves as the host that the detail screen's show(..) is called from.
        Activity host = start(Activity.class, null);
        for (int i = 0; i < 2; i++) {                                                   // the first into the first folder, the second into the other
            com.valbevio.bjss.view.home.detail.ActivityDetailXunSi.show(host, "" + posts.get(posts.size() - 2 + i).get("id"));
            Activity post = opened(host, com.valbevio.bjss.view.home.detail.ActivityDetailXunSi.class);
            String text = i == 0 ? "First kept" : "Second kept";
            // Waits until the post's text is on screen and its operation bar is shown before the
            // collect button is tapped.
            idleUntil(() -> holds(post.getWindow().getDecorView(), text) && post.findViewById(R.id.rl_ice_oper).isShown());   // the post has come
            // The current latest dialog is remembered, so the wait below only passes once a new
            // dialog, the folder chooser, has appeared.
            android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            post.findViewById(R.id.rl_ice_oper).findViewById(R.id.fragment_oper_shoucang).performClick();
            idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_cc_a) != null);   // the folder chooser
            // The first pass picks the chooser's first folder and the second pass picks the row
            // for the other folder.
            clickInLatestDialog(i == 0 ? R.id.ll_cc_a : R.id.ll_cc_d);
            clickInLatestDialog(R.id.dialog_alert_ok);
            // An effectively final copy for the lambda; the user's collect count grows by one on
            // each pass, to 1 and then 2.
            int collects = i + 1;
            idleUntil(() -> server.records("collect").stream().filter(c -> me.get("userId").equals(c.get("userId"))).count() == collects);
        }
        ActivityHome home = openMeTab("sorter");
        openSideMenu(home);
        home.findViewById(R.id.fragment_wode_zan_collection_ll).performClick();
        ActivityCollection collection = opened(home, ActivityCollection.class);
        // The second folder's row becomes visible only once both folders have loaded.
        idleUntil(() -> collection.findViewById(R.id.ll_cc_b).getVisibility() == View.VISIBLE);
        // The first and second folder rows on the collection screen, in the same order the posts
        // were collected into them.
        int[] rows = {R.id.ll_cc_a, R.id.ll_cc_b};
        for (int i = 0; i < 2; i++) {
            collection.findViewById(rows[i]).performClick();
            ActivityCollectionDetail folder = opened(collection, ActivityCollectionDetail.class);
            RecyclerView listed = folder.findViewById(R.id.fragment_info_rv);
            String text = i == 0 ? "First kept" : "Second kept";
            // Each folder must list exactly one post, and that post's row must contain the text it
            // was collected with.
            idleUntil(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == 1 && holds(row(listed, 0), text));
        }
    }

    /** Whether a text view under v shows text. */
    private static boolean holds(View v, String text) {
        // Uses a substring match, so a view whose text only contains the wanted text also counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        // A depth-first walk over the children. The instanceof test in the loop condition makes a
        // leaf view skip the loop, and the search stops at the first match.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
