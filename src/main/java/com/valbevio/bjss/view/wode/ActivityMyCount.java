/*
 * Shows the user's account balance and runs a top-up flow in a bottom sheet. Each onResume posts
 * the user id to getMyCyberAmountById, and setData writes the balance, plus the frozen part when
 * it is positive. The top-up sheet offers six preset amounts in a two-column grid and a free-entry
 * field. Picking a preset fills the field, while typing clears the preset flags. Confirming posts
 * the amount to createPayOrder and hands the returned "wechat" map, as JSON, to
 * WeiXinPayHelper.wxPay.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterChongZhi;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.umshare.share.pay.WeiXinPayHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMyCount extends BaseActivity {
    private BaseTextView activity_mycount_chongzhi, activity_mycount_tixian, activity_mycount_money, activity_freeze_money;

    /**
     * Starts this screen with no extras; nothing is read from the Intent.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, ActivityMyCount.class));
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mycount);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right-hand title action opens detail().
        setTitleParams("我的账户", "明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail();
            }
        });
        activity_mycount_chongzhi = findViewById(R.id.activity_mycount_chongzhi);
        activity_mycount_tixian = findViewById(R.id.activity_mycount_tixian);
        // The withdraw button is only dimmed, not disabled, so a tap still reaches onClick and
        // shows a toast.
        activity_mycount_tixian.setAlpha(0.5f);
        activity_mycount_money = findViewById(R.id.activity_mycount_money);
        activity_freeze_money = findViewById(R.id.activity_freeze_money);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_mycount_chongzhi, true);
        setClickListener(activity_mycount_tixian, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched on every resume, not only once, so it is reloaded whenever the
        // user comes back from another screen, such as the payment flow.
        getData();
    }

    private void getData() {
        Map par = askServer.getUserId();
        // A network failure goes to onFailer, and a non-OK status goes to apiNotDone. Only an OK
        // status converts the data with objToMap and passes it to setData.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/getMyCyberAmountById", par, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity entity = (ApiResultEntity) o;
                if (entity.getStatus() == AskServer.OK) {
                    Map map = objToMap(entity.getData());
                    setData(map);
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(Map map) {
        // setData shows nothing when the conversion yielded no map.
        if (map == null) return;
        // The value is concatenated onto "" before parsing, so both numeric and string amounts
        // reach parseDouble. For example, freezeAmount 12.5 shows the frozen-balance line, while 0
        // clears and hides it.
        if (Double.parseDouble("" + map.get("freezeAmount")) > 0) {
            activity_freeze_money.setText("(其中冻结余额" + map.get("freezeAmount") + "麦芒)");
            activity_freeze_money.setVisibility(View.VISIBLE);
        } else {
            activity_freeze_money.setText("");
            activity_freeze_money.setVisibility(View.GONE);
        }
        // Concatenation turns a missing cyberAmount into the text "null" before
        // StringUtil.formatNull sees it, with "0" given as the fallback argument.
        activity_mycount_money.setText(StringUtil.formatNull("" + map.get("cyberAmount"), "0", true) + "麦芒");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_mycount_chongzhi:
                chongzhi();
                break;
            case R.id.activity_mycount_tixian:
                ToastUtil.showToast("因产品限制，提现功能将在2021年5月后开启哦");
                break;
        }
    }

    /**
     * Opens the top-up sheet at 480dp, converted by ScreenUtil.dp2dx. Every view inside is looked
     * up and wired in onGetView, once the helper has inflated the layout.
     */
    private void chongzhi() {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_chongzhi, ScreenUtil.dp2dx(activity, 480), true, true, true, false, false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                RelativeLayout closeLayout = view.findViewById(R.id.dialog_chongzhi_close);
                BaseTextView okButton = view.findViewById(R.id.dialog_chongzhi_ok);
                RecyclerView recyclerView = view.findViewById(R.id.dialog_chongzhi_rv);
                BaseEditText dialog_chongzhi_et = view.findViewById(R.id.dialog_chongzhi_et);
                BaseTextView shuomingView = view.findViewById(R.id.activity_mycount_shuoming);
                // Accepts a whole number with at most one decimal place: 16, 16. and 16.5 match,
                // but 16.55 does not.
                dialog_chongzhi_et.setPattern("(^[0-9](\\d+)?(\\.\\d{0,1})?$)|(^\\d\\.\\d{0,1}$)", null, false);
                // Each entry holds a "money" amount and a "c" flag. The adapter and the text
                // watcher below share these same map objects.
                List<Map> moneyList = new ArrayList<>();
                setChongZhiMoney(moneyList);
                AdapterChongZhi adapterChongZhi = new AdapterChongZhi(activity, moneyList);
                // Two columns lay the six presets out as three rows.
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                recyclerView.setAdapter(adapterChongZhi);


                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A lone "0" empties the field. The setText call re-enters this watcher
                        // with empty text, which returns at once.
                        String content = dialog_chongzhi_et.getText().toString();
                        if (content.equals("0")) {
                            dialog_chongzhi_et.setText("");
                            return;
                        }
                        // When the field is non-empty, every "c" flag is reset and the grid is
                        // redrawn, so typing an amount deselects any preset.
                        if (content.equals("")) return;
                        for (int j = 0; j < moneyList.size(); j++) {
                            moneyList.get(j).put("c", false);
                        }
                        adapterChongZhi.notifyDataSetChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                dialog_chongzhi_et.addTextChangedListener(textWatcher);
                // The watcher is detached while the preset amount is written into the field, so
                // this fill does not reset the flags the way typing does. It is re-attached
                // afterwards, and the cursor is placed at the end of the text.
                adapterChongZhi.setOnMoneyChangedListener(map -> {
                    dialog_chongzhi_et.removeTextChangedListener(textWatcher);
                    // The preset is stored as an Integer, so 16 becomes the text "16" with no
                    // decimal part.
                    String money = map.get("money") + "";
                    dialog_chongzhi_et.setText(money);
                    dialog_chongzhi_et.setSelection(money.length());
                    dialog_chongzhi_et.addTextChangedListener(textWatcher);
                });
                closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden through the dialog before it is dismissed.
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());

                        // A blank amount shows a toast and keeps the sheet open. Otherwise
                        // getPayInfo is called, and it closes the sheet only on an OK response.
                        String money = dialog_chongzhi_et.getText().toString().trim();
                        if (money.length() == 0) {
                            ToastUtil.showToast("您还没有输入充值金额哦~");
                            return;
                        }
                        getPayInfo(activity, money, bottomSheetDialogHelper);
                    }
                });
                shuomingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the rule screen with the id "13", passed as-is.
                        ActivityRule.show(activity, "13");
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down dismisses the dialog through the same helper that
                // the close button uses.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Static, so it uses AskServer.getInstance rather than the activity's askServer field. The
     * amount is sent as the exact trimmed text typed or filled in. On a network failure or a
     * non-OK status, only a toast is shown and the sheet stays open for another try.
     */
    private static void getPayInfo(FragmentActivity activity, String money, BottomSheetDialogHelper bottomSheetDialogHelper) {
        Map par = new HashMap();
        par.put("amount", money);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/wechatPay/createPayOrder", par, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity entity = (ApiResultEntity) o;
                if (entity.getStatus() == AskServer.OK) {
                    // The sheet is dismissed before the data is checked, so a response with no
                    // map, or no "wechat" entry, closes it without starting a payment.
                    bottomSheetDialogHelper.dismiss();
                    if (entity.getData() == null) return;
                    if (!(entity.getData() instanceof Map)) return;
                    Map map = (Map) entity.getData();
                    Map wechat = (Map) map.get("wechat");
                    if (wechat != null) {
                        // The "wechat" map is serialized back to JSON because wxPay takes a JSON
                        // string.
                        String json = JsonHelper.getInstance().mapToJson(wechat);
                        WeiXinPayHelper.wxPay(activity, json);
                    }
                } else {
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void tixian() {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_tixian, ScreenUtil.dp2dx(activity, 480), true, true, true, false, false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                RelativeLayout closeLayout = view.findViewById(R.id.dialog_tixian_close);
                BaseTextView okButton = view.findViewById(R.id.dialog_tixian_ok);
                BaseEditText dialog_tixian_et = view.findViewById(R.id.dialog_tixian_et);
                dialog_tixian_et.setPattern("(^[0-9](\\d+)?(\\.\\d{0,2})?$)|(^\\d\\.\\d{0,2}$)", null, false);
                BaseTextView shuomingView = view.findViewById(R.id.dialog_tixian_shuoming);
                shuomingView.setMovementMethod(XLinkMovementMethod.getInstance());
                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append("提现金额必须大于等于50元，详情请阅读");
                SpannableString css = new SpannableString("《提现规则》");
                ForegroundColorSpan cspanres = new ForegroundColorSpan(getResources().getColor(R.color.blue));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ActivityRule.show(activity, "1");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);//去除超链接的下划线
                    }
                };
                css.setSpan(cspanres, 0, css.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                css.setSpan(clickableSpan, 0, css.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.append(css);
                shuomingView.setText(style);
                closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Appends six presets (6, 16, 26, 56, 86 and 166) and sets "c" to false on every entry in the
     * list. The method only appends, so a list that is not fresh would end up with duplicates.
     */
    private void setChongZhiMoney(List<Map> list) {
        Map map1 = new HashMap();
        map1.put("money", 6);
        Map map2 = new HashMap();
        map2.put("money", 16);
        Map map3 = new HashMap();
        map3.put("money", 26);
        Map map4 = new HashMap();
        map4.put("money", 56);
        Map map5 = new HashMap();
        map5.put("money", 86);
        Map map6 = new HashMap();
        map6.put("money", 166);

        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
        list.add(map5);
        list.add(map6);

        for (int i = 0; i < list.size(); i++) {
            Map map = list.get(i);
            map.put("c", false);
        }


    }

    /**
     * Reached from the title's right-hand action; opens ActivityFlow.
     */
    private void detail() {
        ActivityFlow.show(this);
    }
}
