/*
 * Runs the member-center screen: it loads the user's VIP data from the server on every resume,
 * shows profile, expiry, balance and a horizontal list of plans, and lets the user pay for the
 * selected plan or cancel continuous renewal. Responses land in setData, which fills the shared
 * plan list, stores the whole response in vipMap and, through setTopUpStatus, sets the selected
 * plan's price, vipType and the isTopUp flag. The open button then shows either a top-up prompt or
 * the payment chain: paying checks that a payment password exists, showInputPwdDialog collects six
 * digits, and payingPost submits the purchase and reloads with getData. Tapping the expiry line
 * opens a renewal sheet whose confirm button calls cancelRenewal, which also reloads.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMemberType;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.rule.ActivityRule;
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
 * 会员中心
 */
public class ActivityMembers extends BaseActivity {

    /**
     * Laid out horizontally in initData and bound to adapterMemberType, which shows the plan maps
     * held in list.
     */
    private RecyclerView activity_vip_rv;
    private AdapterMemberType adapterMemberType;
    /**
     * Plan maps from the server, one per plan, each carrying a "select" flag written here. The
     * same instance is handed to the adapter in initData, so setData and selectVipType change it
     * in place and then notify; assigning a new list would leave the adapter showing the old one.
     */
    private List list;
    private BaseTextView btv_vip_hit;
    private BaseTextView include_userinfo_level;
    private BaseTextView item_beiguanzhu_user_nickName;
    private BaseTextView item_beiguanzhu_user_time;
    private ImageView item_beiguanzhu_user_icon;
    private TextView item_beiguanzhu_user_renzheng;
    private ImageView img_active;
    private ImageView img_creator;
    private BaseTextView btv_open_member;
    private BaseTextView btv_mm_num;
    /**
     * True when the balance is below the selected plan's price. setTopUpStatus sets it, and the
     * open-member button reads it to choose between toastUp and paying.
     */
    private boolean isTopUp = false;
    /**
     * Balance parsed in setData; setTopUpStatus compares it with preferentialAmount.
     */
    private int usabelAmount = 0;
    private LinearLayout ll_del_other;
    private BaseTextView btv_all_icon;
    private BaseTextView btv_up;
    /**
     * Price of the selected plan. It is shown in the password dialog and sent as "amount" by
     * payingPost.
     */
    private int preferentialAmount = 0;
    /**
     * Written by setTopUpStatus from the selected plan and posted as "vipType" by payingPost.
     */
    private String vipType = "0"; // vip类型（月,季,年）
    private boolean isVip = false;// 是否為會員
    /**
     * Whole map from the latest successful load, or null before the first one. The expiry-line
     * click handler checks for null before calling toastRenewal, which reads this map without a
     * check.
     */
    private Map vipMap = null;
    private BaseTextView btv_giving_member;//赠送会员

