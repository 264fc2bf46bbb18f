package com.valbevio.bjss.util;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.FragmentWode;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityCollectionDetail;
import com.valbevio.bjss.widget.BaseTextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Static helpers that post to AskServer.url_pro and update RecyclerView lists and adapters in
 * place on success.
 */
public class AppUtil {



    public static void getRoomUserInfo(final FragmentActivity activity, String roomId, String userId, final RoomUserListener roomStatusListener) {
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("uid", userId);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/getUserInfoByUid", map, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                // The listener is called only for status 200. Other statuses show the server
                // message, and network failure shows a generic toast; neither calls the listener.
                if (returnData.getStatus() == 200) {
                    Map map2 = (Map) returnData.getData();
                    // userId is passed as text, so an absent value arrives as "null".
                    roomStatusListener.btnStatus("" + map2.get("userId"));
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);

    }

    public static void getUserBubbleStatus(final FragmentActivity activity, final RoomStatusListener roomStatusListener) {
        Map<String, String> map = new HashMap<>();
        // This request sends no parameters.
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/getUserBubbleStatus", map, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == 200) {
                    Map map2 = (Map) returnData.getData();
                    // canUse is turned into text before conversion, so null becomes the text
                    // "null".
                    roomStatusListener.btnStatus(TypeConvertUtil.stringToBoolean("" + map2.get("canUse")));
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);

    }

    public static void getRoomIsInvitation(final FragmentActivity activity, String roomId, final RoomStatusListener roomStatusListener) {
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/checkUserApplyInRoomById", map, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == 200) {
                    Map map2 = (Map) returnData.getData();
                    // isApply goes through the same text conversion as canUse.
                    roomStatusListener.btnStatus(TypeConvertUtil.stringToBoolean("" + map2.get("isApply")));
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }

    public static void getBtnStatus(final FragmentActivity activity, Map map, final ZanBtnStatusListener zanBtnStatusListener) {
        Map<String, String> map2 = new HashMap<>();
        // A null map returns without a request, so the listener is never called.
        if (map == null) {
            return;
        }
        String type = getTypeString(map);
        String id = getOuterId(map);
        map2.put("collectType", type);
        map2.put("collectId", id);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/getContentDetailBtnStatus", map2, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == 200) {
                    Map map2 = (Map) returnData.getData();
                    // A missing collectBtnStatus unboxes null and throws. isCollect is passed on
                    // as text, which is "null" when absent.
                    zanBtnStatusListener.btnStatus((Boolean) map2.get("collectBtnStatus"), "" + map2.get("isCollect"));
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }

    public static void showDelLunTiDialog(final FragmentActivity activity, final String id, final String type, final int posi, final List list, final RecyclerView.Adapter adapter) {
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {
                BaseTextView alert_title = (BaseTextView) view.findViewById(R.id.dialog_alert_title);
                BaseTextView alert_no = (BaseTextView) view.findViewById(R.id.dialog_alert_no);
                BaseTextView alert_ok = (BaseTextView) view.findViewById(R.id.dialog_alert_ok);
                Map per = (Map) list.get(posi);
                String typestatus = per.get("xunSiContType") + "";
                String replayType = per.get("replaytype") + "";
                String speechCount = "" + per.get("speechCount");
                speechCount = StringUtil.formatNull(speechCount, "0", true);

                // The stronger warning is shown only for xunSiContType "0", replaytype "1" and a
                // speechCount other than "0". speechCount is normalised with "0" as its fallback
                // first.
                if (typestatus.equals("0") && replayType.equals("1") && !speechCount.equals("0")) {
                    alert_title.setText("删除后论题将变成公共论题，确定要删除吗？");
                } else {
                    alert_title.setText("确定要删除吗？");
                }
                alert_no.setText("取消");
                alert_ok.setText("确定");
                alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, so the delete runs
                        // with no dialog on screen.
                        dialog.dismiss();
                        //删除
                        delArtical(activity, id, type, posi, list, adapter);
                    }
                });
            }
        }, false);
    }

    public static void delArtical(final FragmentActivity activity, String id, String type, final int posi, final List list, final RecyclerView.Adapter adapter) {

        Map<String, String> map = new HashMap<>();
        String url = "";
        // A null type throws when switched on. Any value other than "0" to "4" leaves url and map
        // empty, so the post goes to AskServer.url_pro itself.
        switch (type) {
            case "0":
                map.put("picId", id);
                url = "/pushXunSi/delPicById";
                break;
            case "1":
                map.put("thesisId", id);
                url = "/pushThesisController/delThesisById";
                break;
            case "2":
                map.put("speechId", id);
                url = "/pushSpeech/delSpeechById";
                break;
            case "3":
                map.put("articleId", id);
                url = "/ArticleInfo/delArticleById";
                break;
            case "4":
                map.put("challengeId", id);
                url = "/challenge/delChallengeById";
                break;
        }
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == 200) {
                    // posi was captured before the request, so it must still index the same entry
                    // when the response arrives; the list is not searched again.
                    Map delData = (Map) list.get(posi);
                    // For outer type "1" the removed map itself is marked with flag "0" before it
                    // leaves the list, so anything else holding the same map object sees the
                    // change.
                    if (getOuterType(delData).equals("1")) {
                        delData.put("flag", "0");
                        adapter.notifyItemChanged(posi);
                        list.remove(posi);
                        adapter.notifyItemRemoved(posi);
                    } else {
                        list.remove(posi);
                        adapter.notifyItemRemoved(posi);
                    }
                    if (activity instanceof ActivityHomePage) {
                        ((ActivityHomePage) activity).onDel();
                    }

                    // Every attached FragmentWode is told about the deletion, not just the first
                    // one found.
                    List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
                    for (int i = 0; i < fragmentList.size(); i++) {
                        Fragment fragment = fragmentList.get(i);
                        if (fragment instanceof FragmentWode) {
                            ((FragmentWode) fragment).onDel();
                        }
                    }

                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);

    }

    private static String bookName = "";

    public static void mobileCollection(final String bookmarkId, final Activity activity, Map map, final int posi, final RecyclerView.Adapter adapter, final List list) {

        Map<String, String> map2 = AskServer.getInstance(activity).getUserId();
        // collectXsId must be present in map, or toString throws before any request is made.
        map2.put("collectXsId", map.get("collectXsId").toString());
        map2.put("bookmarkId", bookmarkId);

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/moveBookMarkById", map2, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == 200) {
                    // The row is removed before ActivityCollectionDetail opens for the target
                    // bookmark.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                    ActivityCollectionDetail.show(activity, bookmarkId, bookName);
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }

    public static void cancelCollection(Activity activity, Map map, int posi, RecyclerView.Adapter adapter, List list) {
        Map<String, String> map2 = AskServer.getInstance(activity).getUserId();
        if (map == null) {
            return;
        }
        String id = getOuterId(map);
        String xunSiContType2 = String.valueOf(map.get("xunSiContType"));
        String type = "";
        // xunSiContType "0" takes the collect type from replaytype, and "1" always means "xunsi".
        // Any other combination sends an empty collectType.
        if ((xunSiContType2 + "").equals("0")) {

            String xunSiContType = map.get("replaytype") + "";
            switch (xunSiContType) {
                case "0":
                    type = "xunsi";
                    break;
                case "1":
                    type = "thesis";
                    break;
                case "2":
                    type = "speech";
                    break;
                case "3":
                    type = "article";
                    break;
            }
        } else if ((xunSiContType2 + "").equals("1")) {
            type = "xunsi";
        }
        map2.put("collectType", type);
        map2.put("collectId", id);
        map2.put("execType", "no");
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/executeCollectInfo", map2, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == 200) {
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }

    public static void cancelZan(final Activity activity, Map map, final int posi, final RecyclerView.Adapter adapter, final List list) {
        String id = getOuterId(map);
        // The row is removed only in onSuccess; a failed like request leaves the list as it was.
        ZanUtil.handleZan(activity, map, posi, list, adapter, id, new ZanUtil.OnResultListenre() {
            @Override
            public void onSuccess(Map map) {
                list.remove(posi);
                adapter.notifyItemRemoved(posi);
            }

            @Override
            public void onFail() {

            }
        });
    }

    public static String needRemoveDeled = null;

    /**
     * needRemoveDeled is consumed only when a layout is given. With a null layout it stays set, so
     * a later call that has a layout still triggers the one refresh.
     */
    public static void handleDelInResume(List list, RecyclerView.Adapter adapter, RefreshLoadmoreLayout refreshLoadmoreLayout) {
        if (needRemoveDeled == null) {
            return;
        }
        if (refreshLoadmoreLayout == null) {
            return;
        }
        refreshLoadmoreLayout.autoRefresh();
        needRemoveDeled = null;
    }

    public static void handleChangeInDetail(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only results for request code 6630 with RESULT_OK and a non-null Intent are handled;
        // everything else returns silently.
        if (requestCode != 6630) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        boolean needRefresh = data.getBooleanExtra("needRefresh", false);
        // needRefresh wins over deletion. It reloads the current detail screen and never finishes
        // it, and any activity outside these four types is left untouched.
        if (needRefresh) {
            if (activity instanceof ActivityDetailXunSi) {
                ((ActivityDetailXunSi) activity).refresh();
                return;
            }
            if (activity instanceof ActivityDetailLunti) {
                ((ActivityDetailLunti) activity).refresh();
                return;
            }
            if (activity instanceof ActivityDetailGuanDian) {
                ((ActivityDetailGuanDian) activity).refresh();
                return;
            }
            if (activity instanceof ActivityDetailXueFu) {
                ((ActivityDetailXueFu) activity).refresh();
                return;
            }
            return;
        }
        // Concatenation turns a missing "id" extra into the text "null", and that text is what
        // StringUtil.isEmpty receives.
        String id = "" + data.getStringExtra("id");
        if (StringUtil.isEmpty(id)) {
            return;
        }
        Intent it = new Intent();
        it.putExtra("delId", id);
        // The caller gets delId in the result, and needRemoveDeled makes the next
        // handleDelInResume refresh its list once.
        activity.setResult(Activity.RESULT_OK, it);
        needRemoveDeled = id;
        activity.finish();

    }

    public static void commentSuccess(RecyclerView rcv, Map map, List list, RecyclerView.Adapter adapter, int place) {
        String rootCommentId = map.get("rootCommentId") + "";
        // A root id that is absent or null prints as "null", so the comment is treated as top
        // level.
        if (rootCommentId.equals("") || rootCommentId.equals("null")) {
            //顶级评论
            list.add(0, map);
            // The layout manager must be a LinearLayoutManager, or the cast throws.
            adapter.notifyItemInserted(0);
            ((LinearLayoutManager) rcv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        } else {
            // For place 0 the reply joins its root comment's childCommentList. If no row has that
            // id, nothing is added and the adapter is not notified.
            if (place == 0) {
                for (int i = 0; i < list.size(); i++) {
                    Map temp = (Map) list.get(i);
                    String id = temp.get("id") + "";
                    if (id.equals(rootCommentId)) {
                        List child = (List) temp.get("childCommentList");

                        // A new child list has to be put back into temp, otherwise the parent row
                        // would not hold the reply.
                        if (child == null) {
                            child = new ArrayList();
                        }
                        child.add(map);
                        temp.put("childCommentList", child);

                        try {
                            // A missing or non-numeric count becomes 1. Otherwise it goes up by
                            // one, e.g. "4" becomes 5.
                            int count = Integer.parseInt("" + temp.get("commentContextCount"));
                            temp.put("commentContextCount", count + 1);
                        } catch (Exception e) {
                            temp.put("commentContextCount", 1);
                        }

                        // The parent row shows the nickname of the newest reply, or the text
                        // "null" if the reply has none.
                        temp.put("childCommentUserNickName", map.get("nickName") + "");

                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (place == 1) {
                // For place 1 the reply goes in at index 1, so the list must already hold at least
                // one entry. Any other place value adds nothing.
                map.put("type", "1");
                list.add(1, map);
                adapter.notifyItemInserted(1);
                rcv.scrollTo(0, 0);
            }
        }
    }


    /**
     * zanStatus comes from collectBtnStatus and isCollect is the raw server value as text.
     */
    public interface ZanBtnStatusListener {
        void btnStatus(boolean zanStatus, String isCollect);
    }

    /**
     * Receives the userId returned for the room member, as text.
     */
    public interface RoomUserListener {
        void btnStatus(String zanStatus);
    }

    public interface RoomStatusListener {
        void btnStatus(boolean zanStatus);
    }

    public interface CommentDelListener {
        void onDel(Map map, int posi);
    }
}
