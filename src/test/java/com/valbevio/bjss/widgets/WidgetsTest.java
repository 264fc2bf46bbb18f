/*
 * Robolectric tests, run with native graphics, drive real screens against the fake `server` and
 * scripted touch events. They check four things: the home pager ignores swipes but follows its
 * tabs, a long topic background folds and unfolds, a word selected in an article can be quoted
 * into the comment box, and pulling down an article walks the refresh header through its states.
 * Each test logs a reader in before `start` opens its screen, then waits with `idleUntil`, whose
 * condition usually steps a frame first. The private helpers build gestures from `event` and find
 * views by their text with `holder`.
 */
package com.valbevio.bjss.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.R;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.CollapsedTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The widgets that hold rules, through the screens that use them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends AppTest {

    /**
     * Eight copies of one sentence, long enough that the topic test expects a fold. The test also
     * compares the shown text against it as a prefix and as the whole.
     */
    static final String LONG = "这是一段很长很长的话题背景，用来看折叠与展开是否正常。".repeat(8);

    @Test
    public void homePagerDoesNotPageBySwipeButTheTabsChangeThePage() {
        loggedIn("13800000701", "pager");
        ActivityHome home = start(ActivityHome.class, new Intent());
        ViewPager pager = home.findViewById(R.id.activity_home_vp);
        // The width is read first so the swipe can run from 90% to 10% of it, right to left, a
        // next-page gesture: a width of 1080 goes from 972 to 108.
        int w = pager.getWidth();
        // The second tab selects index 1, so a pager that paged on swipe would move on to 2 in the
        // next step.
        home.findViewById(R.id.activity_home_operll_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        swipe(pager, w * 0.9f, w * 0.1f);
        assertEquals(1, pager.getCurrentItem());
        // The fourth tab jumps straight to index 3 without a swipe.
        home.findViewById(R.id.activity_home_operll_4).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void topicBackgroundFoldsToFourLinesAndUnfoldsOnTapOfTheTip() {
        loggedIn("13800000702", "topic");
        // The topic the server stores comes back with the id it assigned; `"" +` turns that id
        // into the String extra the screen reads.
        Map<String, Object> topic = server.put("topic", Map.of("name", "话题甲", "topicBackground", LONG));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTopicContent.class);
        intent.putExtra("id", "" + topic.get("id"));
        intent.putExtra("topicName", "话题甲");
        ActivityTopicContent screen = start(ActivityTopicContent.class, intent);
        CollapsedTextView bg = screen.findViewById(R.id.activity_tipic_content_beijing);
        // Each poll advances one frame, so layout can run and the fold can replace the text with
        // its tip.
        idleUntil(() -> { frames(); return bg.getText().toString().endsWith("...展开"); });
        assertEquals(4, bg.getLineCount());
        // With the tip removed, what is left must be a prefix of LONG, so the fold cuts the text
        // and does not reword it.
        assertTrue(LONG.startsWith(bg.getText().toString().replace("...展开", "")));
        tapEndOf(bg);
        // Unfolded, the text is all of LONG followed by "收起", with no ellipsis.
        assertEquals(LONG + "收起", bg.getText().toString());
        tapEndOf(bg);
        assertTrue(bg.getText().toString().endsWith("...展开"));
    }

    @Test
    public void selectingTextInAnArticleAndTappingQuoteOpensTheCommentBoxWithTheQuote() {
        ActivityDetailXueFu screen = openArticle("13800000703", "hello world 读书");
        TextView text = holder(screen.getWindow().getDecorView(), "hello world");
        Layout layout = text.getLayout();
        // Two characters into "world", so the press lands inside the word. For "hello world 读书",
        // indexOf gives 6 and at is 8.
        int at = text.getText().toString().indexOf("world") + 2;
        int line = layout.getLineForOffset(at);
        // One pixel right of the character's leading edge, to stay within that character.
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 1;
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // A DOWN comes before the long click so the view has a touch position from which to pick a
        // word, and the test expects "world".
        text.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        text.performLongClick();
        // Robolectric's application shadow gives the last popup window shown, which here is the
        // selection menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        holder(menu.getContentView(), "引用").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The id is looked up inside the comment view, so a view with the same id elsewhere on the
        // screen is not matched.
        TextView reference = screen.findViewById(R.id.fragment_detail_xuefu_commentView).findViewById(R.id.btv_reference);
        assertEquals("world", reference.getText().toString());
        assertEquals(View.VISIBLE, reference.getVisibility());
    }

    @Test
    public void pullingDownOnTheFirstArticleRefreshesItAndTheHeaderSaysTheTopIsReached() {
        ActivityDetailXueFu screen = openArticle("13800000705", "第一篇文章");
        RefreshLoadmoreLayout refresh = screen.findViewById(R.id.refreshlayout);
        TextView title = refresh.getRefreshHeader().getView().findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        List<String> shown = new ArrayList<>();
        title.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int a, int b, int c) {}
            public void onTextChanged(CharSequence t, int a, int b, int c) {}
            public void afterTextChanged(Editable e) {
                String state = refresh.getState().name();
                // A state is added only when the last entry does not already start with it.
                // Repeated title updates in one state give one entry, and "RefreshFinish 到顶了哦~"
                // keeps a second "RefreshFinish" out.
                if (shown.isEmpty() || !shown.get(shown.size() - 1).startsWith(state)) shown.add(state);
                // Title texts beginning with "到" are recorded together with their state.
                if (e.toString().startsWith("到")) shown.add(state + " " + e);
            }
        });
        // The number of calls before the pull, so only calls the pull causes are checked at the
        // end.
        int calls = server.calls().size();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, 5));
        // There are 20 moves 40 px apart, each after a frame so the header can animate, taking y
        // from 45 to 805.
        for (int i = 1; i <= 20; i++) {
            frames();
            refresh.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, 5 + i * 40));
        }
        // The UP lands where the last move ended: 5 + 20 × 40 = 805.
        refresh.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, 805));
        idleUntil(() -> { frames(); return refresh.getState() == RefreshState.None; });
        // The refresh must have fetched the article detail again.
        assertTrue(server.calls().subList(calls, server.calls().size()).contains("/relateCont/getRelatedArticleDetailInfoById"));
        assertEquals(List.of("PullDownToRefresh", "ReleaseToRefresh", "RefreshReleased", "Refreshing", "RefreshFinish",
                "RefreshFinish 到顶了哦~", "None"), shown);
    }

    /** Opens an article with several questions (so its detail pages between articles) by the intent the app sends. */
    private ActivityDetailXueFu openArticle(String readerPhone, String text) {
        // The author's phone comes from the reader's last four digits: "13800000705".substring(7)
        // is "0705", giving "13900000705".
        Map<String, Object> author = server.register("1390000" + readerPhone.substring(7), "作者乙");
        Map<String, Object> article = server.put("article", Map.of("userId", author.get("userId"), "detailStatus", "1",
                "secretSettingStatus", true, "articleTitle", "文章",
                "pushContent", List.of(Map.of("type", "type_text", "text_content", text))));
        loggedIn(readerPhone, "读者");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailXueFu.class);
        intent.putExtra("id", "" + article.get("id"));
        ActivityDetailXueFu screen = start(ActivityDetailXueFu.class, intent);
        // The helper returns only once a TextView holding the article text exists and has a
        // Layout, because callers measure positions with that Layout.
        idleUntil(() -> { frames(); TextView t = holder(screen.getWindow().getDecorView(), text); return t != null && t.getLayout() != null; });
        return screen;
    }

    private static void frames() {
        // Advancing 16 ms is about one frame at 60 fps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The event time and down time are both now, and the meta state is 0.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    private static void swipe(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromX, y));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Ten equal steps with 10 ms between them. From 972 to 108, step 1 is at 885.6.
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, y));
        // Idling one second lets any settle animation finish before the test checks the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Taps the end of the last line, where the fold's tip is. */
    private static void tapEndOf(TextView view) {
        Layout layout = view.getLayout();
        int line = layout.getLineCount() - 1;
        // Two pixels left of the last line's right end, so the tap falls on the last glyph.
        float x = view.getTotalPaddingLeft() + layout.getLineRight(line) - 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // A DOWN followed at once by an UP makes a tap, not a long press.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        frames();
    }

    /** The first text view under view whose text contains text. */
    private static TextView holder(View view, String text) {
        // The search is depth-first, and a matching view is returned before its children are
        // searched. It returns null when no TextView under view matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = holder(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
