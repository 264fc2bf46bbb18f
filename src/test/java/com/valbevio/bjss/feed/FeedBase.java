package com.valbevio.bjss.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevio.bjss.AppTest;

import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the feed tests: a tall screen (the generated flat layouts then give every list room to show its
 * rows), a host activity to open screens from, and waiting for a screen to show a text.
 */
@Config(qualifiers = "w400dp-h6000dp")
public abstract class FeedBase extends AppTest {

    /** A plain activity, standing for the feed that opens a screen through its static show(...). */
    protected static Activity host() {
        return start(Activity.class, null);
    }

    /** The endpoint each kind's editor publishes through. */
    private static final Map<String, String> EDITORS = Map.of("xunsi", "/pushXunSi/pushXunsi", "thesis", "/pushThesisController/pushThesis",
            "speech", "/pushSpeech/pushSpeech", "article", "/ArticleInfo/pushArtic", "challenge", "/challenge/pushChallenge");

    /**
     * A post of the given kind by a new author, with a first text block, sent as its editor sends it (the blocks as
     * pushContent); a comment is stored as the comment box sends it.
     */
    protected static Map<String, Object> post(String kind, String author, String text, Object... fields) {
        Map<String, Object> login = server.register("13902" + String.format("%06d", server.records("user").size()), author);
        Map<String, Object> f = new java.util.LinkedHashMap<>();
        f.put("pushContent", List.of(Map.of("type", "type_text", "text_content", text)));
        for (int i = 0; i < fields.length; i += 2) {
            f.put((String) fields[i], fields[i + 1]);
        }
        if (!EDITORS.containsKey(kind)) {
            f.put("userId", login.get("userId"));
            return server.put(kind, f);
        }
        send(EDITORS.get(kind), login.get("token"), f);
        List<Map<String, Object>> posts = server.records(kind);
        return posts.get(posts.size() - 1);
    }

    /**
     * Like idleUntil, but the main looper's clock also moves on, so posted delays (a refresh layout's
     * autoRefresh, animations) run.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                List<String> calls = server.calls();
                throw new AssertionError("timed out waiting; last calls " + calls.subList(Math.max(0, calls.size() - 6), calls.size())
                        + ", last toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void shows(Activity a, String text) {
        try {
            waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in: " + texts(a.getWindow().getDecorView()) + "\ncalls: "
                    + server.calls() + "\n" + tree(a.getWindow().getDecorView(), ""));
        }
    }

    static String tree(View v, String ind) {
        StringBuilder sb = new StringBuilder(ind + v.getClass().getSimpleName() + " "
                + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility()
                + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + "\n");
        if (v instanceof ViewGroup && ind.length() < 60) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(tree(((ViewGroup) v).getChildAt(i), ind + "  "));
            }
        }
        return sb.toString();
    }

    protected static String texts(View view) {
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
