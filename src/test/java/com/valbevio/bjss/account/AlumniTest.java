/*
 * Checks two list screens that ActivityReadArea shows, chosen by its shadowType extra: 3 lists
 * schools and 1 lists books. Each test first seeds the server with users and records, starts the
 * screen, waits until the adapter holds the expected count, then lays the RecyclerView out by hand
 * so its rows exist as child views that texts() and getChildAt can read. From a row, a click opens
 * the next list: a school's alumni, where one is followed, or a book's readers.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityAlumniList;
import com.valbevio.bjss.view.wode.ActivityReadArea;
import com.valbevio.bjss.view.wode.ActivityReadFriends;

import org.junit.Test;

import java.util.Map;

/** Lists of fellow users: a school's alumni (and following one), the books read in a tribe and who read one. */
public class AlumniTest extends AccountBase {

    @Test
    public void theAlumniOfASchoolAreListedAndOneIsFollowed() {
        Map<String, Object> login = loggedIn("13800069001", "新生");
        Map<String, Object> mate = server.register("13800069002", "老学长");
        // Both users join the first school the server holds, so its card counts two alumni and
        // marks the login as joined.
        Map<String, Object> school = server.records("school").get(0);
        server.put("schooljoin", Map.of("userId", userId(login), "targetId", school.get("id")));
        server.put("schooljoin", Map.of("userId", userId(mate), "targetId", school.get("id")));
        // a school tribe's 精选区 (ActivityBuluoDetail) opens the schools; a school's card opens its alumni
        ActivityReadArea schools = start(ActivityReadArea.class, intent(ActivityReadArea.class).putExtra("shadowType", 3));
        RecyclerView rows = schools.findViewById(R.id.activity_blacklist_rv);
        // The adapter must hold every school before the cards are laid out.
        until(() -> rows.getAdapter().getItemCount() == server.records("school").size());
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then gives the list a 1000 by
        // 4000 box, tall enough for its rows to be bound as children.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        View card = rows.getChildAt(rows.getChildCount() - 1);                  // newest first: the first school is the last card
        // The assertion message is the card's own texts, so a failure shows what the card did
        // show.
        assertTrue(texts(card).toString(), texts(card).containsAll(java.util.List.of("" + school.get("officeSchoolName"), "2校友", "已加入")));
        card.findViewById(R.id.ll_alumi).performClick();
        ActivityAlumniList alumni = next(schools, ActivityAlumniList.class);
        RecyclerView rv = alumni.findViewById(R.id.activity_blacklist_rv);
        // The adapter is null until the screen sets it, hence the null check before the count.
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals("校友列表(2)", ((TextView) alumni.findViewById(R.id.ui_header_titleBar_midtv)).getText().toString());
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        // The order of the two alumni is not fixed, so the row is chosen by whether row 0 holds
        // "老学长".
        int row = texts(rv.getChildAt(0)).contains("老学长") ? 0 : 1;
        TextView follow = rv.getChildAt(row).findViewById(R.id.item_beiguanzhu_user_status);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Each round lays the list out again, because the row shows "已关注" only after it is bound
        // anew from the follow answer.
        until(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 4000);
            return texts(rv.getChildAt(row)).contains("已关注");
        });
        // The follow must be stored from the login to the mate, with ids compared as strings.
        assertTrue(server.records("follow").stream().anyMatch(f -> ("" + userId(login)).equals("" + f.get("userId"))
                && ("" + userId(mate)).equals("" + f.get("targetId"))));
    }

    @Test
    public void theBooksReadAreListedAndABooksReadersShown() {
        loggedIn("13800069003", "书友");
        Map<String, Object> reader = server.register("13800069004", "读过的人");
        // The book is stored with shadowType "1", matching the extra the read area is started
        // with.
        Map<String, Object> book = server.put("bookshadow", Map.of("userId", userId(reader), "shadowName", "红楼梦",
                "shadowAuthor", "曹雪芹", "shadowDescr", "大观园", "shadowType", "1"));
        // A shadowfollow by the reader on the book; the card is then expected to read "1必友已读" and
        // "1关注·近期更新0内容".
        server.put("shadowfollow", Map.of("userId", userId(reader), "targetId", book.get("id")));
        ActivityReadArea area = start(ActivityReadArea.class, intent(ActivityReadArea.class).putExtra("shadowType", 1));
        RecyclerView books = area.findViewById(R.id.activity_blacklist_rv);
        until(() -> books.getAdapter().getItemCount() == 1);
        books.measure(0, 0);
        books.layout(0, 0, 1000, 4000);
        assertTrue(texts(books).toString(), texts(books).contains("红楼梦") && texts(books).contains("1必友已读"));
        assertTrue(texts(books).toString(), texts(books).contains("1关注·近期更新0内容") && texts(books).contains("大观园"));
        books.getChildAt(0).findViewById(R.id.rl_user_multiple).performClick();
        ActivityReadFriends readers = next(area, ActivityReadFriends.class);
        RecyclerView rv = readers.findViewById(R.id.activity_blacklist_rv);
        // Waits for both the single reader row and the book's title, which reach the screen
        // separately.
        until(() -> rv.getAdapter().getItemCount() == 1 && texts(readers).contains("红楼梦"));
        assertTrue(texts(readers).contains("已读必友列表") && texts(readers).contains("曹雪芹"));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertTrue(texts(rv).toString(), texts(rv).contains("读过的人"));
    }
}
