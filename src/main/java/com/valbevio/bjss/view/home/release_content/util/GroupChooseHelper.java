/*
 * Shows a bottom sheet for picking one of the user's tribes and reports the choice through
 * ChooseResultListener. Once the sheet's view exists, showMyBuluoDialog runs animate, initView,
 * bindListener and initData in that order. initView finds the views the others use, and initData
 * creates the list that the adapter and the OK button read. getData fetches rows page by page,
 * replacing them on a new search and appending them on load-more, and the selection is kept as a
 * "c" flag inside each row map. On OK, the chosen row goes to the listener either directly or
 * after showConfirmDialog, depending on isDialoShow.
 */
package com.valbevio.bjss.view.home.release_content.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterChooseBuLuo;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class GroupChooseHelper {
    private RecyclerView dialog_choose_buluo_rv;
    private AdapterChooseBuLuo adapterChooseBuLuo;
    private BottomSheetDialogHelper bottomSheetDialogHelper;
    /**
     * Rows shown by the adapter. The list is created in initData and changed in place by setData,
     * and each row map also holds the selection flag "c".
     */
    private List buluoList;
    /**
     * When true, the OK button reports the choice straight away. By default (false) a confirmation
     * dialog comes first, so set it before OK is pressed.
     */
    private boolean isDialoShow=false;
    public void setDialoShow(boolean dialoShow) {
        isDialoShow = dialoShow;
    }

    /**
     * Receives the outcome. onCancel is called only from the confirmation dialog's cancel button,
     * not when the sheet is closed without a choice.
     */
    public static interface ChooseResultListener{
        //选择某个部落
        void onChoosed(Map map);
        //取消选择
        void onCancel();
    }

    /**
     * These values pick the title text of the confirmation dialog; any other value leaves the
     * layout's own title.
     */
    public static final int TYPE_XUNSI=0;
    public static final int TYPE_LUNTI=1;
    public static final int TYPE_RICH=2;
    public static final int TYPE_CREATIVE=3;

    /**
     * Page last requested. Searches reset it to 1, load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int page=1;
    /**
     * Number of the latest search (refresh); responses to requests sent before it are ignored.
     */
    private int requestSeq=0;
    private BaseTextView dialog_choose_buluo_ok;
    private BaseEditText dialog_choose_buluo_et;
    private RefreshLoadmoreLayout dialog_choose_buluo_refreshLayout;
    /**
     * Returns a fresh helper each time, so the paging, sequence and selection state belong to one
     * sheet.
     */
    public static GroupChooseHelper getInstance(){
        return new GroupChooseHelper();
    }

    private void animate(Activity activity,View view){
        //弹窗动画效果
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{ScreenUtil.dp2dx(activity, 600), 0});
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Must run before bindListener and initData, which use the views it finds. Refresh is turned
     * off, so only load-more at the end of the list is offered.
     */
    private void initView(Activity activity,View view){
        dialog_choose_buluo_ok = view.findViewById(R.id.dialog_choose_buluo_ok);
        dialog_choose_buluo_et = view.findViewById(R.id.dialog_choose_buluo_et);
        dialog_choose_buluo_rv = view.findViewById(R.id.dialog_choose_buluo_rv);
        dialog_choose_buluo_rv.setLayoutManager(new LinearLayoutManager(activity));
        dialog_choose_buluo_rv.setNestedScrollingEnabled(false);
        dialog_choose_buluo_refreshLayout = view.findViewById(R.id.dialog_choose_buluo_refreshLayout);
        dialog_choose_buluo_refreshLayout.setEnableRefresh(false);
    }

    private void bindListener(Activity activity,int type,ChooseResultListener chooseResultListener){
        dialog_choose_buluo_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                page++;
                String searchKey=dialog_choose_buluo_et.getText().toString();
                getData(activity,searchKey,false);
            }
        });
        //监听搜索框
        dialog_choose_buluo_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                page=1;
                String searchKey=dialog_choose_buluo_et.getText().toString();
                getData(activity,searchKey,true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog_choose_buluo_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map chooseMap=null;
                // Takes the first row whose "c" flag is true. Rows fresh from the server have no
                // flag, hence the null check before unboxing. Nothing is reported when no row is
                // flagged, but the sheet is still dismissed.
                for (int i = 0; i < buluoList.size(); i++) {
                    Map item=(Map) buluoList.get(i);
                    if (item.get("c") != null) {
                        Boolean bol = (Boolean) item.get("c");
                        if (bol) {
                            chooseMap=item;
                            break;
                        }
                    }
                }
                if(chooseMap!=null){
                    if(isDialoShow){
                        if(chooseResultListener!=null){
                            //选择结果直接回传
                            chooseResultListener.onChoosed(chooseMap);
                        }
                    }else{
                        //选择结果弹窗二次确认
                        showConfirmDialog(activity,chooseMap,type,chooseResultListener);
                    }
                }
                if(bottomSheetDialogHelper!=null){
                    bottomSheetDialogHelper.dismiss();
                }
            }
        });
    }

    /**
     * Public, but it relies on initView having run. It builds a new list and adapter, so calling
     * it again discards earlier rows and any selection.
     */
    public void initData(Activity activity){
        buluoList = new ArrayList();
        adapterChooseBuLuo = new AdapterChooseBuLuo(activity, buluoList);
        dialog_choose_buluo_rv.setAdapter(adapterChooseBuLuo);
        adapterChooseBuLuo.setOnItemClickListener(new AdapterChooseBuLuo.OnItemClickListener() {
            @Override
            public void onItemClick(Map map, int position) {
                // Sets "c" to true on the tapped row and false on every other, so at most one row
                // is selected. For example, tapping position 2 of 4 leaves rows 0, 1 and 3 false.
                for (int i = 0; i < buluoList.size(); i++) {
                    Map m = (Map) buluoList.get(i);
                    if (i == position) {
                        m.put("c", true);
                    } else {
                        m.put("c", false);
                    }
                }
                adapterChooseBuLuo.notifyDataSetChanged();
            }
        });
        // First load: page 1 with an empty search key, replacing the list.
        page = 1;
        String searchKey = dialog_choose_buluo_et.getText().toString();
        getData(activity, "", true);

    }

    /**
     * 选择部落弹窗
     * @param activity
     */
    public void showMyBuluoDialog(Activity activity,int type,ChooseResultListener chooseResultListener) {
        // The sheet is 600 dp tall and its contents are built only in onGetView. Dragging it
        // hidden dismisses the helper.
        bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_choose_buluo, ScreenUtil.dp2dx(activity, 600), true, true, true, true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        animate(activity,view);
                        initView(activity,view);
                        bindListener(activity,type,chooseResultListener);
                        initData(activity);
                    }
                },

                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        if (i == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
        InputManager inputManager = new InputManager(activity);
        inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
    }

    /**
     * 获取部落数据
     * @param activity
     */
    private void getData(Activity activity, String searchKey, boolean  isRefresh) {
        // Searches bump requestSeq and take the new value, while load-more reuses it, so a
        // load-more sent after the latest search is still accepted. Replies tagged with an older
        // number are dropped before they touch the list.
        final int seq = isRefresh ? ++requestSeq : requestSeq;
        AskServer askServer = AskServer.getInstance(activity);
        Map<String, Object> content = askServer.getUserId();
        content.put("currentPage",page);
        content.put("pageSize",20);
        content.put("searchKey",searchKey);
        String url = AskServer.url_pro + "/tribeuser/getMyTribeListInfoByPage";
        askServer.request_content(activity, "POST_CONTENT", "api", url,
            content, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        if (seq != requestSeq) {
                            return;
                        }
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // A data field that is null or not a Map is ignored, leaving the list
                            // as it was.
                            if (apiResultEntity.getData() != null && apiResultEntity.getData() instanceof Map) {
                                Map dataMap = (Map) apiResultEntity.getData();
                                setData(dataMap, isRefresh);
                            }
                        } else {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // Undoes the page step of a failed load-more that is still current, so the
                        // next scroll asks for the same page again. Example: page 3 fails, page
                        // returns to 2, and the next load-more requests 3. A failed search does
                        // not change page.
                        if (!isRefresh && seq == requestSeq && page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void complete() {
                        // Stops the load-more indicator whether or not the reply was accepted.
                        dialog_choose_buluo_refreshLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * 设置部落数据
     *
     * @param dataMap
     */
    private void setData(Map dataMap,boolean isRefresh) {
        // Missing rows count as an empty page: a refresh then empties the list, and a load-more
        // adds nothing. New rows carry no "c" flag, so a refresh also drops any selection.
        List tmpList = (List) dataMap.get("rows");
        if (tmpList == null) {
            tmpList = new ArrayList();
        }
        if (isRefresh) {
            buluoList.clear();
        }
        buluoList.addAll(tmpList);
        adapterChooseBuLuo.notifyDataSetChanged();
    }

    /**
     * Static, so it can be used without the sheet. activity must be a FragmentActivity or the cast
     * fails. Cancel calls onCancel, confirm passes the same data map to onChoosed, and both close
     * the dialog.
     */
    public static void showConfirmDialog(Activity activity, Map data, int type, ChooseResultListener chooseResultListener) {
        DiyDialog.show((FragmentActivity) activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                switch (type){
                    case GroupChooseHelper.TYPE_XUNSI:
                        dialog_alert_title.setText("发布到部落后，寻思会变成公开状态哦~");
                        break;
                    case GroupChooseHelper.TYPE_LUNTI:
                        dialog_alert_title.setText("发布到部落后，论题会变成公开状态哦~");
                        break;
                    case GroupChooseHelper.TYPE_RICH:
                        dialog_alert_title.setText("发布到部落后，学富会变成公开状态哦~");
                        break;
                    case GroupChooseHelper.TYPE_CREATIVE:
                        // Only the creative type names the chosen tribe, taken from the row's
                        // tribename field.
                        dialog_alert_title.setText("确定选择部落："+data.get("tribename")+"?");
                        break;
                }
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("确定");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(chooseResultListener!=null){
                            chooseResultListener.onCancel();
                        }
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(chooseResultListener!=null){
                            chooseResultListener.onChoosed(data);
                        }
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

}
