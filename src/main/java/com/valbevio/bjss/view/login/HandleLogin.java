/*
 * Applies a successful login response. If the response has a phone number, it stores the user's
 * profile fields and status flags in SPUtil, marks the app logged in, starts push, and opens the
 * next screen. If it has none, it stores nothing and sends the user to bind a phone instead.
 */
package com.valbevio.bjss.view.login;

import android.app.Activity;
import android.content.Intent;

import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.view.ActivityHome;

import java.util.Map;

public class HandleLogin {

    public void handleSuccess(Activity activity, SPUtil spUtil, Map dataTemp, String quickLoginType, String quickLoginId) {
        // A null response does nothing: no storage and no navigation.
        if (dataTemp == null) {
            return;
        }
        // phone  userid headphoto  issuperUser token nickName
        String phone = "" + dataTemp.get("phone");
        if (StringUtil.isEmpty(phone)) {
            // Carries the third-party type, id and nickname so the bind-phone screen can finish
            // the login. Null ids are left out of the intent.
            Intent intent = new Intent(activity, ActivityLoginThirdBindPhone.class);
            if (quickLoginType != null) {
                intent.putExtra("quickLoginType", quickLoginType);
            }
            if (quickLoginId != null) {
                intent.putExtra("quickLoginId", quickLoginId);
            }
            intent.putExtra("nickName", "" + dataTemp.get("nickName"));
            activity.startActivity(intent);
            return;
        }
        spUtil.setPhoneNum("" + dataTemp.get("phone"));         //手机号
        spUtil.setHeadImgUrl("" + dataTemp.get("headphoto"));   //头像
        spUtil.setUserId("" + dataTemp.get("userId"));          //用户id
        spUtil.setToken("" + dataTemp.get("token"));            //token
        spUtil.setNickname("" + dataTemp.get("nickName"));      //昵称
        spUtil.setUserRole("" + dataTemp.get("issuperUser"));   //是否超级用户
        spUtil.setValue("regFollowTopicStatus", "" + dataTemp.get("regFollowTopicStatus"));
        spUtil.setValue("updateDefaultStatus", "" + dataTemp.get("updateDefaultStatus"));
        spUtil.setValue("popMyHopeStatus", "" + dataTemp.get("popMyHopeStatus"));
        // These two flags are what ActivityLogo.goTo checks to skip the login screens on the next
        // launch.
        spUtil.setValue("savePassword", true);                  //记住密码
        spUtil.setValue("logined", true);                       //已经登录
        App.getInstance().setLogin(true);

        App.getInstance().initJPush();

        // updateDefaultStatus "0" takes priority and opens ActivityCompleteUserInfo. Otherwise
        // regFollowTopicStatus "1" opens home, and any other value, "null" included, opens
        // ActivityChooseFriends.
        if ("0".equals("" + dataTemp.get("updateDefaultStatus"))) {
            activity.startActivity(new Intent(activity, ActivityCompleteUserInfo.class));
        } else if ("1".equals("" + dataTemp.get("regFollowTopicStatus"))) {
            //进入主页
            activity.startActivity(new Intent(activity, ActivityHome.class));
        } else {
            activity.startActivity(new Intent(activity, ActivityChooseFriends.class));
        }
        // Stored after the navigation call. Absent keys are saved as "null".
        spUtil.setValue("popSystemNoteStatus",""+dataTemp.get("popSystemNoteStatus"));
        spUtil.setValue("sysNoteCreativeId",""+dataTemp.get("sysNoteCreativeId"));

    }
}
