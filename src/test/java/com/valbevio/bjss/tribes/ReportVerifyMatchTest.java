/*
 * Drives the report, identity-verification, match sign-up and activity-launch screens under
 * Robolectric, starting each screen directly or from the one before it. Where a screen asks
 * another for a result, the test pops the pending start, runs or answers that screen by hand, and
 * feeds its answer back with receiveResult. Each test first registers or seeds users and data on
 * the shared server. It then checks the outcome through toasts, view state and the server's
 * recorded entries. The steps that pick a picture use pickedPicture, and they treat an upload as
 * done once at least two new file records exist and, where checked, the loading dialog has closed.
 */
package com.valbevio.bjss.tribes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.view.jubao.ActivityJubaoReason;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengChoose;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengShiming;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

/** Report, verification and match sign-up. */
public class ReportVerifyMatchTest extends TribesBase {

    @Test
    public void reportAUserWithAReasonAndAPicture() {
        Object them = server.register("13677300001", "troll").get("userId");
        loggedIn("13677300002", "reporter");
        // Camera and storage permissions are granted before any screen starts, so the later
        // picture steps can reach a picker start that the test intercepts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The reported user's id goes in as a string extra named userId; the page counts as loaded
        // once that user's name is among its texts.
        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + them));
        until(page, () -> texts(page).contains("troll"));
        page.findViewById(R.id.activity_home_page_menu).performClick();
        // The user menu is a PopupWindow, so it is found through the application shadow's latest
        // popup rather than as a dialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_userinfo_menu_jubao).performClick();
        ActivityJubao report = next(page, ActivityJubao.class);

        // Sending first, with no reason chosen, must stop with a toast; the reason and picture are
        // added only afterwards.
        report.findViewById(R.id.ui_header_titleBar_rightrl).performClick();      // no reason chosen yet
        awaitToast("\u8bf7\u9009\u62e9\u4e3e\u62a5\u7c7b\u578b");

        report.findViewById(R.id.activity_jubao_reason_ll).performClick();
        // getNextStartedActivityForResult removes the pending start, so the reasons screen is
        // started by hand from that same intent, and its answer is later matched back to it.
        ShadowActivity.IntentForResult askedReason = shadowOf(report).getNextStartedActivityForResult();
        ActivityJubaoReason reasons = start(ActivityJubaoReason.class, askedReason.intent);
        RecyclerView rv = reasons.findViewById(R.id.activity_jubao_reason_rv);
        // The list must have bound all six rows before one is picked by index; index 2 is the
        // third row.
        until(reasons, () -> rv.getChildCount() == 6);
        rv.getChildAt(2).performClick();
        reasons.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // Confirming finishes the reasons screen, but Robolectric does not deliver its result on
        // its own, so the next line hands the result intent to the report screen.
        assertTrue(reasons.isFinishing());
        shadowOf(report).receiveResult(askedReason.intent, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
        // Picking the third row, at index 2, leaves the tag "2" on the reason text, which shows
        // the answer was applied.
        assertEquals("2", report.findViewById(R.id.activity_jubao_reason_tv).getTag());

        RecyclerView pictures = report.findViewById(R.id.activity_jubao_mc);
        // Before any picture is picked, the strip holds exactly one child, the add tile clicked
        // below.
        until(report, () -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).findViewById(R.id.item_media_container).performClick();   // the add tile
        // The picker may be started by a posted step, so the test waits with peek, which leaves
        // the start queued for the pop on the next line.
        until(report, () -> shadowOf(report).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult askedPicture = shadowOf(report).getNextStartedActivityForResult();
        // The file-record count is taken before the answer, so the wait below needs two records
        // more than this baseline; for example, 4 before means waiting for at least 6.
        int files = server.records("file").size();
        shadowOf(report).receiveResult(askedPicture.intent, Activity.RESULT_OK, pickedPicture("evidence"));
        // Also waiting for the loading dialog to close means the send below begins only after the
        // upload step has ended.
        until(report, () -> server.records("file").size() >= files + 2 && loadingClosed(report));

        ((EditText) report.findViewById(R.id.activity_jubao_et)).setText("rude words");
        report.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        awaitToast("\u4e3e\u62a5\u6210\u529f\uff01");
        List<Map<String, Object>> reports = server.records("report");
        // The newest report record is taken as the one this send produced.
        Map<String, Object> sent = reports.get(reports.size() - 1);
        assertEquals("per", sent.get("aimType"));
        assertEquals("" + them, sent.get("aimId"));
        assertEquals("rude words", sent.get("reportReason"));
        // Exactly one picture URL must be attached, matching the single picked picture.
        assertEquals(1, ((List<?>) sent.get("reportUrl")).size());
        assertTrue(report.isFinishing());
    }

    @Test
    public void personalVerificationCannotScanTheCardWithoutAnOcrLicence() {
        Object me = loggedIn("13677300003", "realname").get("userId");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityRenZhengChoose choose = start(ActivityRenZhengChoose.class, new Intent());
        choose.findViewById(R.id.activity_renzheng_ok).performClick();          // personal is the default
        ActivityRenZhengShiming shiming = next(choose, ActivityRenZhengShiming.class);
        // The screen counts as loaded once it shows the logged-in phone number.
        until(shiming, () -> texts(shiming).contains("13677300003"));

        shiming.findViewById(R.id.activity_renzheng_shiming_idImgZheng).performClick();
        awaitToast("获取授权中，请稍后...");
        shiming.findViewById(R.id.activity_renzheng_shiming_ok).performClick();
        awaitToast("请先同意协议");
        shiming.findViewById(R.id.activity_renzheng_shiming_lawll).performClick();
        shiming.findViewById(R.id.activity_renzheng_shiming_ok).performClick();
        awaitToast("请先识别身份证");
        // Any auth record carrying this user's id, compared as text, would mean a submission got
        // past the checks.
        assertTrue(server.records("auth").stream().noneMatch(a -> ("" + me).equals("" + a.get("userId"))));
    }

    @Test
    public void schoolVerificationWithAMajorFromThePickerAndAPhoto() {
        loggedIn("13677300004", "student");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityRenZhengChoose choose = start(ActivityRenZhengChoose.class, new Intent());
        choose.findViewById(R.id.activity_renzheng_choose_school).performClick();
        choose.findViewById(R.id.activity_renzheng_ok).performClick();
        // The school screen's start is popped from the chooser and run by hand; its result is
        // returned to the chooser at the end of the test.
        ShadowActivity.IntentForResult askedSchool = shadowOf(choose).getNextStartedActivityForResult();
        ActivityRenZhengSchool school = start(ActivityRenZhengSchool.class, askedSchool.intent);
        // the majors' answer has been read (the call alone is seen before its answer reaches the screen)
        until(school, () -> org.robolectric.util.ReflectionHelpers.getField(school, "majors_1") != null && texts(school).contains("学校名称"));

        // The toasts show the order of the checks: agreement first, then school name, then the
        // certificate picture.
        school.findViewById(R.id.activity_renzheng_school_ok).performClick();
        awaitToast("请先同意协议");
        school.findViewById(R.id.activity_renzheng_school_lawll).performClick();
        school.findViewById(R.id.activity_renzheng_school_ok).performClick();
        awaitToast("请填写学校名称");

        school.findViewById(R.id.activity_renzheng_school_schoolName).performClick();   // the school picker screen
        // The school name is asked for with request code 1001, and the test answers it directly
        // with a data_school extra instead of running a picker screen.
        ShadowActivity.IntentForResult askedName = shadowOf(school).getNextStartedActivityForResult();
        assertEquals(1001, askedName.requestCode);
        shadowOf(school).receiveResult(askedName.intent, Activity.RESULT_OK, new Intent().putExtra("data_school", "North Uni"));

        school.findViewById(R.id.activity_renzheng_school_major).performClick();        // the options picker
        // The options picker is attached to the window's decor view rather than the activity's
        // content, so the test looks for its submit button there and waits for it to exist.
        until(school, () -> school.getWindow().getDecorView().findViewById(R.id.btnSubmit) != null);
        school.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        // Submitting the picker untouched keeps its first entries, and the major field must then
        // read 工学-计算机.
        assertEquals("工学-计算机", ((android.widget.TextView) school.findViewById(R.id.activity_renzheng_school_major)).getText().toString());

        school.findViewById(R.id.activity_renzheng_school_ok).performClick();
        awaitToast("请上传证件图片");
        school.findViewById(R.id.activity_renzheng_school_img).performClick();
        until(school, () -> shadowOf(school).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult askedPhoto = shadowOf(school).getNextStartedActivityForResult();
        int files = server.records("file").size();
        shadowOf(school).receiveResult(askedPhoto.intent, Activity.RESULT_OK, pickedPicture("card"));
        // As in the report test, this waits for two file records above the baseline and for the
        // loading dialog to close before submitting.
        until(school, () -> server.records("file").size() >= files + 2 && loadingClosed(school));

        school.findViewById(R.id.activity_renzheng_school_ok).performClick();
        // A successful submit finishes the school screen instead of showing a toast, so finishing
        // is what the test waits for.
        until(school, school::isFinishing);
        List<Map<String, Object>> auths = server.records("auth");
        Map<String, Object> sent = auths.get(auths.size() - 1);
        assertEquals("North Uni", sent.get("schoolname"));
        String photo = "" + sent.get("schoolauthphoto");
        // The stored photo value must contain one of the server's file keys, which ties it to the
        // uploaded card picture; on failure the assertion message shows the value.
        assertTrue(photo, server.fileKeys().stream().anyMatch(photo::contains));
        assertEquals(Activity.RESULT_OK, shadowOf(school).getResultCode());
        // Feeding RESULT_OK back with no data is enough for the chooser to finish.
        shadowOf(choose).receiveResult(askedSchool.intent, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void signUpForAMatchOnce() {
        // The host owns the thesis; contestant is the user who signs up.
        Object host = server.register("13677300005", "judge").get("userId");
        Map<String, Object> game = new java.util.HashMap<>();
        game.put("userId", host);
        game.put("xunSiContType", "0");
        game.put("thesistype", "1");                                          // a match, not a plain thesis
        game.put("leftopinion", "cats");
        game.put("rightopinion", "dogs");
        game.put("thesistitle", "Cats or dogs");
        game.put("gameStatus", "1");
        // The thesis id from server.put is passed to the sign-up screen as a string extra named
        // thesisId.
        Object thesisId = server.put("thesis", game).get("id");
        loggedIn("13677300006", "contestant");
        com.valbevio.bjss.view.match.ActivityMatchSign match = start(com.valbevio.bjss.view.match.ActivityMatchSign.class,
                new Intent().putExtra("thesisId", "" + thesisId));
        // The screen counts as loaded once it shows the thesis title and the 报名 button text.
        until(match, () -> texts(match).contains("Cats or dogs") && texts(match).contains("报名"));
        assertTrue(texts(match).contains("cats") && texts(match).contains("dogs"));   // the two sides' opinions

        // The first tap signs up: the success toast appears, then the button reads 已报名 and the
        // contestant's name is listed.
        match.findViewById(R.id.item_match_sign_baoming).performClick();
        awaitToast("报名成功！");
        until(match, () -> texts(match).contains("已报名") && texts(match).contains("contestant"));
        // A signup record whose targetId, compared as text, equals the thesis id proves the
        // request reached the server.
        assertTrue(server.records("signup").stream().anyMatch(x -> ("" + thesisId).equals("" + x.get("targetId"))));

        // A second tap on the same button is refused by a toast.
        match.findViewById(R.id.item_match_sign_baoming).performClick();
        awaitToast("已经报过名了");
    }

    @Test
    public void debaterVerificationNeedsTheConditionsTheAgreementAndASpecialty() {
        loggedIn("13677300007", "newdebater");
        ActivityRenZhengChoose choose = start(ActivityRenZhengChoose.class, new Intent());
        choose.findViewById(R.id.activity_renzheng_choose_bianshou).performClick();
        // The chooser's pending start is popped and the check screen is started by hand from its
        // intent.
        ShadowActivity.IntentForResult asked = shadowOf(choose).getNextStartedActivityForResult();
        com.valbevio.bjss.view.renzheng.ActivityBianShouRenZhengCheck check =
                start(com.valbevio.bjss.view.renzheng.ActivityBianShouRenZhengCheck.class, asked.intent);
        // A recorded status call alone is not enough; the help button becoming visible shows that
        // its answer has been applied to the screen.
        until(check, () -> server.calls().contains("/debater/getDebaterStatusById")
                && check.findViewById(R.id.activity_renzheng_helpme).getVisibility() == View.VISIBLE);
        // The start button stays disabled for a user who meets none of the conditions.
        assertTrue(!check.findViewById(R.id.activity_renzheng_start).isEnabled());   // a new user meets none
        // The help button checks the agreement first, then whether a specialty has been chosen,
        // each with its own toast.
        check.findViewById(R.id.activity_renzheng_helpme).performClick();
        awaitToast("请先同意辩手认证协议");
        check.findViewById(R.id.activity_bianshou_renzheng_lawll).performClick();
        check.findViewById(R.id.activity_renzheng_helpme).performClick();
        awaitToast("请选择擅长领域");
    }

    @Test
    public void startAnActivityWithPicturesFromTheTribesTab() {
        loggedIn("13677300008", "organizer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.valbevio.bjss.view.ActivityHome home = start(com.valbevio.bjss.view.ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_3).performClick();
        // The tribes tab's fragment view may not be inflated at once, so the test waits for the
        // launch button to exist before clicking it.
        until(home, () -> home.findViewById(R.id.fragment_buluo_aunched) != null);
        home.findViewById(R.id.fragment_buluo_aunched).performClick();
        com.valbevio.bjss.view.xuefu.Activityhd hd = next(home, com.valbevio.bjss.view.xuefu.Activityhd.class);
        // The launch button opens Activityhd, whose screen shows 发起活动.
        assertTrue(texts(hd).contains("发起活动"));
        hd.findViewById(R.id.hd_add).performClick();
        // The picker start may come from a posted step, so the test waits with peek before popping
        // it.
        until(hd, () -> shadowOf(hd).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(hd).getNextStartedActivityForResult();
        int files = server.records("file").size();
        shadowOf(hd).receiveResult(asked.intent, Activity.RESULT_OK, pickedPicture("poster"));
        RecyclerView strip = hd.findViewById(R.id.rv);
        // Passes once two file records above the baseline exist and the strip shows one child, the
        // picked poster.
        until(hd, () -> server.records("file").size() >= files + 2 && strip.getChildCount() == 1);
    }
}
