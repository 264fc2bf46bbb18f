package com.valbevio.bjss.util;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppUtil {


    /**
     * This toggles the home-page pin for one item. On success it flips homePageTopType in the item
     * map and reorders the list in place.
     */
    public static void zhiding(final Activity activity, final Map map, List list, final RecyclerView.Adapter adapter) {
        Map parMap = new HashMap();
        String id = getOuterId(map);
        String type = getOuterType(map);
        String collectType = null;
        // Types "3" and "4" are deliberately not in order here: type "3" maps to collectType "5"
        // and type "4" maps to "4". Any other type leaves collectType out of the request, while
        // collectId is still sent.
        switch (type) {
            case "0":
                collectType = "1";
                break;
            case "1":
                collectType = "2";
                break;
            case "2":
                collectType = "3";
                break;
            case "4":
                collectType = "4";
                break;
            case "3":
                collectType = "5";
                break;
        }
        if (collectType != null) {
            parMap.put("collectType", collectType);
        }
        parMap.put("collectId", id);

        // This sends the item's current pin state, not the target state. An item with
        // homePageTopType "1" sends topType "1" and is unpinned on success. A missing key reads as
        // "null", which counts as unpinned.
        if ((map.get("homePageTopType") + "").equals("1")) {
            parMap.put("topType", "1");
        } else {
            parMap.put("topType", "0");
        }
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/homePageTopContentById", parMap, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == 200) {
                    if ((map.get("homePageTopType") + "").equals("1")) {
                        map.put("homePageTopType", "0");
                    } else {
                        map.put("homePageTopType", "1");
                        // When pinning, the item moves to the front, except when the first row has
                        // replaytype "203". That row keeps index 0, and the pinned item goes to
                        // index 1 under it. Unpinning leaves the item where it is.
                        if ((((Map) list.get(0)).get("replaytype") + "").equals("203")) {
                            list.remove(map);
                            list.add(1, map);
                        } else {
                            list.remove(map);
                            list.add(0, map);
                        }
                    }
                    // This refreshes the whole list because the pinned item may have moved
                    // position.
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast(resultEntity.getMsg());
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

    //编辑
    public static void edit(Activity activity, Map map) {
        String contId = getOuterId(map);
        String xunSiContType = map.get("xunSiContType") + "";
        // A missing "xunSiContType" or "replaytype" reads as "null" and matches no case, so
        // nothing opens.
        if (xunSiContType.equals("0")) {
            String replaytype = map.get("replaytype") + "";
            switch (replaytype) {
                case "0":
                    // Each editor is started with its own request code: 1000, 1, 1002, 1003 and
                    // 1004. The caller's result handling depends on these exact values.
                    ActivityReleaseXunSi.showInEdit(activity, contId, 1000);
                    break;
                case "1":
                    ActivityReleaseLunTi.showInEdit(activity, map.get("fromPicId") + "", map.get("fromPicTitle") + "", map.get("groupId") + "", contId, 1);
                    break;
                case "2":
                    ActivityReleaseGuanDian.showInEdit(activity, map.get("groupId") + "", contId, 1002);
                    break;
                case "3":
                    ActivityReleaseXueFu.showInEdit(activity, map.get("groupId") + "", contId, 1003);
                    break;
                case "4":
                    ActivityReleaseZhiYi.showInEdit(activity, map.get("groupId") + "", contId, 1004, map.get("positionStatus") + "");
                    break;

            }
        } else if (xunSiContType.equals("1")) {
            // A forwarded item opens the forward editor with "0" and request code 1000, the same
            // code as a replaytype "0" edit.
            ActivityInfoZhuanFa.showInEdit(activity, "0", getOuterId(map),1000);
        }

    }


    //isAnon 是否匿名
    public static void niming(final Activity activity, final Map map, List list, final RecyclerView.Adapter mAdapter) {

        // Items may carry the flag as "isAnon" or "isanon". The lowercase key is used only when
        // the camel-case one is absent, which appears here as the string "null".
        String isAnon = map.get("isAnon") + "";
        if (isAnon.equals("null")) {
            isAnon = map.get("isanon") + "";
        }
        Map params = new HashMap();
        String dataId = "";
        String dataType = "";
        String xunSiContType = map.get("xunSiContType") + "";
        if (xunSiContType.equals("0")) {
            String replaytype = map.get("replaytype") + "";
            // A replaytype other than "0", "1" or "2" sends an empty dataId and dataType.
            switch (replaytype) {
                case "0":
                    dataType = "pic";
                    dataId = map.get("targetXunSiId") + "";

                    break;
                case "1":
                    dataType = "thesis";
                    Map thesisContent = (Map) map.get("replayThesisContent");
                    dataId = thesisContent.get("thesisId") + "";
                    break;
                case "2":
                    dataType = "speech";
                    dataId = map.get("speechId") + "";
                    break;
            }
        } else if (xunSiContType.equals("1")) {
            dataType = "pic";
            dataId = map.get("targetXunSiId") + "";
        }
        params.put("dataId", dataId);
        params.put("dataType", dataType);
        // Any value other than "yes", including a missing key, counts as not anonymous, so the
        // request asks for "yes".
        if (isAnon.equals("yes")) {
            params.put("isAnon", "no");
        } else {
            params.put("isAnon", "yes");
        }
        final String finalIsAnon = isAnon;
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/xunsidetail/executeIsAnonStatusById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == 200) {
                    // Both key spellings are updated so that later reads through either "isAnon"
                    // or "isanon" see the new state.
                    if (finalIsAnon.equals("yes")) {
                        map.put("isAnon", "no");
                        map.put("isanon", "no");
                    } else {
                        map.put("isAnon", "yes");
                        map.put("isanon", "yes");
                    }
                    mAdapter.notifyItemChanged(list.indexOf(map));
                    ToastUtil.showToast("操作成功");
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //简介-取文字内容或语音或图片或视频
    public static String getConentDes(List list) {
        // A null list is treated as empty.
        if (list == null) {
            list = new ArrayList();
        }
        String contStr = getStringContent(list);
        // Text always wins. Only when it is empty or the literal "null" does the first audio, then
        // image, then video entry produce a placeholder. This priority ignores where each entry
        // sits in the list. If nothing matches, the text value is returned as is, which may be
        // "null".
        if (contStr.equals("") || contStr.equals("null")) {
            // This map only records whether a match was found; the loop stops at the first one.
            Map<Integer, Map> map = new HashMap<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map conMap = (Map) list.get(i);
                    String typeStr = conMap.get("type") + "";
                    if (typeStr.equals("type_audio")) {
                        map.put(i, conMap);
                        break;
                    }
                }
            }
            if (map.size() != 0) {
                contStr = "【语音】";
            }
        }
        if (contStr.equals("") || contStr.equals("null")) {
            Map<Integer, Map> map = new HashMap<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map conMap = (Map) list.get(i);
                    String typeStr = conMap.get("type") + "";
                    if (typeStr.equals("type_img")) {
                        map.put(i, conMap);
                        break;
                    }
                }
            }
            if (map.size() != 0) {
                contStr = "【图片】";
            }
        }
        if (contStr.equals("") || contStr.equals("null")) {
            Map<Integer, Map> map = new HashMap<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map conMap = (Map) list.get(i);
                    String typeStr = conMap.get("type") + "";
                    if (typeStr.equals("type_video")) {
                        map.put(i, conMap);
                        break;
                    }
                }
            }
            if (map.size() != 0) {
                contStr = "【视频】";
            }

        }
        return contStr;
    }

    /**
     * This moves the app bar to the given top-and-bottom offset through its behavior.
     */
    public static void setAppBarLayoutOffset(AppBarLayout appBarLayout, int offset) {
        // This cast requires the AppBarLayout to be a direct child of a CoordinatorLayout;
        // otherwise it throws ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout
                .getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // With any other behavior, or none, the offset is left unchanged.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            // Setting the offset only when it differs avoids a redundant offset update.
            if (topAndBottomOffset != offset) {
                appBarLayoutBehavior.setTopAndBottomOffset(offset);
            }
        }
    }


    /**
     * 统一设置用户头像、昵称和认证信息；
     *
     * @param mContext       上下文
     * @param dataMap        用户数据
     * @param headImage      头像
     * @param currentAuthTV  认证类型标识
     * @param userNameTV     用户昵称
     * @param authNameTV     认证头衔
     * @param showAuthInfo   是否展示认证头衔
     * @param showAuthNotTip 是否展示未认证提示
     */
    public static void setUserInfo(final Context mContext, Map dataMap, final ImageView headImage, TextView currentAuthTV, TextView userNameTV, TextView authNameTV,
                                   boolean showAuthInfo, boolean showAuthNotTip) {

        // The vip, level and creator views are passed as null, so the badge and icon logic is
        // skipped entirely.
        setUserInfo(mContext, dataMap, headImage, currentAuthTV, userNameTV, authNameTV, null, null, null, showAuthInfo, showAuthNotTip);
    }


    /**
     * 统一设置用户头像、昵称、徽章和认证信息；
     *
     * @param context        上下文
     * @param userData       用户数据
     * @param headPhotoIV    头像
     * @param authStateTV    认证类型标识
     * @param userNameTV     用户昵称
     * @param authNameTV     认证头衔
     * @param vipView        vip徽章
     * @param levelIC        活跃等级图标
     * @param creatorTagIC   创作者标签图标
     * @param showAuthInfo   是否展示认证头衔
     * @param showAuthNotTip 是否展示未认证提示
     */
    public static void setUserInfo(final Context context, Map userData, final ImageView headPhotoIV, TextView authStateTV, TextView userNameTV, TextView authNameTV,
                                   View vipView, ImageView levelIC, ImageView creatorTagIC, boolean showAuthInfo, boolean showAuthNotTip) {


        String dataType = userData.get("dataType") + "";
        String dataRange = userData.get("dataRange") + "";
        // This method reads the lowercase "isanon" first and then "isAnon", the reverse of niming.
        // niming writes both spellings, so the two methods agree after a toggle.
        String isAnon = userData.get("isanon") + "";
        if (isAnon.equals("null")) {
            isAnon = userData.get("isAnon") + "";
        }
        String nickName = userData.get("nickName") + "";
        if (nickName.equals("null")) {
            nickName = userData.get("nickname") + "";
        }
        String authtype = userData.get("authtype") + "";
        String headphoto = userData.get("headphoto") + "";
        String authName = userData.get("authname") + "";
        // For dataType "8", a non-empty "major" replaces the auth title.
        if (dataType.equals("8")) {
            if (!StringUtil.isEmpty(userData.get("major") + "")) {
                authName = userData.get("major") + "";
            }
        }
        String level = userData.get("level") + "";

        String activeLevel = "";
        if (isAnon.equals("yes")) {
            headphoto = "http://images.example/anonhead.png";
            // The anonymous head photo and nickname are written back into userData. Later reads of
            // the same map see the anonymous values instead of the real ones.
            userData.put("headphoto", "http://images.example/anonhead.png");
            userData.put("nickName", "匿名必友");
            userData.put("nickName", "匿名必友");
            nickName = "匿名必友";
        }

        boolean isVIP = false;
        if (userData.get("isVip") != null) {
            // "isVip" must hold a Boolean if present. A string such as "true" makes this cast
            // throw ClassCastException.
            isVIP = (boolean) userData.get("isVip");
        }
        if (userData.get("activeLevelIcon") != null) {
            activeLevel = userData.get("activeLevelIcon") + "";
        }
        String creatorIcon = "";

        // Both icons are hidden before deciding what to show, so a reused row never keeps an icon
        // from a previous user.
        if (levelIC != null) {
            levelIC.setVisibility(View.GONE);
        }
        if (creatorTagIC != null) {
            creatorTagIC.setVisibility(View.GONE);
        }
        if (!isAnon.equals("yes")) {
            if (creatorTagIC != null) {
                if (!TextUtils.isEmpty(creatorIcon)) {
                    creatorTagIC.setScaleType(ImageView.ScaleType.FIT_XY);
                    creatorTagIC.setAdjustViewBounds(true);
                    GlideUtil.loadImage(context, creatorIcon, creatorTagIC);
                    creatorTagIC.setVisibility(View.VISIBLE);
                } else {
                    creatorTagIC.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 徽章和vip
         */
        if (vipView != null) {
            if (isAnon.equals("yes")) {
                vipView.setVisibility(View.GONE);
            } else {
                // Level "0" has no level badge. An active-level icon is shown in levelIC instead,
                // sized 28x15dp for VIPs and 23x13dp otherwise. Without that icon, a VIP gets the
                // vip0 badge. If levelIC is null, vipView stays hidden even for a VIP.
                switch (level) {
                    case "0":
                        vipView.setVisibility(View.GONE);
                        if (!isAnon.equals("yes") && levelIC != null) {
                            if (!TextUtils.isEmpty(activeLevel)) {
                                GlideUtil.loadImage(context, activeLevel, levelIC);
                                if (isVIP) {
                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 28), ScreenUtil.dp2dx(context, 15));
                                    params1.gravity = Gravity.CENTER_VERTICAL;
                                    levelIC.setLayoutParams(params1);
                                } else {
                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 23), ScreenUtil.dp2dx(context, 13));
                                    params1.gravity = Gravity.CENTER_VERTICAL;
                                    levelIC.setLayoutParams(params1);
                                }
                                levelIC.setVisibility(View.VISIBLE);
                            } else {
                                levelIC.setVisibility(View.GONE);
                                if (isVIP) {
                                    vipView.setBackgroundResource(R.mipmap.ic_user_vip0);
                                    vipView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    case "1":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip1);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v18_10);
                        }
                        break;
                    case "2":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip2);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v28_10);
                        }

                        break;
                    case "3":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip3);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v38_10);
                        }
                        break;
                    case "4":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip4);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v48_10);
                        }
                        break;
                    case "5":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip5);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v58_10);
                        }
                        break;
                    case "6":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip6);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v68_10);
                        }
                        break;
                    case "7":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip7);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v78_10);
                        }
                        break;
                    // Levels outside "0"–"7", including a missing level read as "null", hide the
                    // badge.
                    default:
                        vipView.setVisibility(View.GONE);
                        break;
                }
                // These sizes apply after the switch and override any earlier layout params. A VIP
                // at level 0 gets 15x15dp, a VIP at levels 1–7 gets 37x15dp, and a non-VIP gets
                // 31x18dp. The params are LinearLayout ones, so the badge's parent is expected to
                // be a LinearLayout.
                if (isVIP) {
                    if (level.equals("0")) {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 15), ScreenUtil.dp2dx(context, 15));
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        vipView.setLayoutParams(params1);
                    } else {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 37), ScreenUtil.dp2dx(context, 15));
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        vipView.setLayoutParams(params1);
                    }
                } else {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 31), ScreenUtil.dp2dx(context, 18));
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    vipView.setLayoutParams(params1);
                }
            }
        }

        /**
         * 头像逻辑
         */
        if (isAnon.equals("yes")) {

            if (authNameTV != null) {
                authNameTV.setVisibility(View.GONE);
            }

            // authStateTV and userNameTV are used without a null check in both branches, so
            // callers must always pass them. authNameTV is optional.
            authStateTV.setVisibility(View.GONE);
            userNameTV.setText("匿名必友");
            GlideUtil.setRoundBmp_centerCrop(context, R.mipmap.niminhtouxiang7_13, headPhotoIV, true);

        } else {
            userNameTV.setText(nickName);
            //头像逻辑
            GlideUtil.setRoundBmp_centerCrop(context, headphoto, headPhotoIV, true);

            if (authNameTV != null) {
                if (showAuthInfo) {
                    if (authName.equals("") || authName.equals("null")) {
                        authNameTV.setVisibility(View.GONE);
                    } else {
                        authNameTV.setVisibility(View.VISIBLE);
                        authNameTV.setText(authName);
                    }
                } else {
                    authNameTV.setVisibility(View.GONE);
                }
            }
            switch (authtype) {
                case "1"://个人认证
                    authStateTV.setVisibility(View.VISIBLE);
                    authStateTV.setBackgroundResource(R.mipmap.gerenrenzheng7_13);
                    break;
                case "2"://学校认证
                    authStateTV.setVisibility(View.VISIBLE);
                    authStateTV.setBackgroundResource(R.mipmap.xuexiaorenzheng7_13);
                    break;
                case "3"://企业认证
                    authStateTV.setVisibility(View.VISIBLE);
                    authStateTV.setBackgroundResource(R.mipmap.qiyerenzheng7_13);
                    break;
                case "4"://编辑手认证
                    authStateTV.setVisibility(View.VISIBLE);
                    authStateTV.setBackgroundResource(R.mipmap.bianhsou1_15);
                    break;
                case "0":

                    if (authNameTV != null && showAuthInfo && showAuthNotTip) {

                        authNameTV.setText("未认证");
                        String userID = new SPUtil(context).getUserId();
                        Object visDataUserID = userData.get("userId");
                        // The "未认证" hint shows only when the stored user id equals userData's
                        // "userId" under String.equals. A numeric "userId" value therefore never
                        // matches, and the hint stays hidden.
                        if (userID.equals(visDataUserID)) {
                            authNameTV.setVisibility(View.VISIBLE);
                        } else {
                            authNameTV.setVisibility(View.GONE);
                        }

                    }

                    authStateTV.setVisibility(View.GONE);
                    break;
                default:
                    authStateTV.setVisibility(View.GONE);
                    break;
            }
        }

        // This runs for anonymous users as well, after the visibility decisions above.
        addTagToTextView(context, userData, authNameTV);
    }

    public static void setUserInfoTwo(final Context mContext, Map dataMap, final ImageView headImage, TextView currentAuthTV, TextView userNameTV, TextView authNameTV,
                                      boolean showAuthInfo, boolean showAuthNotTip) {
        // The vip, level and creator views are passed as null to the longer overload.
        setUserInfoTwo(mContext, dataMap, headImage, currentAuthTV, userNameTV, authNameTV, null, null, null, showAuthInfo, showAuthNotTip);
    }

}
