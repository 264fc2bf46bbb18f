package com.valbevio.bjss.util;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Static helpers for bookmark collection and paid room entry. All requests go through AskServer,
 * and failures are reported with toasts.
 */
public class AppUtil {



    //布尔有关房间状态监听
    public interface RoomStatusListener {
        /**
         * Called only when the room check allows entry, and then always with true.
         */
        public void btnStatus(boolean roomStatus);
    }




    /**
     * Static, so one value is shared by every collection dialog. It is cleared only after a
     * successful collection request, not when a dialog is cancelled, so an earlier choice is still
     * present when the next dialog opens.
     */
    private static String bookId = "";

    /**
     * 收藏的Dialog
     */
    public static void showCollectionDialog(FragmentActivity activity, List list, Map data, ZanUtilListener zanUtilListener) {
        DiyDialog.show(activity, R.layout.dialog_collection_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, DiyDialog diyDialog) {
                //初始化view
                RelativeLayout ll_cc_a = v.findViewById(R.id.ll_cc_a);
                RelativeLayout ll_cc_b = v.findViewById(R.id.ll_cc_b);
                RelativeLayout ll_cc_c = v.findViewById(R.id.ll_cc_c);
                RelativeLayout ll_cc_d = v.findViewById(R.id.ll_cc_d);
                //标题
                BaseTextView tv_col_name_a = v.findViewById(R.id.tv_col_name_a);
                BaseTextView tv_col_name_b = v.findViewById(R.id.tv_col_name_b);
                BaseTextView tv_col_name_c = v.findViewById(R.id.tv_col_name_c);
                BaseTextView tv_col_name_d = v.findViewById(R.id.tv_col_name_d);

                //内容
                BaseTextView tv_col_contont_a = v.findViewById(R.id.tv_col_contont_a);
                BaseTextView tv_col_contont_b = v.findViewById(R.id.tv_col_contont_b);
                BaseTextView tv_col_contont_c = v.findViewById(R.id.tv_col_contont_c);
                BaseTextView tv_col_contont_d = v.findViewById(R.id.tv_col_contont_d);
                //按钮
                BaseTextView dialog_alert_no = v.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = v.findViewById(R.id.dialog_alert_ok);
                //选中view
                TextView item_choose_a = v.findViewById(R.id.item_choose_a);
                TextView item_choose_b = v.findViewById(R.id.item_choose_b);
                TextView item_choose_c = v.findViewById(R.id.item_choose_c);
                TextView item_choose_d = v.findViewById(R.id.item_choose_d);

                // The four size checks are exclusive. Slot d always holds the last entry, and
                // slots a, b and c fill in order before it. For example, three bookmarks show a, b
                // and d with c hidden. Any other size leaves the layout's own visibility
                // untouched.
                if (list.size() == 1) {
                    Map map1 = (Map) list.get(0);
                    ll_cc_a.setVisibility(View.GONE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    // Concatenating with an empty string turns a missing value into the text
                    // "null" instead of throwing.
                    tv_col_name_d.setText(map1.get("bookmarkName") + "");
                    // The count is followed by a fixed suffix, so a count of 5 shows as "5内容".
                    tv_col_contont_d.setText(map1.get("bookmarkCount") + "内容");
                }
                if (list.size() == 2) {
                    Map map1 = (Map) list.get(0);
                    Map map2 = (Map) list.get(1);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(map1.get("bookmarkName") + "");
                    tv_col_contont_a.setText(map1.get("bookmarkCount") + "内容");
                    tv_col_name_d.setText(map2.get("bookmarkName") + "");
                    tv_col_contont_d.setText(map2.get("bookmarkCount") + "内容");
                }
                if (list.size() == 3) {
                    Map map1 = (Map) list.get(0);
                    Map map2 = (Map) list.get(1);
                    Map map3 = (Map) list.get(2);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(map1.get("bookmarkName") + "");
                    tv_col_contont_a.setText(map1.get("bookmarkCount") + "内容");
                    tv_col_name_b.setText(map2.get("bookmarkName") + "");
                    tv_col_contont_b.setText(map2.get("bookmarkCount") + "内容");
                    tv_col_name_d.setText(map3.get("bookmarkName") + "");
                    tv_col_contont_d.setText(map3.get("bookmarkCount") + "内容");
                }
                if (list.size() == 4) {
                    Map map1 = (Map) list.get(0);
                    Map map2 = (Map) list.get(1);
                    Map map3 = (Map) list.get(2);
                    Map map4 = (Map) list.get(3);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.VISIBLE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(map1.get("bookmarkName") + "");
                    tv_col_contont_a.setText(map1.get("bookmarkCount") + "内容");
                    tv_col_name_b.setText(map2.get("bookmarkName") + "");
                    tv_col_contont_b.setText(map2.get("bookmarkCount") + "内容");
                    tv_col_name_c.setText(map3.get("bookmarkName") + "");
                    tv_col_contont_c.setText(map3.get("bookmarkCount") + "内容");
                    tv_col_name_d.setText(map4.get("bookmarkName") + "");
                    tv_col_contont_d.setText(map4.get("bookmarkCount") + "内容");
                }
                ll_cc_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Slots a, b and c read fixed indexes 0, 1 and 2. Each slot is only made
                        // visible when the list is long enough for its index.
                        Map map1 = (Map) list.get(0);
                        bookId = map1.get("bookmarkId").toString();

                        // Exactly one check mark shows at a time: the tapped slot gets the checked
                        // image and the other three are reset.
                        item_choose_a.setBackgroundResource(R.mipmap.gx);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map map2 = (Map) list.get(1);
                        bookId = map2.get("bookmarkId").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.gx);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map map3 = (Map) list.get(2);
                        bookId = map3.get("bookmarkId").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.gx);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //最后一项始终显示在d位置
                        Map lastMap = null;

                        // Slot d's index is the list size minus one. For example, two bookmarks
                        // put index 1 in slot d, so this index depends on size, unlike the fixed
                        // indexes of a, b and c.
                        if (list.size() == 1) {
                            lastMap = (Map) list.get(0);
                        }
                        if (list.size() == 2) {
                            lastMap = (Map) list.get(1);
                        }
                        if (list.size() == 3) {
                            lastMap = (Map) list.get(2);
                        }

                        if (list.size() == 4) {
                            lastMap = (Map) list.get(3);
                        }
                        bookId = lastMap.get("bookmarkId").toString();

                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.gx);
                    }
                });

                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });

                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // OK is refused only while bookId is empty, meaning no row has been tapped
                        // since the last successful collection.
                        if (TextUtils.isEmpty(bookId)){
                            ToastUtil.showToast("请选择");
                        }else {
                            diyDialog.dismiss();
                            // The dialog is dismissed before the request starts, so a failed
                            // request leaves no dialog open while bookId stays set.
                            collection(activity, data, bookId, zanUtilListener);
                        }



                    }
                });

            }
        }, false);
    }


    //收藏
    public static void collection(FragmentActivity mActivity, Map detailsBean, String bookmarkId, ZanUtilListener zanUtilListener) {
        Map<String, String> map = new HashMap<>();
        // A null detail map sends nothing, and no listener callback fires.
        if (detailsBean == null) {
            return;
        } else {
            map.put("collectType", getTypeString(detailsBean));
            map.put("collectId", getOuterId(detailsBean));
        }
        // The request sends the opposite of the current state. "yes" sends "no", and any other
        // value, including a missing one that reads as "null", sends "yes".
        final String isCollect = detailsBean.get("execType") + "";
        if (isCollect.equals("yes")) {
            map.put("execType", "no");
        } else {
            map.put("execType", "yes");
        }


        // bookmarkId is optional; an empty or null id is left out of the request.
        if (!TextUtils.isEmpty(bookmarkId)) {
            map.put("bookmarkId", bookmarkId);
        }


        AskServer.getInstance(mActivity).request_content(mActivity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/executeCollectInfo", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == 200) {
                    // Only a status of 200 resets the shared selection; error replies and network
                    // failures keep it.
                    bookId = "";
                    // isCollect was captured before the request, so a value of "yes" means the
                    // request just cancelled the collection.
                    if (isCollect.equals("yes")) {
                        zanUtilListener.cancelSuccess();
                    } else {
                        zanUtilListener.collectionSuccess();
                    }
                } else {
                    ToastUtil.showToast(result.getMsg());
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


    //判断is进入房间的状态
    public static void getRoomIsOn(FragmentActivity mActivity, String roomId, RoomStatusListener roomStatusListener) {

        // Checks whether roomId can be entered. A paid room leads through confirmation, the
        // password check and payment, which then calls this method again.
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        AskServer.getInstance(mActivity).request_content(mActivity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/agoraRadio/checkRoomBlackStatusById",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity result = (ApiResultEntity) o;
                        if (result.getStatus() == 200) {

                            Map dataMap = (Map) result.getData();


                            // Only inRoomStatus decides entry. When it is true the listener
                            // receives true. When it is false the listener is never called, and
                            // userCode instead selects a toast or the paid-entry dialog.
                            if (TypeConvertUtil.stringToBoolean(dataMap.get("inRoomStatus") + "")) {
                                roomStatusListener.btnStatus(TypeConvertUtil.stringToBoolean(dataMap.get("inRoomStatus") + ""));
                            } else {

                                // A userCode not handled below gives the user no feedback at all.
                                String userCode = dataMap.get("userCode") + "";
                                if (userCode.equals("0")) {
                                    //房间已解散
                                    ToastUtil.showToast("房间已解散");
                                }

                                // These two codes show the server's own message text.
                                if (userCode.equals("6") || userCode.equals("7")) {

                                    ToastUtil.showToast(dataMap.get("msg") + "");

                                }

                                if (userCode.equals("4")) {


                                    //付费房间，确认后付款进入
                                    DiyDialog.show(mActivity, R.layout.dialog_alert_contont, new DiyDialog.OnGetViewListener() {
                                        @Override
                                        public void getView(View v, DiyDialog diyDialog) {

                                            BaseTextView dialog_alert_title = (BaseTextView) v.findViewById(R.id.dialog_alert_title);
                                            BaseTextView dialog_alert_no = (BaseTextView) v.findViewById(R.id.dialog_alert_no);
                                            BaseTextView dialog_alert_ok = (BaseTextView) v.findViewById(R.id.dialog_alert_ok);
                                            BaseTextView dialog_alert_con = (BaseTextView) v.findViewById(R.id.dialog_alert_con);

                                            dialog_alert_title.setText("确认进入吗？");
                                            // The price in this text and the amount "20" that
                                            // checkPwd passes to showInputPwdDialog are separate
                                            // literals and must be kept in step.
                                            dialog_alert_con.setText("抱歉，此房间为付费(20麦芒)圆桌，\n您确认进入吗？");
                                            dialog_alert_no.setText("取消");
                                            dialog_alert_ok.setText("确定");

                                            dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    diyDialog.dismiss();

                                                }
                                            });
                                            dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    diyDialog.dismiss();

                                                    // Payment continues only after checking whether a
                                                    // payment password exists. Without one, the user is
                                                    // sent to set it up instead of being asked for it.
                                                    checkPwd(mActivity, roomId);
                                                }
                                            });
                                        }
                                    }, true);
                                }
                            }

                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }


                    @Override
                    public void complete() {

                    }
                },
                0);


    }

    /**
     * Reached only from the paid-entry confirmation dialog.
     */
    private static void checkPwd(FragmentActivity mActivity, String roomId) {
        HashMap<String, String> map = new HashMap<>();
        AskServer.getInstance(mActivity).request_content(mActivity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/cyberPay/checkCyberIsSetUp",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity result = (ApiResultEntity) o;
                        if (result.getStatus() == 200) {
                            // A 200 reply without map data ends silently.
                            if (result.getData() != null && result.getData() instanceof Map) {

                                Map mapData = (Map) result.getData();
                                String setupCyberPwd = mapData.get("setupCyberPwd") + "";
                                // The value is compared as text, so only the string "true" counts
                                // as set; a Boolean true prints the same way.
                                if (setupCyberPwd.equals("true")) {


                                    //弹出密码





                                    showInputPwdDialog(mActivity, "20", roomId);


                                } else {
                                    //设置密码
                                    ZanShangUtil.showSetPwdDialog(mActivity);
                                }
                            }


                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }


                    @Override
                    public void complete() {

                    }
                },
                0);


    }





    /**
     * 输入支付密码的Dialog
     */
    public static void showInputPwdDialog(FragmentActivity activity, String amount,String roomId) {
        // The amount is shown with the currency suffix, so "20" displays as "20麦芒".
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, DiyDialog diyDialog) {
                RelativeLayout dialog_input_pwd_close = (RelativeLayout) v.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView dialog_input_pwd_show = (BaseTextView) v.findViewById(R.id.dialog_input_pwd_show);
                BaseEditText dialog_input_pwd_et = (BaseEditText) v.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout dialog_input_pwd_ll = (LinearLayout) v.findViewById(R.id.dialog_input_pwd_ll);
                final BaseTextView dialog_input_pwd_errmsg = (BaseTextView) v.findViewById(R.id.dialog_input_pwd_errmsg);
                final BaseTextView dialog_input_pwd_forgetpwd = (BaseTextView) v.findViewById(R.id.dialog_input_pwd_forgetpwd);

                dialog_input_pwd_show.setText(amount+"麦芒");

                //输入库的控件
                TextView dialog_input_pwd_1 = (TextView) v.findViewById(R.id.dialog_input_pwd_1);
                TextView dialog_input_pwd_2 = (TextView) v.findViewById(R.id.dialog_input_pwd_2);
                TextView dialog_input_pwd_3 = (TextView) v.findViewById(R.id.dialog_input_pwd_3);
                TextView dialog_input_pwd_4 = (TextView) v.findViewById(R.id.dialog_input_pwd_4);
                TextView dialog_input_pwd_5 = (TextView) v.findViewById(R.id.dialog_input_pwd_5);
                TextView dialog_input_pwd_6 = (TextView) v.findViewById(R.id.dialog_input_pwd_6);

                //添加到集合
                final List<View> dialogInputView = new ArrayList<>();
                dialogInputView.add(dialog_input_pwd_1);
                dialogInputView.add(dialog_input_pwd_2);
                dialogInputView.add(dialog_input_pwd_3);
                dialogInputView.add(dialog_input_pwd_4);
                dialogInputView.add(dialog_input_pwd_5);
                dialogInputView.add(dialog_input_pwd_6);

                dialog_input_pwd_forgetpwd.setText("忘记密码");
                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //忘记密码

                        //设置密码类型  1-设置密码,2-修改密码
                        ActivityZhiFuPwd.showEditPwd(activity, 2);

                    }
                });

                //延时弹出
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String s = dialog_input_pwd_et.getText().toString();
                        // The cursor is moved to the end only when text exists, so further input
                        // is appended.
                        if (s.length() != 0) {
                            dialog_input_pwd_et.setSelection(s.length());
                        }
                    }
                }, 500);

                //点击容器获取焦点
                dialog_input_pwd_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String s = dialog_input_pwd_et.getText().toString();
                        if (s.length() != 0) {
                            dialog_input_pwd_et.setSelection(s.length());
                        }
                    }
                });

                dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // The whole field is read rather than the changed range, so pasted text
                        // updates every box at once. For example, a length of 3 shows boxes 1 to 3
                        // and hides 4 to 6.
                        String trim = dialog_input_pwd_et.getText().toString();
                        //控制显示几个框框
                        for (int i = 0; i < dialogInputView.size(); i++) {
                            View itemView = dialogInputView.get(i);
                            if (i < trim.length()) {
                                itemView.setVisibility(View.VISIBLE);
                            } else {
                                itemView.setVisibility(View.GONE);
                            }
                        }

                        //判断密码
                        if (trim.length() == 6) {
                            //输入密码完整

                            String pwd = dialog_input_pwd_et.getText().toString().trim();
                            // This runs on every change that leaves exactly six characters, so
                            // each complete entry sends one payment request. A failed payment
                            // clears the field, which lets the user type again.
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());

                            //进入房间,调用支付接口
                            unlockRoom(activity, pwd, roomId,diyDialog,dialog_input_pwd_errmsg,dialog_input_pwd_forgetpwd,dialog_input_pwd_et);


                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                //关闭
                dialog_input_pwd_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        new InputManager(activity).hideSoftInput(50);



                    }
                });
            }
        }, true);
    }





    /**
     * Takes the dialog's own views so it can clear the field and switch the link under the error
     * text to match the server's reply.
     */
    public static void unlockRoom(FragmentActivity activity, String pwd,String roomId ,DiyDialog diyDialog, BaseTextView dialog_input_pwd_errmsg, BaseTextView dialog_input_pwd_forgetpwd, BaseEditText dialog_input_pwd_et) {

        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("cyberPwd", pwd);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/payToRoom", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {

                ApiResultEntity result = (ApiResultEntity) o;
                // On success the dialog closes and the room check runs again, so entry still
                // depends on that check rather than on the payment reply alone.
                if (result.getStatus() == 200) {


                    //移除
                    diyDialog.dismiss();
                    new InputManager(activity).hideSoftInput(50);

                    ToastUtil.showToast(result.getMsg());

                    //再次请求进入房间

                    getRoomIsOn(activity, roomId, new RoomStatusListener() {
                        @Override
                        public void btnStatus(boolean roomStatus) {

                            if (roomStatus) {
                                ActivityRoom.show(activity, roomId);

                            }else{
                                ToastUtil.showToast("不能进入该房间哦~");
                            }


                        }
                    });



                } else {
                    // Clearing the field also hides all six boxes through the text watcher.
                    dialog_input_pwd_et.setText("");
                    dialog_input_pwd_errmsg.setText(result.getMsg());


                    //余额不足，提供充值入口
                    if (result.getStatus() == 577) {

                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setText("充值");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        // This listener replaces the forgot-password one set when the dialog was
                        // built, so the link's action follows the last error shown.
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转充值界面
                                ActivityMyCount.show(activity);
                            }
                        });
                        return;
                    }

                    //密码错误，提供忘记密码入口
                    if (result.getStatus() == 579) {


                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setText("忘记密码");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //设置密码类型  1-设置密码,2-修改密码
                                ActivityZhiFuPwd.showEditPwd(activity, 2);
                            }
                        });

                        return;
                    }
                    // Any other failure shows the message with no link.
                    dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                    dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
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








}
