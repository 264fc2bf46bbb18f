/*
 * Shows the user's notes in a RecyclerView list, fetched from the notes endpoint twenty rows per
 * page. The refresh layout drives getData through the inherited page and isRefresh fields:
 * pull-to-refresh restarts at page 1 and replaces the list, and load-more advances the page and
 * appends. showMenuDialog opens a bottom sheet for one note, whose actions delete it through del
 * or open ActivityEditNote. A result with request code 74 and RESULT_OK reloads the list.
 */
package com.valbevio.bjss.view.wode;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterNote;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityNote extends BaseActivity{
    private RecyclerView activity_note_rv;
    private AdapterNote adapterNote;
    /**
     * This is the raw list of note maps shared with AdapterNote. It is created only in initData;
     * setData and del change it in place and then notify the adapter.
     */
    private List list;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_note);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("我的笔记",null,null);
        activity_note_rv = findViewById(R.id.activity_note_rv);
        activity_note_rv.setLayoutManager(new LinearLayoutManager(activity));
        // refreshLoadmoreLayout is an inherited field that bindListener and initData both
        // dereference, so it has to be assigned here.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Refresh resets to page 1 and marks the reply as a replacement. Load-more
                // increments first, so the request asks for the next page, for example page 2
                // after the first load.
                isRefresh = true;
                page = 1;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                isRefresh = false;
                page++;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterNote = new AdapterNote(activity,list);
        activity_note_rv.setAdapter(adapterNote);
        // No direct getData call is made here; the first page is requested through autoRefresh on
        // the refresh layout.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private void getData(){
        Map map = askServer.getUserId();
        map.put("currentPage",page);
        map.put("pageSize",20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/notes/getNotesListByPage",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // A failed load-more rolls the page back, for example 3 back to 2, so the
                        // next load-more asks for page 3 again. A refresh keeps page 1.
                        if(!isRefresh){page--;}
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object success) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) success;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            setData(objToMap(apiResultEntity.getData()));
                        }else {
                            // A non-OK status gets the same rollback before the error is handed to
                            // apiNotDone.
                            if(!isRefresh){page--;}
                            apiNotDone(apiResultEntity);
                        }

                    }

                    @Override
                    public void complete() {
                        // Both indicators are closed together, because this callback cannot tell
                        // which gesture started the request.
                        refreshLoadmoreLayout.finishLoadMore();
                        refreshLoadmoreLayout.finishRefresh();
                    }
                }, 0);
    }

    /**
     * A null payload is ignored. Otherwise the rows list is taken, existing items are cleared only
     * for a refresh, and the rows are appended before the whole list is redrawn.
     */
    private void setData(Map m){
        if(m == null){return;}
        List rows = (List)m.get("rows");
        if(isRefresh){
            list.clear();
        }
        list.addAll(rows);
        adapterNote.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result is only passed to the superclass.
        if(requestCode == 74 && resultCode == RESULT_OK){
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    public void showMenuDialog(Map map){
        // Sheet height is 170dp converted to pixels plus one. The same value is the starting
        // translationY, so the content slides from just below its final place up to 0 over 300 ms.
        int height = ScreenUtil.dp2dx(activity,170);
        final int finalHeight = height+1;
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_note_menu, finalHeight, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,"translationY",finalHeight,0);
                objectAnimator.setDuration(300);
                objectAnimator.start();
                BaseTextView del = view.findViewById(R.id.dialog_note_menu_del);
                BaseTextView edit = view.findViewById(R.id.dialog_note_menu_edit);
                BaseTextView cancel = view.findViewById(R.id.dialog_note_menu_cancel);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each action dismisses the sheet before acting, and delete and edit both
                        // use the note map the sheet was opened for.
                        bottomSheetDialogHelper.dismiss();
                        del(map);
                    }
                });

                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        ActivityEditNote.show(activity,map);
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                InputManager manager = new InputManager(activity);
                manager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                //关闭
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    // Dragging the sheet until it is hidden also dismisses the dialog.
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private void del(Map info){
        Map map =new HashMap();
        // Only the note's id is sent, as text built from the map's noteId value.
        map.put("noteId",""+info.get("noteId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/notes/deleteNotesById",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object success) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) success;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            // The row is found by looking up an equal map in list. If a refresh
                            // has replaced the contents and no equal map remains, indexOf gives -1
                            // and nothing changes. notifyItemRemoved redraws just that row instead
                            // of the whole list.
                            int index = list.indexOf(info);
                            if(index >= 0){
                                list.remove(index);
                                adapterNote.notifyItemRemoved(index);
                            }
                        }else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }
}
