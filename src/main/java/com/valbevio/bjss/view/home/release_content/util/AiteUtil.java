/*
 * Lets a user mention a friend. aite opens a bottom sheet that lists friends fetched from the
 * server page by page, and chooseFriend inserts the picked friend into an EditText as a styled,
 * clickable " @name " span. Inside the sheet, typing in the search box restarts at page 1 and
 * replaces the list, and scrolling to the end loads the next page and appends it. Tapping a row
 * inserts the mention, closes the sheet and shows the keyboard on the target field. getFriends
 * fills one list that it shares with the adapter. The static clearSeq counter, shared by every
 * sheet opened here, drops replies from searches that a newer one has replaced.
 */
package com.valbevio.bjss.view.home.release_content.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterXunSiFriend;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.span.XClickableSpan;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.span.XReplacementSpan;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AiteUtil {

    /**
     * Sequence number of the latest list-replacing request across all sheets. getFriends tags each
     * request with it and ignores any reply whose tag no longer matches.
     */
    private static int clearSeq;

    /**
     * 艾特好友
     * @param activity
     * @param editText
     */
    public static BottomSheetDialogHelper aite(Activity activity, EditText editText,String thesisId) {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // Shows the sheet at 600 dp tall. The view listener wires up its contents once the layout
        // is inflated, and the callback dismisses the helper when the sheet is swiped hidden.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_xunsi_aite, ScreenUtil.dp2dx(activity, 600), true, true, true, true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        //弹窗动画效果
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{ScreenUtil.dp2dx(activity, 600), 0});
                        // Slides the sheet up from 600 dp below its resting place to 0 over 500
                        // ms.
                        animator.setDuration(500);
                        animator.start();
                        //列表数据
                        List list = new ArrayList();
                        // The page number lives in a one-element array so the anonymous listeners
                        // below can change it. The adapter and getFriends share the same list
                        // object, which is filled in place.
                        int[] page = {1};
                        BaseEditText dialog_xunsi_aite_et = view.findViewById(R.id.dialog_xunsi_aite_et);
                        RecyclerView recyclerView = view.findViewById(R.id.dialog_xunsi_aite_rv);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        recyclerView.setNestedScrollingEnabled(false);
                        AdapterXunSiFriend adapterXunSiFriend=new AdapterXunSiFriend(activity, list);
                        adapterXunSiFriend.setOnUserClickListener(new AdapterXunSiFriend.OnUserClickListener() {
                            @Override
                            public void onClick(Map map) {
                                // The mention is inserted only when a target field was given, but
                                // the sheet is dismissed either way.
                                if(editText!=null){
                                    chooseFriend(activity,map,editText);
                                }
                                if(bottomSheetDialogHelper!=null){
                                    bottomSheetDialogHelper.dismiss();
                                }
                                new InputManager(activity).showSoftInput(editText);
                            }
                        });
                        recyclerView.setAdapter(adapterXunSiFriend);
                        RefreshLoadmoreLayout dialog_xunsi_aite_refreshLayout=view.findViewById(R.id.dialog_xunsi_aite_refreshLayout);
                        dialog_xunsi_aite_refreshLayout.setEnableRefresh(false);
                        dialog_xunsi_aite_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLoadmoreLayout layout) {
                                // Load-more asks for the next page with the current search text
                                // and appends (isClear false), so its reply is kept only if no
                                // newer search started in the meantime.
                                page[0]++;
                                getFriends(thesisId,activity,dialog_xunsi_aite_et.getText().toString(),list,dialog_xunsi_aite_refreshLayout,adapterXunSiFriend,page[0],false);
                            }
                        });
                        //监听搜索框
                        dialog_xunsi_aite_et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Every text change restarts from page 1 and replaces the list.
                                // Each keystroke sends a request, and the sequence check in
                                // getFriends keeps only the newest reply.
                                page[0] =1;
                                String searchKey=dialog_xunsi_aite_et.getText().toString();
                                getFriends(thesisId,activity,searchKey,list,dialog_xunsi_aite_refreshLayout,adapterXunSiFriend,page[0],true);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        //完成
                        BaseTextView dialog_xunsi_aite_ok=view.findViewById(R.id.dialog_xunsi_aite_ok);
                        dialog_xunsi_aite_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        // Initial load: page 1 with an empty search key, replacing the list.
                        page[0] =1;
                        String searchKey=dialog_xunsi_aite_et.getText().toString();
                        getFriends(thesisId,activity,"",list,dialog_xunsi_aite_refreshLayout,adapterXunSiFriend,page[0],true);
                    }
                },                 new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        // Dragging the sheet down until it is hidden also dismisses the helper.
                        if(i== BottomSheetBehavior.STATE_HIDDEN){
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
        InputManager inputManager=new InputManager(activity);
        inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
        return bottomSheetDialogHelper;
    }

    /**
     * 获取艾特好友
     * @param activity
     * @param list
     * @param page
     */
    private static void getFriends(String thesisId,Activity activity, String searchKey, List list, RefreshLoadmoreLayout refreshLoadmoreLayout, RecyclerView.Adapter adapter, int page, boolean isClear){
        // getUserId supplies the base request map, and paging (20 per page) and the search key are
        // added to it.
        AskServer askServer=AskServer.getInstance(activity);
        Map<String,Object> content=askServer.getUserId();
        content.put("currentPage",page);
        content.put("pageSize",20);
        content.put("searchKey",searchKey);
        String url_Part="";
        // A thesisId that is non-null, non-empty and not the text "null" selects the topic
        // endpoint and is sent along. Otherwise the post endpoint is used without it.
        if(thesisId!=null && !thesisId.equals("null") && !thesisId.equals("")){
            content.put("thesisId",thesisId);
            //获取艾特列表-论题
            url_Part="/pushSpeech/getAtUserListBySpeechId";
        }else{
            //获取艾特列表-动态
            url_Part="/pushXunSi/getXunSiAtUserListByPage";
        }
        String url=AskServer.url_pro+url_Part;
        // Replacing requests bump clearSeq and take the new value, while load-more requests reuse
        // the current one. Example: search "a" is sent as 3, then "ab" as 4. When the reply to 3
        // arrives, 3 != 4 and it is dropped, while a load-more sent after "ab" also carries 4 and
        // is kept.
        final int seq=isClear?++clearSeq:clearSeq;
        askServer.request_content(activity, "POST_CONTENT", "api", url,
                content, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        if(seq!=clearSeq){return;}
                        ApiResultEntity apiResultEntity=(ApiResultEntity) obj;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            Map map=(Map)apiResultEntity.getData();
                            // A null data map leaves the list untouched. Missing rows count as an
                            // empty page, which still clears the list on a replacing request.
                            if(map!=null){
                                List tmpList=(List)map.get("rows");
                                if(tmpList==null){tmpList=new ArrayList();}
                                if(isClear){
                                    list.clear();
                                }
                                list.addAll(tmpList);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {


                    }

                    @Override
                    public void complete() {
                        // The load-more indicator is finished here rather than in success, so it
                        // also stops when success returned early for a stale reply.
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * 选择好友
     */
    public static void chooseFriend(Activity activity, Map map, EditText tv_content) {
        final String user_id;
        // String concatenation turns a missing nickName into the text "null", which is swapped for
        // the placeholder "nickName".
        String tmp=""+map.get("nickName");
        String nickName="";
        if(tmp.equals("null")){
            tmp="nickName";
        }
        nickName=tmp;
        user_id=""+map.get("userId");
        //拼接成艾特用户姓名
        String oriAiteUserNickname = " @" + nickName + " ";
        //文字跳转效果
        XReplacementSpan replacementSpan = new XReplacementSpan(tv_content, activity.getResources().getColor(R.color.blue));
        Map m = new HashMap();
        m.put("type", 200);
        m.put("userId", user_id);
        m.put("nickName", nickName);
        replacementSpan.setData(m);
        //文字点击效果
        XClickableSpan clickableSpan = new XClickableSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                // Tapping the mention opens that user's home page with the captured id.
                ActivityHomePage.show(activity, user_id);
            }
        };
        SpannableString spannableString = new SpannableString(oriAiteUserNickname);
        // Both spans cover the whole text, including the leading and trailing spaces. They are
        // exclusive at both ends, so text typed right next to the mention is not absorbed into it.
        spannableString.setSpan(replacementSpan, 0, oriAiteUserNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, 0, oriAiteUserNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setMovementMethod(XLinkMovementMethod.getInstance());
        // The mention goes in at the selection start. A value of -1 (no selection) is clamped to
        // 0, so the mention then lands at the beginning of the text.
        int index=tv_content.getSelectionStart();
        index=index>=0?index:0;
        tv_content.getText().insert(index, spannableString);
        tv_content.getText().insert(tv_content.getSelectionStart(),"");
    }
}