    /**
     * Inflates the layout that every findViewById in initView searches.
     */
    protected void setView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_members);
    }

    protected void initView(Bundle savedInstanceState) {
        // The right-hand title action opens ActivityRule with the key "15".
        super.setTitleParams("会员中心", "服务协议", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRule.show(activity, "15");
            }
        });

        // The listeners in bindListener and the setup in initData dereference these fields, so the
        // lookups must have run before either is used.
        include_userinfo_level = findViewById(R.id.include_userinfo_level);
        item_beiguanzhu_user_icon = findViewById(R.id.item_beiguanzhu_user_icon);
        item_beiguanzhu_user_renzheng = findViewById(R.id.item_beiguanzhu_user_renzheng);
        item_beiguanzhu_user_nickName = findViewById(R.id.item_beiguanzhu_user_nickName);
        item_beiguanzhu_user_time = findViewById(R.id.item_beiguanzhu_user_time);
        img_active = findViewById(R.id.img_active);
        img_creator = findViewById(R.id.img_creator);
        activity_vip_rv = findViewById(R.id.activity_vip_rv);
        btv_vip_hit = findViewById(R.id.btv_vip_hit);
        btv_open_member = findViewById(R.id.btv_open_member);
        btv_mm_num = findViewById(R.id.btv_mm_num);
        btv_all_icon = findViewById(R.id.btv_all_icon);
        ll_del_other = findViewById(R.id.ll_del_other);
        btv_up = findViewById(R.id.btv_up);
        btv_giving_member = findViewById(R.id.btv_giving_member);

    }

    /**
     * Starts the screen with no extras; all data is fetched in onResume.
     */
    public static void show(Context context){
        Intent intent = new Intent(context, ActivityMembers.class);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        //点击更多，展开权益，然后收缩收益
        btv_all_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra-benefits block and swaps the label and arrow icon. setBounds
                // is required because setCompoundDrawables draws with the drawable's current
                // bounds, and without them the icon would not appear.
                if (ll_del_other.getVisibility() == View.VISIBLE) {
                    ll_del_other.setVisibility(View.GONE);
                    btv_all_icon.setText("查看更多 ");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_level_bot);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btv_all_icon.setCompoundDrawables(null, null, drawable, null);
                } else {
                    ll_del_other.setVisibility(View.VISIBLE);
                    btv_all_icon.setText("收起 ");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_level_top);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btv_all_icon.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        //充值提示
        btv_open_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTopUp stays false until setTopUpStatus first runs, so a tap before any plan is
                // selected goes straight to paying.
                if (isTopUp) {
                    toastUp();
                } else {
                    paying();
                }
            }
        });

        //续费提示
        item_beiguanzhu_user_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a VIP with loaded data and buyVipType of 0, 1 or 2 gets the renewal sheet.
                // setData uses the same test to append " >" to the expiry text, so the arrow shows
                // exactly when the line is clickable.
                if (isVip && vipMap != null) {
                    if ("0".equals("" + vipMap.get("buyVipType")) || "1".equals("" + vipMap.get("buyVipType")) || "2".equals("" + vipMap.get("buyVipType"))) {//售卖vip类型（0表示月,1表示季,2表示年）
                        toastRenewal();
                    }
                }
            }
        });

        //去充值
        btv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ActivityMyCount; the gift-member button below opens the same screen.
                ActivityMyCount.show(activity);
            }
        });
        //赠送会员
        btv_giving_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityMyCount.show(activity);
            }
        });

    }

    /**
     * Shown when the balance cannot cover the selected plan. Cancel only dismisses; confirm opens
     * ActivityMyCount and then dismisses, so the dialog is gone when the user comes back.
     */
    private void toastUp() {
        DiyDialog.show(activity, R.layout.dialog_alert_contont, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, final DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = v.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = v.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = v.findViewById(R.id.dialog_alert_ok);
                BaseTextView dialog_alert_con = v.findViewById(R.id.dialog_alert_con);
                dialog_alert_title.setText("麦芒余额不足");
                dialog_alert_con.setText("抱歉，您的麦芒余额不足，\n无法完成付费，去充值吧~");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("去充值");
                dialog_alert_no.setTextColor(getResources().getColor(R.color.textblack));

                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        diyDialog.dismiss();
                    }
                });

                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityMyCount.show(activity);
                        diyDialog.dismiss();
                    }
                });
            }
        }, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list must exist before setData runs, because setData clears it and adds to it; the
        // adapter keeps this same reference.
        list = new ArrayList<>();
        // Horizontal, not reversed, so plans scroll sideways in server order.
        activity_vip_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapterMemberType = new AdapterMemberType(activity, list);
        activity_vip_rv.setAdapter(adapterMemberType);


    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        // Reloads on every resume so that returning from top-up, password or payment screens
        // refreshes the balance and VIP state.
        super.onResume();
        getData();
    }

    private void getData() {
        // Posts the user-id map to getVipUserCenterInfo. On an OK status the data is converted
        // with objToMap and passed to setData; other statuses go to apiNotDone and transport
        // failures to onFailer.
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/getVipUserCenterInfo", map, null, new AskServer.OnResult() {
            public void success(Object str) {
                ApiResultEntity resultEntity = (ApiResultEntity) str;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(resultEntity.getData()));
                } else apiNotDone(resultEntity);
            }

            public void fail(Call call, IOException e, okhttp3.Response response) {
                onFailer(call, e, response);
            }

            public void complete() {
            }
        }, 0);
    }

    private void setData(Map map) {
        // A null map leaves the previous list, flags and texts untouched.
        if (map == null) {
            return;
        }
        // Stored first so the click handlers and toastRenewal work from this response.
        this.vipMap = map;
        // Cleared before refilling; otherwise each resume would append another copy of every plan.
        list.clear();
        List vipModelList = (List) map.get("vipModelList");
        AppUtil.setUserInfo(activity, map, item_beiguanzhu_user_icon, item_beiguanzhu_user_renzheng, item_beiguanzhu_user_nickName, item_beiguanzhu_user_time, include_userinfo_level, img_active, img_creator, false, false);

        // Drives the expiry text here, the button label in setTopUpStatus and the "operateType"
        // sent by payingPost.
        isVip = (Boolean) map.get("isVip");//是否為vip
        if (isVip) {//會員
            // For example, a member with buyVipType "1" gets isCanTime true, and the text ends
            // with the end time, the in-use label and " >". buyVipType "3" or a missing value
            // leaves the arrow off.
            boolean isCanTime = "0".equals("" + vipMap.get("buyVipType")) || "1".equals("" + (vipMap.get("buyVipType"))) || "2".equals("" + (vipMap.get("buyVipType")));
            item_beiguanzhu_user_time.setText("必加思索会员 " + map.get("endTime") + "到期(使用中)" + (isCanTime ? " >" : ""));
        } else {
            item_beiguanzhu_user_time.setText("您当前还未开通会员");
        }
        item_beiguanzhu_user_time.setVisibility(View.VISIBLE);
        // Concatenating with "" lets parseInt accept the value whether the server sends a number
        // or a string, so 120 becomes "120" and then 120.
        usabelAmount = Integer.parseInt("" + map.get("usabelAmount"));
        btv_mm_num.setText("麦芒余额：" + usabelAmount + "麦芒");
        // Every plan is flagged, and the plan with vipType "0" is preselected and sets the button
        // state. If several plans have type "0", all are flagged, but the last one's price and
        // type stay in the fields. If none has it, the fields keep their earlier values.
        if (vipModelList.size() > 0) {
            for (int i = 0; i < vipModelList.size(); i++) {
                Map vipModel = (Map) vipModelList.get(i);
                // The "select" key is written into the server's own plan maps, which are the
                // objects that list holds.
                if ("0".equals("" + vipModel.get("vipType"))) {//默认选中 vipType 为0 的类型
                    vipModel.put("select", true);
                    setTopUpStatus(vipModel);
                } else {
                    vipModel.put("select", false);
                }
                list.add(vipModel);
            }
            // Notifies only when at least one plan arrived.
            adapterMemberType.notifyDataSetChanged();
        }

    }

    /**
     * Matches entries by vipType compared as strings. The matching entry is set to the opposite of
     * the passed model's current "select" value, and every other entry is cleared. For example,
     * tapping an unselected plan selects only that plan, while tapping the selected plan leaves
     * none selected. setTopUpStatus still runs with the tapped plan in both cases, so its price
     * and type become current even after deselection.
     */
    public void selectVipType(Map vipModel) {// vip选中切换
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map o = (Map) list.get(i);
                if (("" + o.get("vipType")).equals("" + vipModel.get("vipType"))) {
                    if ((Boolean) vipModel.get("select")) {
                        o.put("select", false);
                    } else {
                        o.put("select", true);
                    }
                } else {
                    o.put("select", false);
                }
            }
        }
        adapterMemberType.notifyDataSetChanged();
        setTopUpStatus(vipModel);
    }

    /**
     * Copies the plan's description into the hint and records its price and type, then labels the
     * button renew or open by isVip. For example, a balance of 100 and a price of 150 sets isTopUp
     * to true, so the button shows toastUp; a balance of 150 counts as enough, because the
     * comparison is >=.
     */
    private void setTopUpStatus(Map vipModel) {
        btv_vip_hit.setText("" + vipModel.get("vipDescr"));
        preferentialAmount = Integer.parseInt("" + vipModel.get("preferentialAmount"));
        vipType = "" + vipModel.get("vipType");
        if (isVip) {
            btv_open_member.setText("立即续费");
        } else {
            btv_open_member.setText("立即开通");
        }
        if (usabelAmount >= preferentialAmount) {
            isTopUp = false;
        } else {
            isTopUp = true;
        }
    }


    /**
     * Opens a bottom sheet 343 dp high, converted to pixels by ScreenUtil. It names the continuous
     * plan from buyVipType, then finds the plan whose vipType equals buyVipType to show its
     * discounted price, its original price struck through, and the end time. The loop is bounded
     * by vipMap's plan count but reads from list; setData fills both from the same response.
     */
    private void toastRenewal() {
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_renewal_management, ScreenUtil.dp2dx(activity, 343), true, true, true, true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View v) {
                        RelativeLayout rl_close = v.findViewById(R.id.rl_close);
                        BaseTextView btv_dialog_viptype = v.findViewById(R.id.btv_dialog_viptype);
                        BaseTextView btv_dialog_price = v.findViewById(R.id.btv_dialog_price);
                        BaseTextView btv_dialog_price_two = v.findViewById(R.id.btv_dialog_price_two);
                        BaseTextView btv_dialog_price_three = v.findViewById(R.id.btv_dialog_price_three);
                        BaseTextView btv_dialog_time = v.findViewById(R.id.btv_dialog_time);
                        BaseTextView btv_ok = v.findViewById(R.id.btv_ok);

                        //续费vip类型
                        if ("0".equals("" + vipMap.get("buyVipType"))) {//售卖vip类型（0表示月,1表示季,2表示年）
                            btv_dialog_viptype.setText("连续包月");
                        }
                        if ("1".equals("" + vipMap.get("buyVipType"))) {
                            btv_dialog_viptype.setText("连续包季");
                        }
                        if ("2".equals("" + vipMap.get("buyVipType"))) {
                            btv_dialog_viptype.setText("连续包年");
                        }

                        List vipModelList = (List) vipMap.get("vipModelList");
                        for (int i = 0; i < vipModelList.size(); i++) {
                            Map vipModel = (Map) list.get(i);
                            if (("" + vipModel.get("vipType")).equals("" + vipMap.get("buyVipType"))) {
                                btv_dialog_price.setText(vipModel.get("preferentialAmount") + "麦芒" + " （");
                                btv_dialog_price_two.setText(vipModel.get("castAmount") + "麦芒");
                                // ORs in the strike-through flag so the paint's existing flags are
                                // kept.
                                btv_dialog_price_two.getPaint().setFlags(btv_dialog_price_two.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//价格中划线
                                btv_dialog_price_three.setText("）");
                                btv_dialog_time.setText("" + vipMap.get("endTime"));

                            }
                        }

                        rl_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                        // Dismisses the sheet before the cancel request starts; the result appears
                        // as a toast and a reload.
                        btv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                cancelRenewal();
                            }
                        });

                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Dismisses the helper when the sheet is dragged down to the hidden state.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });

    }


    /**
     * Posts the user id to cancelContinuousVip. On an OK status it shows the server's message and
     * reloads through getData, so the expiry text and arrow reflect the new state.
     */
    private void cancelRenewal() {

        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/cancelContinuousVip", map, null, new AskServer.OnResult() {
            public void success(Object str) {
                ApiResultEntity resultEntity = (ApiResultEntity) str;
                if (resultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(resultEntity.getMsg());
                    getData();
                } else apiNotDone(resultEntity);
            }

            public void fail(Call call, IOException e, okhttp3.Response response) {
                onFailer(call, e, response);
            }

            public void complete() {
            }
        }, 0);

    }

    /********************************* 开通续费（会员服务）start *********************************/
    public void paying() {
        // Sends an empty map, without the user id the other requests add, through
        // AskServer.getInstance. If the data is a map whose setupCyberPwd reads "true", the
        // password dialog opens; otherwise ZanShangUtil.showSetPwdDialog runs. Null or non-map
        // data does nothing, and a failure only shows a toast instead of calling onFailer.
        Map map = new HashMap();
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp", map, null, new AskServer.OnResult() {
            public void success(Object str) {
                ApiResultEntity result = (ApiResultEntity) str;
                if (result.getStatus() == AskServer.OK) {
                    if (result.getData() != null && result.getData() instanceof Map) {
                        Map setMap = (Map) result.getData();
                        // The string comparison accepts both a Boolean true and the text "true".
                        if (("" + setMap.get("setupCyberPwd")).equals("true")) {
                            showInputPwdDialog();
                        } else {
                            ZanShangUtil.showSetPwdDialog(activity);
                        }
                    }
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            public void fail(Call call, IOException e, okhttp3.Response response) {
                ToastUtil.showToast("请求失败");
            }

            public void complete() {
            }
        }, 0);
    }

    /**
     * 弹出支付密码
     */
    public void showInputPwdDialog() {
        // The visible digits are six mask views; the real input is dialog_input_pwd_et, and its
        // watcher shows or hides the masks and submits once six characters are in.
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, final DiyDialog diyDialog) {
                RelativeLayout dialog_input_pwd_close = v.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView dialog_input_pwd_show = v.findViewById(R.id.dialog_input_pwd_show);
                final BaseEditText dialog_input_pwd_et = v.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout dialog_input_pwd_ll = v.findViewById(R.id.dialog_input_pwd_ll);
                final BaseTextView dialog_input_pwd_errmsg = v.findViewById(R.id.dialog_input_pwd_errmsg);
                final BaseTextView dialog_input_pwd_forgetpwd = v.findViewById(R.id.dialog_input_pwd_forgetpwd);
                // Shows the price as it was when the dialog opened; changing the plan afterwards
                // does not update this text.
                dialog_input_pwd_show.setText(preferentialAmount + "麦芒");

                final TextView dialog_input_pwd_1 = v.findViewById(R.id.dialog_input_pwd_1);
                final TextView dialog_input_pwd_2 = v.findViewById(R.id.dialog_input_pwd_2);
                final TextView dialog_input_pwd_3 = v.findViewById(R.id.dialog_input_pwd_3);
                final TextView dialog_input_pwd_4 = v.findViewById(R.id.dialog_input_pwd_4);
                final TextView dialog_input_pwd_5 = v.findViewById(R.id.dialog_input_pwd_5);
                final TextView dialog_input_pwd_6 = v.findViewById(R.id.dialog_input_pwd_6);
                // Index i in this list is digit position i + 1, and the watcher reveals masks by
                // that index.
                final List<View> views = new ArrayList<>();
                views.add(dialog_input_pwd_1);
                views.add(dialog_input_pwd_2);
                views.add(dialog_input_pwd_3);
                views.add(dialog_input_pwd_4);
                views.add(dialog_input_pwd_5);
                views.add(dialog_input_pwd_6);

                dialog_input_pwd_forgetpwd.setText("忘记密码");
                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                    }
                });
                // Focus and the keyboard are requested 300 ms after getView, through postDelayed,
                // rather than at once. The cursor is then moved to the end of any existing text.
                new Handler().postDelayed(new Runnable() {      //弹出键盘
                    @Override
                    public void run() {
                        dialog_input_pwd_et.requestFocus();//强制获取焦点
                        InputManager inputManager = new InputManager(activity);
                        inputManager.showSoftInput(dialog_input_pwd_et);//强制键盘弹起
                        String et_string = dialog_input_pwd_et.getText().toString();
                        if (et_string.length() != 0) {
                            dialog_input_pwd_et.setSelection(et_string.length());   //将光标追踪到内容的最后
                        }
                    }
                }, 300);

                // Tapping the digit row repeats the focus-and-keyboard step, so the user can bring
                // the keyboard back after closing it.
                dialog_input_pwd_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_input_pwd_et.requestFocus();//强制获取焦点
                        InputManager inputManager = new InputManager(activity);
                        inputManager.showSoftInput(dialog_input_pwd_et);//强制键盘弹起
                        String et_string = dialog_input_pwd_et.getText().toString();
                        if (et_string.length() != 0) {
                            dialog_input_pwd_et.setSelection(et_string.length());   //将光标追踪到内容的最后
                        }
                    }
                });

                dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Reveals one mask per typed character; for example, 3 characters show
                        // masks 0 to 2 and hide masks 3 to 5. At exactly 6 characters it hides the
                        // keyboard and calls payingPost with the trimmed text.
                        String inputPwd = dialog_input_pwd_et.getText().toString();
                        for (int i = 0; i < views.size(); i++) {
                            View view = views.get(i);
                            if (i < inputPwd.length()) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                        if (inputPwd.length() == 6) {
                            String pwd = dialog_input_pwd_et.getText().toString().trim();//完成输入
                            InputManager inputManager = new InputManager(activity);
                            inputManager.hideSoftInputInDialog(diyDialog.getDialog());       //隐藏键盘
                            payingPost(pwd, diyDialog, dialog_input_pwd_errmsg, dialog_input_pwd_forgetpwd, dialog_input_pwd_et);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Dismisses first and then hides the keyboard after 50 ms through InputManager.
                dialog_input_pwd_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInput(50);//50毫秒后隐藏键盘
                    }
                });

            }
        }, true);
    }

    /**
     * 开通续费
     */
    private void payingPost(String pwd, final DiyDialog diyDialogs, final BaseTextView dialog_input_pwd_errmsg, final BaseTextView dialog_input_pwd_forgetpwd, final BaseEditText dialog_input_pwd_et) {
        // Builds the request from the user-id map plus the selected vipType, the price, the
        // entered password and an operateType; for example, a non-member sends "open". On success
        // it dismisses the dialog, hides the keyboard, reloads, shows the message and marks the
        // user as VIP in spUtil. On failure it clears the input and shows the server's message,
        // and the link under it depends on the status: 579 restores the forgot-password link, 577
        // turns it into a top-up link to ActivityMyCount, and any other status hides it.
        Map map = askServer.getUserId();
        map.put("vipType", vipType);
        map.put("amount", preferentialAmount);
        map.put("cyberPwd", pwd);
        map.put("operateType", isVip ? "renew" : "open");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/payVipById", map, null, new AskServer.OnResult() {
            public void success(Object str) {
                ApiResultEntity result = (ApiResultEntity) str;
                if (result.getStatus() == AskServer.OK) {
                    diyDialogs.dismiss();
                    InputManager inputManager = new InputManager(activity);
                    inputManager.hideSoftInput(50);//50毫秒后隐藏键盘
                    getData();
                    ToastUtil.showToast(result.getMsg());
                    // The local VIP flag is set as soon as the purchase succeeds, before the
                    // reload started above has returned.
                    spUtil.setUserIsVip(true);
                } else {
                    // Clearing the field fires the watcher with empty text, which hides all six
                    // masks. A new submission needs six fresh digits.
                    dialog_input_pwd_et.setText("");
                    dialog_input_pwd_errmsg.setText(result.getMsg());
                    if (result.getStatus() == 579) {//提示忘记密码
                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setText("忘记密码");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityZhiFuPwd.showEditPwd(activity, 2);

                            }
                        });
                    } else if (result.getStatus() == 577) {// 账户余额不足
                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setText("充值");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityMyCount.show(activity);

                            }
                        });
                    } else {
                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
                    }
                }
            }

            // A transport failure goes to onFailer, and the dialog stays open with the entered
            // digits still in the field.
            public void fail(Call call, IOException e, okhttp3.Response response) {
                onFailer(call, e, response);
            }
            @Override
            public void complete() {
            }
        }, 0);
    }


    /********************************* 开通续费（会员服务）end *********************************/

}
